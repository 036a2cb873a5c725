package com.prilalor.lib.ui.widget.wheel;

/**
 * Called when a wheel starts and when it finishes scrolling, each time with the wheel concerned.
 */
public interface OnWheelScrollListener {
    /**
     * 当滚动开始时触发
     *
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚动结束时触发
     *
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
