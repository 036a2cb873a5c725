/*
 * Feeds a pull-to-refresh list of messages, showing one placeholder row (a no-news tip, a loading
 * indicator or a network tip) unless the data state is SUCCESS with entries. Message rows get a
 * title and icon chosen by the trimmed type string, plus a date and content. The icon switches to
 * its alternate drawable when the message id is above infoId. The caller sets dataState and
 * infoId; setDataState redraws at once, while a new infoId takes effect on the next bind.
 */
package com.prilalor.work.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.ui.adapter.AptPullToBaseAdapter;
import com.prilalor.lib.ui.widget.LoadingLinearLayout;
import com.prilalor.lib.ui.widget.MTextView;
import com.prilalor.lib.ui.widget.TipInfoLinearLayout;
import com.prilalor.lib.ui.widget.VCustomDialog;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.work.R;
import com.prilalor.work.bean.InformationEntity;

import java.util.List;

public class InformationListAdapter extends AptPullToBaseAdapter<InformationEntity> {
	
	// 数据加载状态
	private DataState dataState = DataState.DEFAULT;
	/**
	 * Threshold compared with each message id: strictly greater ids get the *_weidu drawables, and
	 * equal or lower ids get the plain ones; it starts at 0, so until it is set every positive id
	 * is above it.
	 */
	private int infoId;
	private VCustomDialog mVDialog;
	private int phoneClickIndex;
	private LoadingLinearLayout loadingLinearLayout;
	
	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public InformationListAdapter(Context context,List<InformationEntity> mDatas) {
		super(context, mDatas);
		init();
	}
	
	@Override
	public void setDataState(DataState dataState) {
		this.dataState = dataState;
		this.notifyDataSetChanged();
	}

	@Override
	public DataState getDataState() {
		return dataState;
	}

	@Override
	public int getItemCount() {
		// Returns one row for every state except a non-empty SUCCESS, so the placeholder branch
		// has a row to draw into.
		if(DataState.SUCCESS==this.dataState&&getDataCount()>0){
		return getDataCount();
		}else{
			return 1;
		}
	}

	private void init() {
		loadingLinearLayout = new LoadingLinearLayout(context);
		// Uses the same 150dp top offset as the order list; one loading view instance serves every
		// placeholder row.
		loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
		
	}

	class ViewHolder{
		private CheckBox cbCheckInfo;
		private ImageView ivInfoIco;
		private MTextView tvInfoIntroduction;
		private TextView tvInfoTitle;
		private TextView tvInfoDate;
		private RelativeLayout rlSelectInfo;
	}
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		loadingLinearLayout.hide();
		ViewHolder viewHolder; 
		// SUCCESS with no entries counts as NULL here, so an empty result shows the no-news tip.
		if(dataState==DataState.NULL || (dataState == DataState.SUCCESS && getDataCount() == 0)){
			TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_nonews,
					R.string.info_is_null, 0, 0);
			ImageView ivTip = tipInfoLinearLayout.getTipImageView();
			ivTip.setPadding(ivTip.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
					ivTip.getPaddingRight(), ivTip.getPaddingBottom());
			tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
			return tipInfoLinearLayout;
		}else if(dataState == DataState.LOADING||dataState == DataState.DEFAULT){
			loadingLinearLayout.show();
			return loadingLinearLayout;
		}else if(dataState==DataState.ERROR){
			TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd,
					R.string.comm_network_toast_tip, R.string.comm_dropdown_tip_info, 0);
			ImageView ivTip = tipInfoLinearLayout.getTipImageView();
			ivTip.setPadding(ivTip.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
					ivTip.getPaddingRight(), ivTip.getPaddingBottom());
			tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
			return tipInfoLinearLayout;
		}else{
		
			// A recycled view is reused only when its tag is a ViewHolder; otherwise
			// adp_information_item is inflated and its children are cached in a new holder.
			if (convertView == null||convertView.getTag()==null||!(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.adp_information_item,
						null);
				viewHolder.cbCheckInfo = (CheckBox) convertView
					.findViewById(R.id.cb_check_info);
				viewHolder.tvInfoTitle = (TextView) convertView.findViewById(R.id.tv_info_title);
				viewHolder.tvInfoIntroduction = (MTextView) convertView.findViewById(R.id.tv_info_introduction);
				viewHolder.tvInfoDate = (TextView) convertView.findViewById(R.id.tv_info_date);
				viewHolder.rlSelectInfo = (RelativeLayout)convertView.findViewById(R.id.rl_select_info);
				viewHolder.ivInfoIco = (ImageView) convertView.findViewById(R.id.iv_info_ico);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			InformationEntity entity = getByPosition(position);
			String type = entity.getType();
			// A null, blank or unknown type gets no title and no icon, so a reused row keeps nothing
			// of the previous message.
			viewHolder.tvInfoTitle.setText("");
			viewHolder.ivInfoIco.setBackgroundResource(0);
			// The type is trimmed before comparing, so " 2 " matches "2".
			if(type!=null &&!type.trim().equals("")){
				if(type.trim().equals("2")){
					viewHolder.tvInfoTitle.setText(mContext.getResources().getString(R.string.system_message));
					// With infoId 10, a type "2" message with id 12 gets news_xitong_weidu, while
					// one with id 10 gets news_xitong.
					if(getInfoId()<entity.getId()){
						viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_xitong_weidu);
					}else{
						viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_xitong);
					}
				}else if(type.trim().equals("1")){
					viewHolder.tvInfoTitle.setText(mContext.getResources().getString(R.string.order_message));
					if(getInfoId()<entity.getId()){
						viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_order_weidu);
					}else{
						viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_order);
					}
				}else if(type.trim().equals("3")){
					viewHolder.tvInfoTitle.setText(mContext.getResources().getString(R.string.activity_message));
					if(getInfoId()<entity.getId()){
						viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_order_weidu);
					}else{
						viewHolder.ivInfoIco.setBackgroundResource(R.drawable.news_order);
					}
				}
			}
			// Every type gets its date and content.
			viewHolder.tvInfoDate.setText(entity.getSendTimeStr());
			// Content goes through StringUtils.toNewline before setMText, and its colour is set
			// again on every bind.
			viewHolder.tvInfoIntroduction.setMText(StringUtils.toNewline(entity.getContent()));
			viewHolder.tvInfoIntroduction.setTextColor(mContext.getResources().getColor(R.color.c_b5b8be));
			viewHolder.rlSelectInfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			return convertView;
		
		}
		
	}
	
}
