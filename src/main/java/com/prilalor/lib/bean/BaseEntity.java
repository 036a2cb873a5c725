/*
 * Serializable base class for data beans: each subclass supplies getAliases, and toString always
 * delegates to StringUtils.toString.
 */
package com.prilalor.lib.bean;

import com.prilalor.lib.utils.StringUtils;

import java.io.Serializable;

public abstract class  BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * 由子类返回别名
	 * @return
	 */
	public abstract String getAliases();
	
	@Override
	public String toString() {
		return StringUtils.toString(this);
	}

}
