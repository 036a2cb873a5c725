/*
 * Shared constants: storage paths built from one base directory, toast durations in milliseconds,
 * HTTP referer and encoding strings, date patterns, paging sizes and small state enums.
 */
package com.prilalor.lib.common;

import android.os.Environment;

public class Constant {
	
	/**
	 * Not final, but LOG_DIR and IMAGE_CACHE_PATH are concatenated from it once when the class
	 * initializes, so a later change to this field does not move them.
	 */
	public static String KUANGBANG_DIR = "/sdcard/prilalor/";
	public static String LOG_FILE = "prilalor.log";
	public static String LOG_DIR = Constant.KUANGBANG_DIR + ".log/";
	/**
	 * The data directory plus the package path, e.g. "/data" + "/data/com.prilalor.lib/databases/".
	 */
	public static String DB_DIR = Environment.getDataDirectory().getAbsolutePath()+ "/data/com.prilalor.lib/databases/";
	/**
	 * Works out to "/sdcard/prilalor/.imgs/"; BaseApplication.getFileCache uses it when external
	 * storage is mounted.
	 */
	public static final String IMAGE_CACHE_PATH = Constant.KUANGBANG_DIR + ".imgs/";
	

	public static final int TOAST_SHOW_TIME_LONG = 3000;// 3s
	public static final int TOAST_SHOW_TIME_SHORT = 1500;// 1.5s

	public final static String DEFAULT_REFERER = "app.example";
	public final static String DEFAULT_ENCODING = "UTF-8";

	/** 毫秒数：后台加载数据的最小时间 */
	public static final int DATA_MIN_LOADING_TIME = 1000;
	/**
	 * The patterns here use SimpleDateFormat letters; for example, "yy-MM-dd" gives a two-digit
	 * year and "MM-dd HH:mm" gives month, day and 24-hour time.
	 */
	public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DATE_FORMAT_YY_MM_DD = "yy-MM-dd";
	public static final String DATE_FORMAT_MM_DD = "MM-dd";
	public static final String DATE_FORMAT_MM_DD_HH_M = "MM-dd HH:mm";
	public static final String DATE_FORMAT_YYMMDD = "yyMMdd";

	/**
	 * Status values a screen can be in while loading data, including a separate value for a user
	 * who is not logged in.
	 */
	public enum DataState {
		DEFAULT, LOADING, ERROR, NULL, SUCCESS,ISNOTLOGIN;
	}

	public enum TimeEnum {
		Toast_SHORT, Toast_LONG;
	}

	public enum ColorEnum {
		TOAST_DEFAULT;
	}

	public static final int operate_New = 0;// 0:新增数据
	public static final int operate_More = 1;// 1：查询更多
	/**
	 * 每次访问请求的数据量
	 */
	public static final int data_max =20;
	
	/**
	 * 本地数据库每次取的数据量
	 */
	public static final int data_item =10;
	public final static String DB_NAME="kuailai.db";
	public static final String LetsPump_ = "LetsPump_";
	/**HH:mm*/
	public static final String HHMM = "HH:mm";
	/**
	 * The Chinese characters are literal text inside the pattern, placed between the year, month
	 * and day fields.
	 */
	public static final String dataYMDHM = "yyyy年MM月dd日 HH:mm";
	public static final String datamd_hm = "MM月dd日 HH:mm";
	public static final String dataYMDHMS ="yyyy-MM-dd HH:mm:ss";
	/**MM/dd   HH:mm*/
	public static final String dataFormat = "MM/dd   HH:mm";	
	


}
