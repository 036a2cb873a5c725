/*
 * Stand-in for the JPush push client (the push service can't be had here). It keeps the alias and
 * tags that the app sets in memory and answers the callback as the service would: 0 once the client
 * was initialised, 6001 (not initialised) before that. It delivers no pushes.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static boolean debugMode;
	private static boolean initialised;
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialised = true;
	}

	/**
	 * A null alias or null tags leaves that value as it was.
	 */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
			TagAliasCallback callback) {
		if (!initialised) {
			callback.gotResult(6001, newAlias, newTags);
			return;
		}
		if (newAlias != null) {
			alias = newAlias;
		}
		if (newTags != null) {
			tags = newTags;
		}
		if (debugMode) {
			System.out.println("JPush stand-in: alias=" + alias + " tags=" + tags);
		}
		callback.gotResult(0, newAlias, newTags);
	}
}
