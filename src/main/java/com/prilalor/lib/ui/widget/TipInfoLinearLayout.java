/*
 * A tip panel that shows an image, a main message, a remark and a refresh button inside a scroll
 * view, built from the common_tip_info layout. Content comes either from XML attributes or from
 * resource ids passed to the second constructor. It can be changed later through the setters, and
 * each setter also makes its view visible. reInitView hides every part so that a caller can then
 * call only the setters it needs, while show and hide toggle the whole panel. Callers attach
 * behaviour to the button through getRefreshButton, because the class sets no listener on it.
 */
package com.prilalor.lib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;

public class TipInfoLinearLayout extends LinearLayout{

	private ImageView mTipImageView;
	private TextView mTipInfoTextView;
	private TextView mTipRemarkTextView;
	private Button mRefreshButton;
	private ScrollView mainScrollView;
	
	/**
	 * In the XML constructor each styled attribute is applied only when it is present and accepted
	 * by StringUtils.isNotEmpty or non-null. A view whose attribute is absent keeps whatever text,
	 * image and visibility the layout gives it.
	 */
	public TipInfoLinearLayout(Context context,AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_tip_info, this, true); 
        
        mainScrollView = (ScrollView)findViewById(R.id.mainScrollView);
        mTipImageView = (ImageView)findViewById(R.id.iv_tip_image);
        mTipInfoTextView = (TextView)findViewById(R.id.tv_tip_info);
        mTipRemarkTextView = (TextView)findViewById(R.id.tv_tip_remark);
        mRefreshButton = (Button)findViewById(R.id.bt_tip_refresh);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TipInfoLinearLayout);

        Drawable imageDrawable = typedArray.getDrawable(R.styleable.TipInfoLinearLayout_tipImage);
        if(imageDrawable != null){
            mTipImageView.setImageDrawable(imageDrawable);
        }
        
        String tipInfo =  typedArray.getString(R.styleable.TipInfoLinearLayout_tipInfo);
        if(StringUtils.isNotEmpty(tipInfo)){
        	mTipInfoTextView.setText(tipInfo);
        }
        
        String tipRemark =  typedArray.getString(R.styleable.TipInfoLinearLayout_tipRemark);
        if(StringUtils.isNotEmpty(tipRemark)){
            mTipRemarkTextView.setText(tipRemark);
            mTipRemarkTextView.setVisibility(View.VISIBLE);
        }
       
        String tipButtonText =  typedArray.getString(R.styleable.TipInfoLinearLayout_tipButtonText);
        if(StringUtils.isNotEmpty(tipButtonText)){
        	mRefreshButton.setText(tipButtonText);
        	mRefreshButton.setVisibility(View.VISIBLE);
        }
        
        
        // Recycling hands the TypedArray back to the framework, so it must not be read after this
        // line.
        typedArray.recycle();
    }
	
	/**
	 * A resource id of 0 means "not given" for every argument, since 0 is never a valid Android
	 * resource id. For example, passing 0 for tipRemarkResId leaves the remark untouched and does
	 * not make it visible here.
	 */
	public TipInfoLinearLayout(Context context, int tipImageResId,int tipInfoResId,int tipRemarkResId,int tipButtonTextResId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.common_tip_info, this, true); 
        
        mainScrollView = (ScrollView)findViewById(R.id.mainScrollView);
        mTipImageView = (ImageView)findViewById(R.id.iv_tip_image);
        mTipInfoTextView = (TextView)findViewById(R.id.tv_tip_info);
        mTipRemarkTextView = (TextView)findViewById(R.id.tv_tip_remark);
        mRefreshButton = (Button)findViewById(R.id.bt_tip_refresh);
        
        if(tipImageResId != 0){
            mTipImageView.setImageResource(tipImageResId);
        }
        
        if(tipInfoResId != 0){
        	mTipInfoTextView.setText(tipInfoResId);
        }
        
        if(tipRemarkResId != 0){
            mTipRemarkTextView.setText(tipRemarkResId);
            mTipRemarkTextView.setVisibility(View.VISIBLE);
        }
       
        if(tipButtonTextResId != 0){
        	mRefreshButton.setText(tipButtonTextResId);
        	mRefreshButton.setVisibility(View.VISIBLE);
        }
    }
	
	public Button getRefreshButton(){
		return mRefreshButton;
	}
	
	public ImageView getTipImageView(){
		return mTipImageView;
	}
	
	public TextView getTipInfoTextView(){
		return mTipInfoTextView;
	}
	
	public TextView getTipRemarkTextView(){
		return mTipRemarkTextView;
	}
	
	/**
	 * 设置提示信息
	 * @param resid
	 */
	public void setTipInfo(int resid){
		mTipInfoTextView.setText(resid);
		mTipInfoTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置提示信息
	 * @param strRes
	 */
	public void setTipInfo(String strRes){
		mTipInfoTextView.setText(strRes);
		mTipInfoTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * This is overridden to paint the inner scroll view instead of this layout, so the panel's own
	 * background stays as it is.
	 */
	@Override
	public void setBackgroundColor(int color) {
		mainScrollView.setBackgroundColor(color);
	}
	
	/**
	 * 设置提示备注
	 * @param resid
	 */
	public void setTipRemark(int resid){
		mTipRemarkTextView.setText(resid);
		mTipRemarkTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置提示备注
	 * @param text
	 */
	public void setTipRemark(String text){
	    // Null becomes an empty string, so the remark view still turns visible but shows no text.
	    if(text == null)
	        text = "";
		mTipRemarkTextView.setText(text);
		mTipRemarkTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置刷新按钮提示文字
	 * @param resid
	 */
	public void setTipRefreshButtonText(int resid){
		mRefreshButton.setText(resid);
		mRefreshButton.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * 主要的显示区域
	 * @return
	 */
	public View getMainView(){
		return mainScrollView;
	}
	
	/**
	 * 设置提示图片
	 */
	public void setTipImage(int resid){
		mTipImageView.setImageResource(resid);
		mTipImageView.setVisibility(View.VISIBLE);
	}
	
	public void setTipImageMarginTop(int marginTop){
	    // The cast assumes the image's parent in the layout is a LinearLayout. marginTop goes
	    // through Utils.dip2px before it is stored, and the params are changed in place and then
	    // set back so the view lays out again.
	    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.mTipImageView.getLayoutParams();
	    layoutParams.topMargin = Utils.dip2px(marginTop);
	    mTipImageView.setLayoutParams(layoutParams);
	}
	
	public void show(){
		this.setVisibility(View.VISIBLE);
	}
	
	public void hide(){
		this.setVisibility(View.GONE);
	}
	
	public void reInitView(){
		// The image becomes INVISIBLE and keeps its space, while the texts and the button become
		// GONE and take no space.
		mTipImageView.setVisibility(View.INVISIBLE);
		mTipInfoTextView.setVisibility(View.GONE);
		mTipRemarkTextView.setVisibility(View.GONE);
		mRefreshButton.setVisibility(View.GONE);
	}
}
