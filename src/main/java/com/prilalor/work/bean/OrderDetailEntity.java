/*
 * One service line of an order, with name, price, unit and count kept as received strings; its
 * alias "detailList" matches the name of OrderEntity's detail list field.
 */
package com.prilalor.work.bean;

import com.prilalor.lib.bean.BaseEntity;

/**
 * 订单明细：一个服务项
 */
public class OrderDetailEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Price and count are strings, so any total must parse them first.
	 */
	private String price;
	private String unit;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String getAliases() {
		return "detailList";
	}
}
