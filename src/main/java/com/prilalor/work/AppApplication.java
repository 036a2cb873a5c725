/*
 * On startup, runs the base setup, prints a version line, stores itself for getInstance and
 * assigns a new LoginActivity to the inherited login field; objectMap is a static map shared
 * across the app.
 */
package com.prilalor.work;

import com.prilalor.lib.BaseApplication;
import com.prilalor.work.ui.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class AppApplication  extends BaseApplication {

	public static AppApplication application ;
	public static Map<String,Object> objectMap=new HashMap<String,Object>();
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("------------------版本信息：2015-12-28(V1.0.0)版本开发");
		application = this;
		login=new LoginActivity();
	}
	public static AppApplication getInstance(){
		return application;
	}
	
}
