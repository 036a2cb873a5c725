/*
 * A title bar with an optional left image, two centre texts and a right image, inflated from
 * comm_title_five. initView shows each part only when its XML attribute is set, and only the two
 * images get the nav_bg_selector background. It then paints the bar with the c_232730 color.
 * setmOnClickListener gives one listener to all four parts, including both centre texts, so the
 * listener has to tell them apart by view id. Only AttributeSet constructors exist, so the bar is
 * built with an AttributeSet, as when it is inflated from XML.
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

public class TitleFiveView extends RelativeLayout{

    private ImageView ivLeft;
    private TextView  tvCenterOne;
    private TextView  tvCenterTwo;
    private ImageView ivRight;
    public TitleFiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleFiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot set to true, the inflated views become children of this bar, so they
        // can be found by the lookups below.
        LayoutInflater.from(context).inflate(R.layout.comm_title_five, this, true);
        ivLeft = (ImageView)this.findViewById(R.id.tv_left);
        tvCenterOne = (TextView)this.findViewById(R.id.tv_center_one);
        tvCenterTwo = (TextView)this.findViewById(R.id.tv_center_two);
        ivRight = (ImageView)this.findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleFive);
        Drawable imageDrawable = typedArray.getDrawable(R.styleable.TitleFive_leftFiveBg);
        if(imageDrawable != null){
            ivLeft.setImageDrawable(imageDrawable);
            ivLeft.setBackgroundResource(R.drawable.nav_bg_selector);
            ivLeft.setVisibility(View.VISIBLE);
        }
        // The local variable is reused, and the left drawable has already been applied by this
        // point.
        imageDrawable = typedArray.getDrawable(R.styleable.TitleFive_rightFiveBg);
        if(imageDrawable != null){
            ivRight.setImageDrawable(imageDrawable);
            ivRight.setBackgroundResource(R.drawable.nav_bg_selector);
            ivRight.setVisibility(View.VISIBLE);
        }
        String centerOneText =  typedArray.getString(R.styleable.TitleFive_centerTitleTextOne);
        if(StringUtils.isNotEmpty(centerOneText)){
            tvCenterOne.setText(centerOneText);
            tvCenterOne.setVisibility(View.VISIBLE);
        }
        String centerTwoText =  typedArray.getString(R.styleable.TitleFive_centerTitleTextTwo);
        if(StringUtils.isNotEmpty(centerTwoText)){
            tvCenterTwo.setText(centerTwoText);
            tvCenterTwo.setVisibility(View.VISIBLE);
        }
        typedArray.recycle();
        // This comes after the attributes are read, so it overrides any background set on the bar
        // in XML.
        this.setBackgroundColor(context.getResources().getColor(R.color.c_232730));

    }

    /**
     * Both centre texts are clickable here too, and each call replaces the listener set before it.
     */
    public void setmOnClickListener(OnClickListener onClickListener){
        ivRight.setOnClickListener(onClickListener);
        ivLeft.setOnClickListener(onClickListener);
        tvCenterOne.setOnClickListener(onClickListener);
        tvCenterTwo.setOnClickListener(onClickListener);
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvCenterOne() {
        return tvCenterOne;
    }

    public TextView getTvCenterTwo() {
        return tvCenterTwo;
    }

}
