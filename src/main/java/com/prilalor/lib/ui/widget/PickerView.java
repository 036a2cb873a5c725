/*
 * Draws every string in mDataList as a centred row, mItemHeight apart, placed around the selected
 * index and shifted by the live drag offset mMoveLen. Moves add to mMoveLen, and each half-row
 * crossing steps the selection and takes a full row back out of the offset; release zeroes the
 * offset and reports the selected text. setData resets both selection and offset.
 */
package com.prilalor.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖排显示一组文字，手指上下拖动把其中一项移到正中；松手时停在离中线最近的一项，
 * 并把这一项告诉 onSelectListener
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	/**
	 * Drag offset in pixels since the last selection step, held within half a row either side
	 * after every move.
	 */
	private float mMoveLen;
	private float mLastDownY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mItemHeight;
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(18 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Row spacing is 40 dp, e.g. 120 px at density 3, and text is 18 dp; both are fixed here.
		mItemHeight = 40 * density;
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		mCurrentSelected = selected;
		invalidate();
	}

	/**
	 * 当前选中的文字，没有数据时为 null
	 */
	public String getValue() {
		return mDataList.isEmpty() ? null : mDataList.get(mCurrentSelected);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		// Half of ascent plus descent is the offset of the text's centre from its baseline, so
		// subtracting it centres each row's glyphs on y.
		float baseline = (mPaint.descent() + mPaint.ascent()) / 2;
		for (int i = 0; i < mDataList.size(); i++) {
			// E.g. rows of 40 px, selection 2 and an offset of 10 put row 3's centre 50 px below
			// the view's middle.
			float y = centerY + (i - mCurrentSelected) * mItemHeight + mMoveLen;
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			mPaint.setColor(i == mCurrentSelected ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xb5, 0xb8, 0xbe));
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y - baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// 拖过半行就换到相邻的一项，两端不再越过
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			// At the ends the loops cannot step, so this clamp keeps row 0 or the last row from
			// sliding more than half a row off centre, e.g. a 100 px drag down at row 0 with 40 px
			// rows stays at 20.
			mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(getValue());
			}
			break;
		}
		return true;
	}
}
