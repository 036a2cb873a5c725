/*
 * One message record: an int id, a type code, a preformatted send time and the text, under the
 * alias "messageList".
 */
package com.prilalor.work.bean;

import com.prilalor.lib.bean.BaseEntity;

/**
 * 消息：type 1 订单、2 系统、3 活动
 */
public class InformationEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * The codes arrive as a string, so checks against them need equals, not a numeric compare.
	 */
	private String type;
	private String sendTimeStr;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSendTimeStr() {
		return sendTimeStr;
	}

	public void setSendTimeStr(String sendTimeStr) {
		this.sendTimeStr = sendTimeStr;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getAliases() {
		return "messageList";
	}
}
