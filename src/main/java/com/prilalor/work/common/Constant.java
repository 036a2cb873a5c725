/*
 * App-wide constants: key names used to read push payloads, a support phone number, a database
 * version value, and the storage subfolder for images, which is left non-final.
 */
package com.prilalor.work.common;

/**
 * 描述：程序常量类<br>
 */
public class Constant {
	/**
	 * 推送专用字段
	 */
	public static final String pm_goMainIndex="goMainIndex";
	public static final String pm_orderId="orderId";
	public static final String pm_id="id";
	public static final String pm_title="title";
	public static final String pm_item_id="item_id";
	public static final String customer_service_phone="4000000000";
	//数据库版本
	public static final int DB_VERSION=0;
	//在内存卡上保存文件的路径
	public static String IMAGES_DIR = "prilalor-work/images";
}
