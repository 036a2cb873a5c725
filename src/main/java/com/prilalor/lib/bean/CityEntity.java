/*
 * Carries one city of the province, city and district tree as plain strings plus its list of
 * districts, with getAliases giving the fixed key "city".
 */
package com.prilalor.lib.bean;

import java.util.List;

/**
 * 市
 */
public class CityEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String pid;
	private String name;
	private String enable_flag;
	private String city_code;
	/**
	 * Null until setDistrictList is called; the address tests read district names and zipcodes
	 * through it and expect an empty list, not null, for a parsed city without districts.
	 */
	private List<DistrictEntity> districtList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnable_flag() {
		return enable_flag;
	}

	public void setEnable_flag(String enable_flag) {
		this.enable_flag = enable_flag;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public List<DistrictEntity> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictEntity> districtList) {
		this.districtList = districtList;
	}

	@Override
	public String getAliases() {
		return "city";
	}
}
