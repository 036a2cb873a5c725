package com.prilalor.lib.utils;

import android.text.Html;
import android.text.Spanned;

import com.google.gson.Gson;
import com.prilalor.lib.BaseApplication;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 实体的文字形式（JSON）
	 */
	public static String toString(Object object) {
		return new Gson().toJson(object);
	}

	/**
	 * 非 null 且去掉空白后不为空
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 把 value 填入字符串资源 resId（一个 %s）后按 HTML 解析
	 */
	public static Spanned getHtmlStr(int resId, String value) {
		return Html.fromHtml(BaseApplication.getInstance().getString(resId, value));
	}

	/**
	 * blueStr 以蓝色在前，str 在后
	 */
	public static Spanned getHtmlStrBlue(String blueStr, String str) {
		return Html.fromHtml("<font color=\"#2b7de0\">" + blueStr + "</font>" + str);
	}

	/**
	 * 把文字里的 "\n" 字样换成真正的换行
	 */
	public static String toNewline(String str) {
		if (str == null) {
			return "";
		}
		return str.replace("\\n", "\n");
	}
}
