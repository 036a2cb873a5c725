/*
 * Shows the adapter's rows around currentItem as child views that are rebuilt on every change,
 * with blank rows past either end so the current row stays in the middle. A drag scrolls the
 * content with the finger; on release the drag plus a projected fling distance is turned into
 * whole rows and passed to setCurrentItem, which clamps, rebuilds and then tells listeners the old
 * and new index.
 */
package com.prilalor.lib.ui.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.prilalor.lib.ui.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示 visibleItems 行，当前项在正中。手指拖动或甩动后停在最近的一行，
 * 行变了就通知 OnWheelChangedListener（旧行号、新行号）
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	private float offset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// Clamped into the new adapter's range; an empty adapter gives min(current, -1) and then
		// max(0, -1), so 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中 index 行（超出范围时取最近的一行）；行变了就通知监听器
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Rows are rebuilt before listeners run, so they already see the new middle row.
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// visibleItems/2 rows on each side, so an even count still gives an odd total, e.g. 4
		// gives five rows from current-2 to current+2.
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount()
					? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
			if (i == currentItem) {
				item.setBackgroundColor(Color.rgb(0xef, 0xf4, 0xf7));
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private float itemHeight() {
		if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
			return getChildAt(0).getHeight();
		}
		// Until layout gives the first row a height, a 40 dp row is assumed.
		return 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			offset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// The negative offset moves the children the same way as the finger while dragging.
			scrollTo(0, (int) -offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			// 甩动时按速度算出还会滑多远，和已拖的距离一起换算成行数
			scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -100000, 100000);
			// getFinalY is where a fling from 0 at that velocity would stop; it is only computed,
			// never animated, so forceFinished ends it at once.
			float distance = offset + scroller.getFinalY();
			scroller.forceFinished(true);
			velocityTracker.recycle();
			velocityTracker = null;
			offset = 0;
			scrollTo(0, 0);
			// A downward distance moves to earlier rows: e.g. 100 px with 40 px rows rounds 2.5 up
			// to 3, so row 5 becomes row 2.
			setCurrentItem(currentItem - Math.round(distance / itemHeight()));
			break;
		}
		return true;
	}
}
