/*
 * Builds a title bar by inflating comm_title_three into this RelativeLayout, then fills its left
 * text, center text and right icon from the TitleThree XML attributes. Each child is changed only
 * when its attribute is present; otherwise it keeps whatever text and visibility the layout gives
 * it. One shared click listener serves the left text and the right icon, and the getters expose
 * the children for further changes.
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
 * V 自定义布局3
 */
public class TitleThreeView extends RelativeLayout {

    public TitleThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleThreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private TextView tvLeft;

    private TextView tvCenter;

    private ImageView ivRight;

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.comm_title_three, this, true);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        // The id is tv_right but the view is used as an ImageView, so the layout must declare it
        // as one for this cast to succeed.
        ivRight = (ImageView) findViewById(R.id.tv_right);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TitleThree);

        String leftText = array.getString(R.styleable.TitleThree_leftThreeText);
        if (StringUtils.isNotEmpty(leftText)) {
            tvLeft.setText(leftText);
            tvLeft.setBackgroundResource(R.drawable.nav_bg_selector);
            tvLeft.setVisibility(VISIBLE);
        }
        Drawable rightIcon = array.getDrawable(R.styleable.TitleThree_rightThreeBg);
        if (rightIcon != null) {
            ivRight.setImageDrawable(rightIcon);
            ivRight.setBackgroundResource(R.drawable.nav_bg_selector);
            ivRight.setVisibility(VISIBLE);
        }

        String centerText = array.getString(R.styleable.TitleThree_centerThreeText);
        if (StringUtils.isNotEmpty(centerText)) {
            tvCenter.setText(centerText);
            tvCenter.setVisibility(VISIBLE);
        }
        array.recycle();
        setBackgroundColor(context.getResources().getColor(R.color.c_232730));
    }



    /**
     * The left text and the right icon get the same listener, so it must compare view ids to know
     * which was tapped; the center text gets none.
     */
    public void setmOnClickListener(View.OnClickListener mOnClickListener) {
        ivRight.setOnClickListener(mOnClickListener);
        tvLeft.setOnClickListener(mOnClickListener);
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public ImageView getIvRight() {
        return ivRight;
    }
}
