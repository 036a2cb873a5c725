/*
 * Stores the given Context; it offers nothing beyond its constructor.
 */
package com.prilalor.lib.service;

import android.content.Context;

/**
 * 定位服务，持有应用的 Context；应用只创建它，不向它要位置
 */
public class LocationService {

	private Context context;

	public LocationService(Context context) {
		this.context = context;
	}
}
