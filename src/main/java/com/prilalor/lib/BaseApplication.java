/*
 * Sets up process-wide services when the application starts and hands them out through static
 * members. onCreate stores the instance in the static application field before calling init(), so
 * getInstance() already works while the other setup steps run. init() then prepares the shared
 * toast view, creates the location service and vibrator, initializes the Baidu map SDK, configures
 * the image loader with a disk cache, starts JPush and logs the Umeng channel. showToast posts
 * text and duration to a static handler, which fills the one shared Toast. Because of this,
 * initToast must have run before any call to showToast. globalData is a static in-memory key/value
 * store shared across the app.
 */
package com.prilalor.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.example.exceptiondemo.CrashHandler;
import com.prilalor.lib.bean.ProvinceEntity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.service.LocationService;
import com.prilalor.lib.utils.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {

	public static BaseApplication application;
	/**
	 * Created once by initToast and reused by every showToast call, so each message only replaces
	 * the text and duration of this single Toast.
	 */
	private static Toast mToast;
	private static TextView mtvMsg; 
	/**
	 * Message code for toast requests; the handler ignores messages with any other code.
	 */
	private static final int  what_msg =1;
	public static boolean upImg=false;
	public static Object login;
	public static List<ProvinceEntity> provinceList;
	/**
	 * Lives for the life of the process; setting a key twice keeps the last value, and reading a
	 * key that was never set gives null.
	 */
	private static Map<String, Object> globalData = new HashMap<String, Object>();
	public static Activity currentActivity;
	private static LocationService locationService;
	public Vibrator mVibrator;
	public static  Handler headers;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * toasts requested by showToast are shown on that thread.
	 */
	private static Handler mHandler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case what_msg:
				Map<String, String> map = null;
				// The map comes from showToast: "msg" holds the text and "length" holds the
				// duration as a decimal string, which is parsed back here. For example,
				// showToast("Saved", 1) stores "1" and leads to setDuration(1).
				map = (HashMap<String, String>) msg.obj;
				mtvMsg.setText(map.get("msg"));
				mToast.setDuration(Integer.parseInt("" + map.get("length")));
				mToast.show();
				break;
			default:
				break;	
			}
		};
	};
	public  static LocationService getLocationService(){
		return locationService;
	}
	
	public BaseApplication() {
		super();
	}
	
	/**
	 * 返回BaseApplication
	 * @return BaseApplication
	 */
	public static BaseApplication getInstance(){
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before init(), because initToast inflates its layout through getInstance().
		application = this;
		init();
	}
	public void init() {
		System.out.println("------------------版本信息：2015-12-28(V1.0.0)版本开发");
		CrashHandler.getInstance(getApplicationContext()).init(false);
		initToast();
		initBaiDuMap();
		initImageLoader(this);
		initJPush();
		initUmengChannel();
	}
	public void initUmengChannel(){
		LogUtils.printLiKai(Log.ERROR, "----------UMENG_CHANNEL----------", "UMENG_CHANNEL:  "+AnalyticsConfig.getChannel(this));
	}
	
	public void initJPush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}
	
	/**
	 * Loader threads run at priority NORM_PRIORITY-2 (3). Only one size of each image is kept in
	 * memory. LIFO order loads the most recently requested images first. The disk cache has no
	 * size limit, sits in the directory from getFileCache, and names each file by the hash code of
	 * its URI.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(getFileCache(this)))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.build();
		ImageLoader.getInstance().init(config);
	}
	public File getFileCache(Context context) {
		File cacheDir;
		// Uses the fixed path under external storage only when that storage is mounted; otherwise
		// it uses the app's internal cache directory. Either directory is created if it is
		// missing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Constant.IMAGE_CACHE_PATH);
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}
	
	/* ================百度地图-start================== */
	private void initBaiDuMap() {
		// getLocationService returns null until this line has run during onCreate.
		locationService = new LocationService(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		SDKInitializer.initialize(getApplicationContext());
	}
	
    public static Object getGlobalData(String strKey){
    	return globalData.get(strKey);
    }
    public static void setGlobalData(String strKey, Object objValue){
    	globalData.put(strKey, objValue);
    }
	
	/* ================百度地图-end================== */
	
	
	
    
	private void initToast() {
		// Inflated without a parent; the toast layout must contain tvToastContent, which is what
		// mtvMsg points at.
		View mToastView = LayoutInflater.from(getInstance()).inflate(R.layout.toast, null);
		mToast = new Toast(getInstance());
		mtvMsg = (TextView) mToastView.findViewById(R.id.tvToastContent);
		mToast.setView(mToastView);
	}
	
	/**
	 * Toast界面消息提示
	 * 
	 * @return void
	 * @param msg
	 *            消息内容
	 * @param length
	 *            显示时长
	 */
	public static void showToast(String msg, int length) {

		// Passes the text and duration to mHandler in a map instead of touching the Toast
		// directly; the handler turns length back into an int for Toast.setDuration.
		Map<String, String> map = new HashMap<String, String>();
		map.put("msg", msg);
		map.put("length", "" + length);
		android.os.Message message = new android.os.Message();
		message.what = what_msg;
		message.obj = map;
		mHandler.sendMessage(message);
	}

}
