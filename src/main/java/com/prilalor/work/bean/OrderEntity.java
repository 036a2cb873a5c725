/*
 * One order: id, name, arrival time, amount, recipient, phone, address, remark, an integer state
 * and its detail lines. The alias "orderList" is also returned by OrderHistoryEntity, so the alias
 * alone does not tell the two apart.
 */
package com.prilalor.work.bean;

import com.prilalor.lib.bean.BaseEntity;

import java.util.List;

/**
 * 订单：datas 里的 orderList 数组的一项
 */
public class OrderEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * A long, unlike the int id of InformationEntity.
	 */
	private long id;
	private String name;
	private String comeTime;
	/**
	 * Amount stays a string as received; no arithmetic is done on it here.
	 */
	private String amount;
	private String receiveMan;
	private String receivePhone;
	private String address;
	private String remark;
	/**
	 * State values are not interpreted anywhere in this class.
	 */
	private int state;
	/**
	 * Null until set; each element is one OrderDetailEntity line.
	 */
	private List<OrderDetailEntity> detailList;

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

	public String getReceiveMan() {
		return receiveMan;
	}

	public void setReceiveMan(String receiveMan) {
		this.receiveMan = receiveMan;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<OrderDetailEntity> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<OrderDetailEntity> detailList) {
		this.detailList = detailList;
	}

	@Override
	public String getAliases() {
		return "orderList";
	}
}
