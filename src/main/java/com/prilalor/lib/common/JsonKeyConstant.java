/*
 * Key names and result codes for reading the server's JSON: the envelope keys, the keys of a
 * cached config record, status codes and user profile field names. The six-digit codes keep their
 * leading zeros, so they are compared as strings, never as numbers.
 */
package com.prilalor.lib.common;

public class JsonKeyConstant {


    /**
     * success, code, message and datas are the envelope keys. jk_id through jk_version are read by
     * ConfigDataCacheEntity.initConfigDataCacheEntity.
     */
    public static final String jk_success = "success";
	public static final String jk_code = "code";
	public static final String jk_message = "message";
	public static final String jk_datas = "datas";
	public static final String jk_id = "id";
	public static final String jk_whereinfo = "whereinfo";
	public static final String jk_datacache = "datacache";
	public static final String jk_version = "version";

	/**
	 * 000000：调用成功
	 */
	public static final String c_success = "000000";
	/**
	 * 000001：api接口名称不存在为空值
	 */
	public static final String c_000001 = "000001";
	/**
	 * 000002：参数为空
	 */
	public static final String c_000002 = "000002";
	/**
	 * 000003:没有查询到数据
	 */
	public static final String c_000003 = "000003";
	/**
	 * 000004:appkey验证未通过
	 */
	public static final String c_000004 = "000004";

	/**
	 * 000011:签名验证未通过
	 */
	public static final String c_000011 = "000011";

	/**
	 * 999998:用户token验证失效
	 */
	public static final String c_999998 = "999998";
	/**
	 * 999999:内部错误
	 */
	public static final String c_unknown_error = "999999";

	// us
	public static final String us_phone = "phone";
	/**
	 * Several us_ keys share their string values with preference keys in LocalSharedPreferences,
	 * for example "email", "bankNo", "payman", "linkman", "linkphone", "cityAddress" and
	 * "logoAttachmentUrl".
	 */
	public static final String us_name = "name";
	public static final String us_bankNo = "bankNo";
	public static final String us_email = "email";
	public static final String us_state = "state";
	public static final String us_payman = "payman";
	public static final String us_linkman = "linkman";
	public static final String us_linkphone = "linkphone";
	public static final String us_address = "address";
	public static final String us_cityAddress = "cityAddress";
	public static final String us_logoAttachmentUrl = "logoAttachmentUrl";
	public static final String us_yyzzAttachmentUrl = "yyzzAttachmentUrl";
	
}
