/*
 * Builds a title bar by inflating comm_title_two into this RelativeLayout and filling its left
 * icon, center text and right icon from the TitleTwo XML attributes. A child is changed only when
 * its attribute is set, so unset ones keep the layout's defaults, and set icons also get the
 * nav_bg_selector background. Both icons share one click listener, and the getters give access to
 * the children.
 */
package com.prilalor.lib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.StringUtils;

/**
 * V 自定义布局
 */
public class TitleTwoView extends RelativeLayout {

    public TitleTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleTwoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private ImageView ivLeft;

    private TextView tvCenter;

    private ImageView ivRight;

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.comm_title_two, this, true);
        ivLeft = (ImageView) findViewById(R.id.tv_left);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivRight = (ImageView) findViewById(R.id.tv_right);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TitleTwo);


        Drawable leftIcon = array.getDrawable(R.styleable.TitleTwo_leftTwoBg);
        if (leftIcon != null) {
            ivLeft.setImageDrawable(leftIcon);
            ivLeft.setBackgroundResource(R.drawable.nav_bg_selector);
            ivLeft.setVisibility(VISIBLE);
        }

        // The first array is recycled and the same TitleTwo attributes are obtained again, so the
        // remaining reads use this second array.
        array.recycle();
        array = context.obtainStyledAttributes(attrs,
                R.styleable.TitleTwo);
        Drawable rightIcon = array.getDrawable(R.styleable.TitleTwo_rightTwoBg);
        if (rightIcon != null) {
            ivRight.setImageDrawable(rightIcon);
            ivRight.setBackgroundResource(R.drawable.nav_bg_selector);
            ivRight.setVisibility(VISIBLE);
        }

        String centerText = array.getString(R.styleable.TitleTwo_centerTwoText);
        if (StringUtils.isNotEmpty(centerText)) {
            tvCenter.setText(centerText);
            tvCenter.setVisibility(VISIBLE);
        }
        // Recycled only after its last read, because a TypedArray must not be used once it is
        // returned.
        array.recycle();

        setBackgroundColor(context.getResources().getColor(R.color.c_232730));
    }



    /**
     * The left and right icons get the same listener, so it must compare view ids to know which
     * was tapped; the center text gets none.
     */
    public void setmOnClickListener(View.OnClickListener mOnClickListener) {
        ivRight.setOnClickListener(mOnClickListener);
        ivLeft.setOnClickListener(mOnClickListener);
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public ImageView getIvRight() {
        return ivRight;
    }
}
