/*
 * ListView that turns off over-scroll effects in each of its constructors, so the list shows no
 * edge glow or stretch when scrolled past its ends.
 */
package com.prilalor.lib.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * V 自定义listview
 */
public class VCustomListView extends ListView {
    public VCustomListView(Context context) {
        super(context);
        setOverScrollMode();
    }

    public VCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode();
    }

    public VCustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode();
    }

    private void setOverScrollMode() {
        // setOverScrollMode(int) exists from API 9 on, hence the check for versions above 8.
        if (Build.VERSION.SDK_INT > 8) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
