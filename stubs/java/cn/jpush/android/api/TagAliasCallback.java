/*
 * Stand-in for the JPush push client's callback type (the push service can't be had here).
 * Written from its caller, com.prilalor.lib.common.PushSet.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/**
	 * @param code 0 on success, 6002 on a time-out, anything else a failure
	 */
	void gotResult(int code, String alias, Set<String> tags);
}
