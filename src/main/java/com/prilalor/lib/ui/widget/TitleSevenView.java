/*
 * A title bar with an optional left text, centre text, right image and right text, inflated from
 * comm_title_seven. initView fills and shows each part only when its XML attribute is set. It
 * gives the left text, right image and right text the nav_bg_selector background, then paints the
 * bar with the c_232730 color. setmOnClickListener shares one listener among the left text, the
 * right image and the right text, and the centre text gets none, so the listener has to tell the
 * views apart by view id. Both constructors need an AttributeSet, as supplied when the bar is
 * inflated from XML.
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

public class TitleSevenView extends RelativeLayout{

    private TextView tvLeft;
    private TextView tvCenter;
    private ImageView ivRight;
    private TextView  tvRight;
    public TitleSevenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleSevenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Because attachToRoot is true, the inflated views hang under this bar, and that is why
        // the lookups below succeed.
        LayoutInflater.from(context).inflate(R.layout.comm_title_seven, this, true);
        tvLeft = (TextView)this.findViewById(R.id.tv_left);
        tvCenter = (TextView)this.findViewById(R.id.tv_center);
        ivRight = (ImageView)this.findViewById(R.id.iv_right);
        tvRight = (TextView)this.findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleSeven);
        String leftText =  typedArray.getString(R.styleable.TitleSeven_leftSevenText);
        if(StringUtils.isNotEmpty(leftText)){
            tvLeft.setText(leftText);
            tvLeft.setBackgroundResource(R.drawable.nav_bg_selector);
            tvLeft.setVisibility(View.VISIBLE);
        }
        // A right image and a right text can both be shown at once, because each is controlled
        // only by its own attribute.
        Drawable imageDrawable = typedArray.getDrawable(R.styleable.TitleSeven_rightSevenBg);
        if(imageDrawable != null){
            ivRight.setImageDrawable(imageDrawable);
            ivRight.setBackgroundResource(R.drawable.nav_bg_selector);
            ivRight.setVisibility(View.VISIBLE);
        }
        String centerText =  typedArray.getString(R.styleable.TitleSeven_centerSevenText);
        if(StringUtils.isNotEmpty(centerText)){
            tvCenter.setText(centerText);
            tvCenter.setVisibility(View.VISIBLE);
        }
        String rightText =  typedArray.getString(R.styleable.TitleSeven_rightSevenText);
        if(StringUtils.isNotEmpty(rightText)){
            tvRight.setText(rightText);
            tvRight.setBackgroundResource(R.drawable.nav_bg_selector);
            tvRight.setVisibility(View.VISIBLE);
        }
        typedArray.recycle();
        // This runs after the attributes are applied, so it replaces any background declared on
        // the bar in XML.
        this.setBackgroundColor(context.getResources().getColor(R.color.c_232730));

    }

    /**
     * The centre text is left without a listener, and each call replaces the listeners set
     * earlier.
     */
    public void setmOnClickListener(OnClickListener onClickListener){
        ivRight.setOnClickListener(onClickListener);
        tvLeft.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);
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

    public TextView getTvRight() {
        return tvRight;
    }


}
