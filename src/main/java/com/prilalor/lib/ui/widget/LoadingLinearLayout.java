/*
 * Shows a loading overlay: it inflates the spinner layout into itself, fills its background with a
 * fixed colour, and switches visibility while attaching or clearing a rotate animation on the
 * image.
 */
package com.prilalor.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilalor.lib.R;

/**
 * 加载进度条
 */
public class LoadingLinearLayout extends LinearLayout {

    private Animation mRotateAnim;
    private ImageView ivLoading;

    public LoadingLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public LoadingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout and ivLoading
        // can be found right away.
        LayoutInflater.from(context).inflate(R.layout.comm_loading, this, true);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        mRotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        setBackgroundColor(getResources().getColor(R.color.c_eff4f7));
    }

    public void show() {
        setVisibility(VISIBLE);
        // Any earlier animation is cleared before the rotate animation is attached again, so
        // repeated show calls do not stack animations.
        ivLoading.clearAnimation();
        ivLoading.setAnimation(mRotateAnim);
    }

    public void hide() {
        // Hiding also clears the animation, so nothing keeps running while the view is gone.
        setVisibility(GONE);
        ivLoading.clearAnimation();
    }
}
