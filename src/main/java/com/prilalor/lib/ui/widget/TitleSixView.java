/*
 * A title bar with an optional left image, three centre texts and a right image, inflated from
 * comm_title_six. initView shows each part only when its XML attribute is set, and only the two
 * images get the nav_bg_selector background. After that the bar is painted with the c_232730
 * color. setmOnClickListener hands one listener to all five parts, so a caller that uses the three
 * centre texts as selectable tabs has to tell them apart by view id. Both constructors take an
 * AttributeSet, as when the bar is inflated from XML.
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

public class TitleSixView extends RelativeLayout{

    private ImageView ivLeft;
    private TextView  tvCenterOne;
    private TextView  tvCenterTwo;
    private TextView  tvCenterThree;
    private ImageView ivRight;
    public TitleSixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleSixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the layout's views are added as children of this bar and can be
        // found by the calls below.
        LayoutInflater.from(context).inflate(R.layout.comm_title_six, this, true);
        ivLeft = (ImageView)this.findViewById(R.id.tv_left);
        tvCenterOne = (TextView)this.findViewById(R.id.tv_center_one);
        tvCenterTwo = (TextView)this.findViewById(R.id.tv_center_two);
        tvCenterThree = (TextView)this.findViewById(R.id.tv_center_three);
        ivRight = (ImageView)this.findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleSix);
        Drawable imageDrawable = typedArray.getDrawable(R.styleable.TitleSix_leftSixBg);
        if(imageDrawable != null){
            ivLeft.setImageDrawable(imageDrawable);
            ivLeft.setBackgroundResource(R.drawable.nav_bg_selector);
            ivLeft.setVisibility(View.VISIBLE);
        }
        // The drawable local is reused for the right image, after the left image has already taken
        // its value.
        imageDrawable = typedArray.getDrawable(R.styleable.TitleSix_rightSixBg);
        if(imageDrawable != null){
            ivRight.setImageDrawable(imageDrawable);
            ivRight.setBackgroundResource(R.drawable.nav_bg_selector);
            ivRight.setVisibility(View.VISIBLE);
        }
        // Each centre text is handled on its own, so any of the three may be shown while the
        // others keep their layout visibility.
        String centerOneText =  typedArray.getString(R.styleable.TitleSix_centerTitleTextSixOne);
        if(StringUtils.isNotEmpty(centerOneText)){
            tvCenterOne.setText(centerOneText);
            tvCenterOne.setVisibility(View.VISIBLE);
        }
        String centerTwoText =  typedArray.getString(R.styleable.TitleSix_centerTitleTextSixTwo);
        if(StringUtils.isNotEmpty(centerTwoText)){
            tvCenterTwo.setText(centerTwoText);
            tvCenterTwo.setVisibility(View.VISIBLE);
        }
        String centerThreeText =  typedArray.getString(R.styleable.TitleSix_centerTitleTextSixThree);
        if(StringUtils.isNotEmpty(centerThreeText)){
            tvCenterThree.setText(centerThreeText);
            tvCenterThree.setVisibility(View.VISIBLE);
        }
        typedArray.recycle();
        // This is applied after all the attributes, so it overrides any background set on the bar
        // in XML.
        setBackgroundColor(context.getResources().getColor(R.color.c_232730));

    }

    /**
     * All five parts get the same listener, and a later call replaces it on each of them.
     */
    public void setmOnClickListener(OnClickListener onClickListener){
        ivRight.setOnClickListener(onClickListener);
        ivLeft.setOnClickListener(onClickListener);
        tvCenterOne.setOnClickListener(onClickListener);
        tvCenterTwo.setOnClickListener(onClickListener);
        tvCenterThree.setOnClickListener(onClickListener);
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

    public TextView getTvCenterThree() {
        return tvCenterThree;
    }

}
