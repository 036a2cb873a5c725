/*
 * Base fragment that carries an index and a day string set by its owner and requires subclasses to
 * implement hide and show. On every resume it records its host activity in
 * BaseApplication.currentActivity.
 */
package com.prilalor.lib.common;

import android.support.v4.app.Fragment;

import com.prilalor.lib.BaseApplication;

public abstract class FBase extends Fragment {

	public int index;
	public String oneDay;
	
	public void setmIndex(int index){
		this.index=index;
	}
	public void setOneDay(String oneDay){
		this.oneDay=oneDay;
	}
	public abstract void hide();
	public abstract void show();
	public boolean isBack(){
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.currentActivity=getActivity();
	}
	
	
}
