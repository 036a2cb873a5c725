/*
 * Static accessors for values kept in SharedPreferences. Three stores are used. A private
 * configuration file holds the cached IMSI and IMEI and the station list update time. A private
 * account file holds the login account and token. The app's default preferences hold everything
 * reached through the getPreferen and setPreferen helpers, such as profile, session, login state,
 * store and location values. Methods without a Context parameter go through BaseApplication's
 * static instance, so they only work after its onCreate has run. Writes use commit, which blocks
 * until the value is on disk. Missing keys read as an empty string, 0 or false.
 */
package com.prilalor.lib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.R;
import com.prilalor.lib.utils.LogUtils;

public class LocalSharedPreferences {
	
	/**
	 * File names passed to getSharedPreferences; each name is its own private XML file, separate
	 * from the default preferences.
	 */
	private static final String PREFERENCE_CONFIGURATION = "configuration_info";
	private static final String PREFERENCE_ACCOUNT = "account_info";

	/**
	 * Public keys into the default preferences, so callers can read or write them with
	 * getPreferenStr and the related helpers.
	 */
	public static final String PREFERENCE_ADDRESS = "address";
	public static final String PREFERENCE_ATTACHMENTPATH = "attachmentPath";
	public static final String PREFERENCE_IDCARD = "idCard";
	public static final String PREFERENCE_NICKNAME = "nickname";
	public static final String PREFERENCE_LATITUDE = "latitude";
	public static final String PREFERENCE_LONGITUDE = "longitude";
	public static final String PREFERENCE_STATE = "state";
	public static final String PREFERENCE_SEX = "sex";
	public static final String PREFERENCE_LOGO_URL = "logoAttachmentUrl";
	public static final String PREFERENCE_BANKNAME = "bankName";
	public static final String PREFERENCE_COMMENT_USER_NAME = "comment_user_name";
	public static final String PREFERENCE_COMMENT_USER_HEAD = "comment_user_head";
	public static final String PREFERENCE_EMAIL = "email";
	public static final String PREFERENCE_BANKNO = "bankNo";
	public static final String PREFERENCE_PAYMAN = "payman";
	public static final String PREFERENCE_LINKMAN = "linkman";
	public static final String PREFERENCE_LINKPHONE = "linkphone";
	public static final String PREFERENCE_CITYADDRESS = "cityAddress";

	public static final String SESSIONID = "sessionID";
	private static final String CONFIGURATION_INFO_IMSI = "imsi";
	private static final String CONFIGURATION_INFO_IMEI = "imei";
	/**
	 * Despite its prefix, this key is read and written in the default preferences, not in the
	 * configuration file.
	 */
	private static final String CONFIGURATION_INFO_system_message_unread_count = "system_message_unread_count";
	private static final String PREFERENCE_ACCOUNT_ACCOUNT = "account";
	private static final String PREFERENCE_ACCOUNT_TOKEN = "token";
	public static final String PREFERENCE_COMMENT_USER_ID = "comment_user_id";
	public static final String PREFERENCE_COMMENT_PHONE = "comment_phone";
	public static final String PREFERENCE_COMMENT_USERPWD = "comment_userpwd";
	public static final String PREFERENCE_COMMENT_SIGNATURE = "comment_signature";
	public static final String PREFERENCE_COMMENT_SEX = "comment_sex";
	public static final String PREFERENCE_COMMENT_AGE = "comment_age";
	/**当前用户所在区ID*/
	public static final String PREFERENCE_COMMENT_AREA = "comment_area";
	public static final String PREFERENCE_COMMENT_THIRD_USERID = "comment_THIRD_USERID";
	public static final String PREFERENCE_COMMENT_THIRD_TOKEN = "COMMENT_THIRD_TOKEN";
	public static final String PREFERENCE_COMMENT_THIRD_FROM = "COMMENT_THIRD_FROM";
	public static final String PREFERENCE_COMPANY_NAME = "company_name";
	
	public static final String PREFERENCE_ISLOGIN = "ISLOGIN";
	
	public static final String PREFERENCE_ISADV = "ISADVERTISEMENT";
	
	public static final String STORE_ADDRESS ="store_address";
	public static final String STORE_DISTRICTID ="store_districtId";
	public static final String STORE_DISTRICTNAME ="store_districtName";
	public static final String STORE_DESCRIPTION ="store_description";
	public static final String PREFERENCE_DELIVERY_ADDRESS ="deliveryAddress";
	/** 记录上次登录时间 */
	public static final String PREFERENCE_LASTTIME ="LASTTIME";
	public static final String LOGIN_STATE = "login_state";
	

	/** 加油界面加油站列表上次更新时间 */
	private static final String configuration_info_letspump_list_update_time = "letspump_list_update_time";
	
	
	/**
	 * Returns the cached value unless it is empty or only whitespace. In that case it asks
	 * TelephonyManager.getSubscriberId and caches the answer. A null answer removes the key, so
	 * the next call asks the telephony service again. This telephony query needs the phone-state
	 * permission.
	 */
	public static String getImsi(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFERENCE_CONFIGURATION, ctx.MODE_PRIVATE);
		String imsi = settings.getString(CONFIGURATION_INFO_IMSI, "");
		if (imsi == null || "".equals(imsi.trim())) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(CONFIGURATION_INFO_IMSI, imsi);
			editor.commit();
		}
		return imsi;
	}
	
	/**
	 * Same cache-then-query pattern as getImsi, using getDeviceId for the value.
	 */
	public static String getImei(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFERENCE_CONFIGURATION, ctx.MODE_PRIVATE);
		String imei = settings.getString(CONFIGURATION_INFO_IMEI, "");
		if (imei == null || "".equals(imei.trim())) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(CONFIGURATION_INFO_IMEI, imei);
			editor.commit();
		}
		return imei;
	}	

	/**
	 * Reads the token that setToken wrote to the account file; returns "" if none has been saved.
	 */
	public static String getToken() {
		return BaseApplication.getInstance()
				 .getSharedPreferences(PREFERENCE_ACCOUNT, BaseApplication.getInstance().MODE_PRIVATE)
				 .getString(PREFERENCE_ACCOUNT_TOKEN, "");
	}
	/**获取当前用户ID*/
	public static long getUserId() {
		// Returns 0 when no user id is stored, so a stored id of 0 cannot be told apart from a
		// missing one.
		return getPreferenLong(BaseApplication.getInstance(),PREFERENCE_COMMENT_USER_ID);
	}
	
	/**
	 * 用户是否登录
	 * @return 登录状态
	 */
	public static boolean isLoginState() {
		// BaseApplication.application is the same object that getInstance() returns.
		return getPreferenBoolean(BaseApplication.application,LocalSharedPreferences.LOGIN_STATE);
	}
	
	/**
	 * 设置用户登录状态
	 * @param loginState 登录状态
	 */
	public static void setLoginState(boolean loginState) {
		setPreferenBoolean(BaseApplication.application,LocalSharedPreferences.LOGIN_STATE,loginState);
	}

	/**获取用户名字*/
	public static String getUserName() {
		return "" + LocalSharedPreferences.getPreferenStr(BaseApplication.getInstance(),
				LocalSharedPreferences.PREFERENCE_COMMENT_USER_NAME);
	}
	
	public static int getSystemMessageUnReadCount() {
		return getPreferenInt(BaseApplication.getInstance(),
				CONFIGURATION_INFO_system_message_unread_count);
	}
	
	public static void setSystemMessageUnReadCount(int unReadCount) {
		setPreferenInt(BaseApplication.getInstance(),
				CONFIGURATION_INFO_system_message_unread_count,unReadCount);
	}
	
	/**获取用户头像*/
	public static String getUserImage() {
		return "" + LocalSharedPreferences.getPreferenStr(BaseApplication.getInstance(),
				LocalSharedPreferences.PREFERENCE_COMMENT_USER_HEAD);
	}
	/**
	 * 获取店铺微站地址
	 * @return
	 */
	public static String getStoreAddress(){
		return getPreferenStr(BaseApplication.getInstance(), LocalSharedPreferences.STORE_ADDRESS);
	}
	/**
	 * 获取店铺所在区ID
	 * @return
	 */
	public static String getStoreDistrictId(){
		return getPreferenStr(BaseApplication.getInstance(), LocalSharedPreferences.STORE_DISTRICTID);
	}
	
	/**
	 * 获取店铺描述
	 * @return
	 */
	public static String getStoreDescription(){
		return getPreferenStr(BaseApplication.getInstance(), LocalSharedPreferences.STORE_DESCRIPTION);
	}
	/**
	 * 获取店铺所在区
	 * @return
	 */
	public static String getStoreDistrictName(){
		return getPreferenStr(BaseApplication.getInstance(), LocalSharedPreferences.STORE_DISTRICTNAME);
	}
	/**获取用户email*/
	public static String getUserEmail(){
		return getPreferenStr(BaseApplication.getInstance(), LocalSharedPreferences.PREFERENCE_EMAIL);
	}

	/**
	 * Writes to the account file, the same store that getToken reads.
	 */
	public static void setToken(Context ctx, String token) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFERENCE_ACCOUNT, ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFERENCE_ACCOUNT_TOKEN, token);
		editor.commit();
	}

	
	/************************************************
	 * 
	 * 公司信息操作 、 参数说明： 第一个参数：文件名;即存储的哪个xml文件中 第二个参数：键
	 * 第三个参数：值;即把这个值填入到键值中 /***********************************************
	 */
	public static void setCompanyInfo(Context ctx, String sharedPName, String spKey,
			String spValues) {
		// The caller chooses the file name, so each distinct sharedPName ends up in its own
		// preferences file.
		SharedPreferences settings = ctx.getSharedPreferences(sharedPName,
				ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(spKey, spValues);
		editor.commit();
	}

	/**
	 * /***********************************************
	 * 
	 * 公司信息获取 、 参数说明： 第一个参数：文件名;即存储的哪个xml文件中 第二个参数：键
	 * 
	 * @return String 返回类型 /***********************************************
	 */
	public static String getCompanyInfo(Context ctx, String sharedPName, String spKey) {
		// Returns "" when the key is absent from the named file.
		return ctx.getSharedPreferences(sharedPName, ctx.MODE_PRIVATE).getString(
				spKey, "");
	}

	/**
	 * 取session值
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getSessionID(Context ctx) {
		return getPreferenStr(ctx, SESSIONID);
	}

	/***************************************************************
	 * 配置文件操作api类似于ios中的NSUserDefaults
	 * 
	 * 
	 ***************************************************************/
	public static void setPreferenStr(Context ctx, String key, String value) {
		// All the getPreferen and setPreferen helpers use the default preferences of ctx. A value
		// written here is therefore visible to every method in this class that reads the same key
		// without naming a file.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		sharedPreferences.edit().putString(key, value).commit();
	}

	public static String getPreferenStr(Context ctx, String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return sharedPreferences.getString(key, "");
	}

	public static void setPreferenLong(Context ctx, String key, long value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		sharedPreferences.edit().putLong(key, value).commit();
	}

	public static long getPreferenLong(Context ctx, String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// The default of 0 is returned for a missing key.
		return sharedPreferences.getLong(key, 0);
	}

	public static void setPreferenInt(Context ctx, String key, int value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public static int getPreferenInt(Context ctx, String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return sharedPreferences.getInt(key, 0);
	}

	public static void setPreferenBoolean(Context ctx, String key,
			boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static boolean getPreferenBoolean(Context ctx, String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// A key that was never set reads as false, so isLoginState is false until
		// setLoginState(true) has been called.
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * Reads the "account" entry of the account file and returns "" when none is stored.
	 */
	public static String getLoginAccount(Context ctx,boolean readFromFile) {
		String login = ctx.getSharedPreferences(PREFERENCE_ACCOUNT, ctx.MODE_PRIVATE).
				         getString(PREFERENCE_ACCOUNT_ACCOUNT, "");
		return login;
	}

	public static String getLogoUrl(Context ctx) {
		return getPreferenStr(ctx, PREFERENCE_LOGO_URL);
	}

	public static String getCompanyName(Context ctx) {
		return getPreferenStr(ctx, PREFERENCE_COMPANY_NAME);
	}

	public static String getPhone(Context ctx) {
		return getPreferenStr(ctx, PREFERENCE_COMMENT_PHONE);
	}
	
	public static String getUserPwd(Context ctx) {
		return getPreferenStr(ctx, PREFERENCE_COMMENT_USERPWD);
	}

	
	/**
	 * Filled on first use and kept in static fields for the life of the process.
	 */
	private static int mAppVersionCode;
	private static String mAppVersionName;
	
	public static int getAppVersionCode(Context context) {
		// A value of 0 means the version code has not been loaded yet. If the package lookup
		// fails, it stays 0 and the lookup is tried again on the next call.
		if (mAppVersionCode == 0) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				mAppVersionCode = pi != null ? pi.versionCode : 0;
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
			}
		}
		return mAppVersionCode;
	}
	
	public static String getAppVersionName(Context context) {
		if (mAppVersionName == null) {
			// Taken from the string resource app_version_code rather than from PackageInfo, and
			// loaded only once.
			mAppVersionName = context.getResources().getString(R.string.app_version_code); 
		}
		return mAppVersionName;
	}
	
	/** 获取加油站列表上次更新时间 */
	public static long getLetspumpListUpdateTime() {
		// Reads from the configuration file; returns 0 if the time was never set.
		SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
				PREFERENCE_CONFIGURATION, Context.MODE_PRIVATE);
		return settings.getLong(configuration_info_letspump_list_update_time, 0);
	}
	
	/** 设置加油站列表上次更新时间 */
	public static void setLetspumpListUpdateTime(long time) {
		SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
				PREFERENCE_CONFIGURATION, Context.MODE_PRIVATE);
		settings.edit().putLong(configuration_info_letspump_list_update_time, time).commit();
	}
	

	/**获取纬度*/
	public static double getLatitude() {
		// Coordinates are stored as strings; for example, a stored "30.5" returns 30.5. If nothing
		// is stored, the empty default makes Double.parseDouble throw NumberFormatException.
		String latStr=LocalSharedPreferences.getPreferenStr(BaseApplication.getInstance(),
				LocalSharedPreferences.PREFERENCE_LATITUDE);
		return Double.parseDouble(latStr);
	}
	
	/**获取经度*/
	public static double getLongitude() {
		 // Follows the same rule as getLatitude: a value must have been stored first, or parsing
		 // the empty default throws.
		 String longit=LocalSharedPreferences.getPreferenStr(BaseApplication.getInstance(),
				 LocalSharedPreferences.PREFERENCE_LONGITUDE);
		 return Double.parseDouble(longit);
	}
	
}
