/*
 * Stand-in for Baidu's map SDK initialiser (the map SDK can't be had here). The app only calls
 * initialize at start-up and shows no map, so this does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
