/*
 * Focus listener that shows the given delete icon while the watched view has focus and sets it to
 * GONE, so it takes no layout space, when focus leaves.
 */
package com.prilalor.lib.common;

import android.view.View;
import android.widget.ImageView;

public class MyOnFocusChangeListener implements View.OnFocusChangeListener {

	private ImageView ivDel;

	public MyOnFocusChangeListener(ImageView ivDel) {
		this.ivDel = ivDel;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			ivDel.setVisibility(View.VISIBLE);
		} else {
			ivDel.setVisibility(View.GONE);
		}
	}

}
