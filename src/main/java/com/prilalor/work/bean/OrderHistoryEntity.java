/*
 * A finished order as listed in history: id, name, arrival time, amount, system and own comments,
 * a rank flag and a numeric rank, under the alias "orderList".
 */
package com.prilalor.work.bean;

import com.prilalor.lib.bean.BaseEntity;

/**
 * 历史订单：datas 里的 orderList 数组的一项
 */
public class OrderHistoryEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String comeTime;
	private String amount;
	private String sysComment;
	private String selfComment;
	/**
	 * Kept as a string beside the numeric rank; the class does not tie the two together.
	 */
	private String rankFlag;
	/**
	 * A boxed Double, so a rank that was never set stays null, and unboxing it into a double then
	 * throws NullPointerException.
	 */
	private Double rank;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComeTime() {
		return comeTime;
	}

	public void setComeTime(String comeTime) {
		this.comeTime = comeTime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSysComment() {
		return sysComment;
	}

	public void setSysComment(String sysComment) {
		this.sysComment = sysComment;
	}

	public String getSelfComment() {
		return selfComment;
	}

	public void setSelfComment(String selfComment) {
		this.selfComment = selfComment;
	}

	public String getRankFlag() {
		return rankFlag;
	}

	public void setRankFlag(String rankFlag) {
		this.rankFlag = rankFlag;
	}

	public Double getRank() {
		return rank;
	}

	public void setRank(Double rank) {
		this.rank = rank;
	}

	@Override
	public String getAliases() {
		return "orderList";
	}
}
