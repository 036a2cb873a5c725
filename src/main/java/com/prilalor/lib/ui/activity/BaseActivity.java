/*
 * Base screen that sets BaseApplication.currentActivity to itself on every resume, so that field
 * names the most recently resumed screen.
 */
package com.prilalor.lib.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.prilalor.lib.BaseApplication;

/**
 * 所有界面的基类：每次回到前台时记为 BaseApplication.currentActivity
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		BaseApplication.currentActivity = this;
	}
}
