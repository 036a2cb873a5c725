/*
 * A title bar with an optional left image, centre text, right image and right text, inflated from
 * comm_title_eight. initView fills and shows each part only when its XML attribute is set, gives
 * the clickable parts the nav_bg_selector background, and then paints the bar with the c_232730
 * color. One listener passed to setmOnClickListener is shared by the left image, the right image
 * and the right text, so it has to tell them apart by view id. The centre text gets no listener.
 * Only AttributeSet constructors exist, so the bar can only be built with an AttributeSet, as when
 * it is inflated from XML.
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

public class TitleEightView extends RelativeLayout{

    private ImageView ivLeft;
    private TextView tvCenter;
    private ImageView ivRight;
    private TextView  tvRight;
    public TitleEightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleEightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot set to true, the layout's views become children of this bar, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.comm_title_eight, this, true);
        ivLeft = (ImageView)this.findViewById(R.id.iv_left);
        tvCenter = (TextView)this.findViewById(R.id.tv_center);
        ivRight = (ImageView)this.findViewById(R.id.iv_right);
        tvRight = (TextView)this.findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleEight);
        Drawable imageDrawable = typedArray.getDrawable(R.styleable.TitleEight_leftEightBg);
        if(imageDrawable != null){
            ivLeft.setImageDrawable(imageDrawable);
            ivLeft.setBackgroundResource(R.drawable.nav_bg_selector);
            ivLeft.setVisibility(View.VISIBLE);
        }
        // The same local variable is reused for the right drawable, because the left one has
        // already been applied.
        imageDrawable = typedArray.getDrawable(R.styleable.TitleEight_rightEightBg);
        if(imageDrawable != null){
            ivRight.setImageDrawable(imageDrawable);
            ivRight.setBackgroundResource(R.drawable.nav_bg_selector);
            ivRight.setVisibility(View.VISIBLE);
        }

        String centerText =  typedArray.getString(R.styleable.TitleEight_centerEightText);
        if(StringUtils.isNotEmpty(centerText)){
            tvCenter.setText(centerText);
            tvCenter.setVisibility(View.VISIBLE);
        }
        String rightText =  typedArray.getString(R.styleable.TitleEight_rightEightText);
        if(StringUtils.isNotEmpty(rightText)){
            tvRight.setText(rightText);
            tvRight.setBackgroundResource(R.drawable.nav_bg_selector);
            tvRight.setVisibility(View.VISIBLE);
        }
        typedArray.recycle();
        // This runs after the attributes are read, so it replaces any background given to the bar
        // in XML.
        this.setBackgroundColor(context.getResources().getColor(R.color.c_232730));

    }

    /**
     * Each call replaces the earlier listener on these three views.
     */
    public void setmOnClickListener(OnClickListener onClickListener){
        ivRight.setOnClickListener(onClickListener);
        ivLeft.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);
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

    public TextView getTvRight() {
        return tvRight;
    }
}
