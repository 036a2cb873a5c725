/*
 * Static helpers backed by the application instance: a connectivity check, dp to pixel conversion,
 * gzip stream wrapping, image-loader options that use one drawable for every placeholder, and a
 * "last updated" label for a timestamp.
 */
package com.prilalor.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prilalor.lib.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * 当前是否有可用网络
	 */
	public static boolean haveInternet() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the info is null, which reads as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * dp 转像素
	 */
	public static int dip2px(int dip) {
		float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5,
		// so 5 rather than 4.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 解压 gzip 数据流
	 */
	public static InputStream unZIP(InputStream in) throws IOException {
		return new GZIPInputStream(in);
	}

	/**
	 * 图片加载选项：加载中、地址为空、加载失败都显示 drawable，缓存在内存和磁盘
	 */
	public static DisplayImageOptions getDisplayImageOptions(int drawable) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawable)
				.showImageForEmptyUri(drawable)
				.showImageOnFail(drawable)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * "最后更新" 的文字：time 距今多久
	 */
	public static String getBeforeDateTime(long time) {
		// Integer division drops partial units, e.g. 90 minutes shows 1 hour and 1500 minutes
		// shows 1 day; a time in the future gives a negative count and the "just now" text.
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "最后更新：刚刚";
		} else if (minutes < 60) {
			return "最后更新：" + minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return "最后更新：" + minutes / 60 + "小时前";
		}
		return "最后更新：" + minutes / (24 * 60) + "天前";
	}
}
