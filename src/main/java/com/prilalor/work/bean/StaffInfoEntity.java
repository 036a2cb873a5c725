/*
 * Plain data holder for a staff member's phone number, shop name and attachment path, plus order
 * and income figures for the week, month and year. Every field is a String with a getter and a
 * setter. It extends BaseEntity and overrides getAliases to return a fixed value instead of
 * anything derived from its fields.
 */
package com.prilalor.work.bean;

import com.prilalor.lib.bean.BaseEntity;

/**
 * <b>@Description:商户个人信息</b><br>
 */
public class StaffInfoEntity extends BaseEntity {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances incompatible
	 * with this class.
	 */
	private static final long serialVersionUID = 1L;

	private String phone;//手机号
	private String shopName;//门店名字
	private String attachmentPath;
	/**
	 * All amounts and totals are kept as strings exactly as set, so callers must parse them before
	 * doing any arithmetic or comparison.
	 */
	private String orderAmount;//订单最高金额
	private String orderTotal;//订单总金额
	private String monthTotal;//本月总收入
	private String monthAmount;//本月订单收入
	private String weekTotal;//本周总收入
	private String weekAmount;//本周订单收入
	private String yearTotal;//本年度总收入
	private String yearAmount;//本年度订单收入

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAttachmentPath() {
		return attachmentPath;
	}

	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}

	public String getMonthTotal() {
		return monthTotal;
	}

	public void setMonthTotal(String monthTotal) {
		this.monthTotal = monthTotal;
	}

	public String getMonthAmount() {
		return monthAmount;
	}

	public void setMonthAmount(String monthAmount) {
		this.monthAmount = monthAmount;
	}

	public String getWeekTotal() {
		return weekTotal;
	}

	public void setWeekTotal(String weekTotal) {
		this.weekTotal = weekTotal;
	}

	public String getWeekAmount() {
		return weekAmount;
	}

	public void setWeekAmount(String weekAmount) {
		this.weekAmount = weekAmount;
	}

	public String getYearTotal() {
		return yearTotal;
	}

	public void setYearTotal(String yearTotal) {
		this.yearTotal = yearTotal;
	}

	public String getYearAmount() {
		return yearAmount;
	}

	public void setYearAmount(String yearAmount) {
		this.yearAmount = yearAmount;
	}

	/**
	 * The alias is a constant, so every instance reports the same value whatever its contents.
	 */
	@Override
	public String getAliases() {
		
		return "orderList";
	}

}
