/*
 * Touch handler contract: consumes MotionEvents, reports scaling and dragging state, and forwards
 * gestures to a listener.
 */
package com.prilalor.lib.ui.widget.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
