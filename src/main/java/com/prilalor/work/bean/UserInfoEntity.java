/*
 * Used both as the login request, with account and code, and for the user fields id, phone and
 * name, under the alias "user".
 */
package com.prilalor.work.bean;

import com.prilalor.lib.bean.BaseEntity;

/**
 * 员工：登录表单的账号（手机号）和验证码，及登录返回的 user
 */
public class UserInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * LoginActivity fills account with the trimmed phone and code with the trimmed verification
	 * code before calling userLogin.
	 */
	private String account;
	private String code;
	private String phone;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getAliases() {
		return "user";
	}
}
