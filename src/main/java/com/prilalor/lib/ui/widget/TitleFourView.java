/*
 * A title bar with an optional left image, centre text and right text, inflated from
 * comm_title_four. initView applies each XML attribute only when it is set, making that part
 * visible. The left image and right text also get the nav_bg_selector background, and then the bar
 * is painted with the c_232730 color. One listener from setmOnClickListener is shared by the left
 * image, the right text and the centre text, so it tells them apart by view id. Both constructors
 * take an AttributeSet, as when the bar is inflated from XML.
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

public class TitleFourView extends RelativeLayout{

    private ImageView ivLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private Context context;
    public TitleFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public TitleFourView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot is set to true, so the layout's views are added under this bar and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.comm_title_four, this, true);
        ivLeft = (ImageView)this.findViewById(R.id.tv_left);
        tvCenter = (TextView)this.findViewById(R.id.tv_center);
        tvRight = (TextView)this.findViewById(R.id.tv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleFour);
        Drawable imageDrawable = typedArray.getDrawable(R.styleable.TitleFour_leftFourBg);
        if(imageDrawable != null){
            ivLeft.setImageDrawable(imageDrawable);
            ivLeft.setBackgroundResource(R.drawable.nav_bg_selector);
            ivLeft.setVisibility(View.VISIBLE);
        }
        // The right text is read before the centre text, but the order does not matter because the
        // two parts are set independently.
        String rightText =  typedArray.getString(R.styleable.TitleFour_rightFourText);
        if(StringUtils.isNotEmpty(rightText)){
            tvRight.setText(rightText);
            tvRight.setBackgroundResource(R.drawable.nav_bg_selector);
            tvRight.setVisibility(View.VISIBLE);
        }
        String centerText =  typedArray.getString(R.styleable.TitleFour_centerFourText);
        if(StringUtils.isNotEmpty(centerText)){
            tvCenter.setText(centerText);
            tvCenter.setVisibility(View.VISIBLE);
        }
        typedArray.recycle();
        // This is applied last, so it replaces any XML background on the bar.
        this.setBackgroundColor(context.getResources().getColor(R.color.c_232730));
    }

    /**
     * Each call replaces the earlier listener on all three views.
     */
    public void setmOnClickListener(OnClickListener onClickListener){
        tvRight.setOnClickListener(onClickListener);
        ivLeft.setOnClickListener(onClickListener);
        tvCenter.setOnClickListener(onClickListener);
    }

    public ImageView getTvLeft() {
        return ivLeft;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public TextView getTvRight() {
        return tvRight;
    }

}
