/*
 * Generic reply envelope with a code, a message, a typed payload and a session id.
 */
package com.prilalor.lib.bean;

/**
 * 服务器返回结果：code、message、data，登录时另带 jsessionID
 *
 * @param <T> data 的类型
 */
public class JsonResultEntity<T> {

	private String code;
	private String message;
	private T data;
	/**
	 * Read by LoginActivity only when the code equals its success constant, and then stored as the
	 * session id.
	 */
	private String jsessionID;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getJsessionID() {
		return jsessionID;
	}

	public void setJsessionID(String jsessionID) {
		this.jsessionID = jsessionID;
	}
}
