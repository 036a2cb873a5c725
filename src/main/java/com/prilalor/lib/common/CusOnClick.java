/*
 * Single-method click callback that receives the clicked View, shaped like View.OnClickListener.
 */
package com.prilalor.lib.common;

import android.view.View;

public interface CusOnClick{
	public void onClick(View v);
}
