/*
 * Registers the device's push alias on a background thread and retries when the result callback
 * reports code 6002 while the network is up. setAlias starts a PushAliasHandler thread, which
 * sleeps for its delay and then calls JPushInterface.setAliasAndTags with the callback that
 * matches its message id. On code 0 a callback records "success" in local preferences under the
 * alias as key; on 6002 with internet it starts a new handler delayed one minute. The static
 * pushAliasHandler field holds only the most recently started thread.
 */
package com.prilalor.lib.common;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.utils.Utils;

import java.util.Set;

public class PushSet {
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Reassigned on every start; threads started earlier keep running and are not cancelled.
	 */
	private static PushAliasHandler pushAliasHandler;
	
	public static void setAlias(String alias) {
		// The two-argument constructor leaves time at 0, so the first attempt runs at once.
		pushAliasHandler = new PushAliasHandler(MSG_SET_ALIAS,alias);
		pushAliasHandler.start();
    }
	
	/** * 是否设置tag或alias时出现错误的回调接口 */ 
	private final static TagAliasCallback mAliasCallback = new TagAliasCallback() {
	@Override 
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) { 
		case 0:
			LocalSharedPreferences.setPreferenStr(BaseApplication.application,alias,"success");// 建议这里往本地存一个是否成功的状态，成功为0，其他为失败 
			break;
		case 6002: 
			if(Utils.haveInternet()){
				// 1*60*1000 = 60000 ms, so the retry waits one minute; each further 6002 with a
				// connection schedules another one-minute retry.
				pushAliasHandler = new PushAliasHandler(MSG_SET_ALIAS,alias,1*60*1000);
				pushAliasHandler.start();
			}
			break; 
		default:
			break; 
			}
		}
	};
	
	//别名设置
	static class PushAliasHandler extends Thread {
		private int msgId;
		private Object object;
		/**
		 * Delay in milliseconds before the push call; 0 means no wait.
		 */
		private int time = 0;
		public PushAliasHandler(){

		}
		public PushAliasHandler(int msgId){
			this.msgId=msgId;
		}
		public PushAliasHandler(int msgId, Object object) {
			this.msgId=msgId;
			this.object=object;
		}
		public PushAliasHandler(int msgId, Object object, int time) {
			this.msgId = msgId;
			this.object = object;
			this.time = time;
		}

		@Override
		public void run() {
			super.run();
			try {
				// An interrupt is only logged, and the push call still goes ahead.
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Any other msgId, such as the 0 left by the first two constructors, makes the thread
			// end without calling the push service.
			switch (msgId){
				case MSG_SET_ALIAS:
					JPushInterface.setAliasAndTags(BaseApplication.application, (String)object, null, mAliasCallback);
					break;
				case MSG_SET_TAGS:
					JPushInterface.setAliasAndTags(BaseApplication.application, null, (Set<String>)object, mTagsCallback);
					break;
			}
		}
	}

	/** 
	 * 是否设置tag或alias时出现错误的回调接口 
	 */ 
	private final static TagAliasCallback mTagsCallback = new TagAliasCallback() { 
		@Override 
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) { 
			case 0:
				LocalSharedPreferences.setPreferenStr(BaseApplication. application,alias,"success");// 建议这里往本地存一个是否成功的状态，成功为0，其他为失败
				break;
			case 6002:
				if(Utils.haveInternet()){
					pushAliasHandler = new PushAliasHandler(MSG_SET_TAGS,alias,1*60*1000);
					pushAliasHandler.start();
				}
				break; 
			default: 
				break; 
				}
			}
	};
}
