package com.prilalor.lib.ui.widget.wheel;

/**
 * Wheel clicked listener interface
 * 当点击了 wheel item时调用
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * 当点击了 wheel item触发，点击选择触发
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
