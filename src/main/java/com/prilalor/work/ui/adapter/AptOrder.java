/*
 * Feeds a pull-to-refresh list of orders, replacing the rows with a single empty, loading or error
 * placeholder unless the data state is SUCCESS with at least one entry. Each order row shows its
 * details, including a stacked list of its detail items. Only the first row, and only when index
 * is 1, also shows the state button, time and price. Tapping the contact area asks before starting
 * a call to that row's receive phone. Tapping the state button asks before a worker thread sends a
 * state update for the first order, and mHandler then either sets that order to state 5 or removes
 * it.
 */
package com.prilalor.work.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.common.JsonKeyConstant;
import com.prilalor.lib.ui.adapter.AptPullToBaseAdapter;
import com.prilalor.lib.ui.widget.LoadingLinearLayout;
import com.prilalor.lib.ui.widget.TipInfoLinearLayout;
import com.prilalor.lib.ui.widget.VCustomDialog;
import com.prilalor.lib.ui.widget.VCustomLoadingDialog;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.work.R;
import com.prilalor.work.bean.OrderDetailEntity;
import com.prilalor.work.bean.OrderEntity;
import com.prilalor.work.net.ServerHelper;

import java.util.List;

public class AptOrder extends AptPullToBaseAdapter<OrderEntity> {

	// 数据加载状态
	private DataState dataState = DataState.DEFAULT;
	/**
	 * Only compared with 1 in getItemView; together with position 0 it decides whether the state
	 * button, time and price are visible.
	 */
	private int index;
	private LoadingLinearLayout loadingLinearLayout;
	private Resources res;
	private VCustomLoadingDialog vCustomLoadingDialog;
	/**
	 * Written by the update thread started in loadingClick and read by mHandler once that thread's
	 * message arrives; it holds the latest reply only.
	 */
	private JsonResultEntity<String> orderStateJsonResultEntity;

	public AptOrder(Context context, List<OrderEntity> mDatas) {
		super(context, mDatas);
		this.res = context.getResources();
		init();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private void init() {
		loadingLinearLayout = new LoadingLinearLayout(context);
		// The 150dp top padding, converted to pixels, moves the indicator down inside its single
		// row; this one instance is returned for every loading row.
		loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
	}

	/**
	 * Every state change redraws the list, because getItemCount and getItemView both branch on
	 * dataState.
	 */
	@Override
	public void setDataState(DataState dataState) {
		this.dataState = dataState;
		AptOrder.this.notifyDataSetChanged();
	}

	@Override
	public DataState getDataState() {
		return this.dataState;
	}

	@Override
	public int getItemCount() {
		// Any state other than a non-empty SUCCESS yields exactly one row, which holds the
		// placeholder: SUCCESS with 0 orders gives 1, and SUCCESS with 3 orders gives 3.
		if (DataState.SUCCESS == this.dataState && getDataCount() > 0) {
			return getDataCount();

		} else {
			return 1;
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// Hiding first means the shared loading view is shown again only by the LOADING/DEFAULT
		// branch.
		loadingLinearLayout.hide();
		ViewHolder viewHolder;
		// SUCCESS with no data is treated like NULL, so a list emptied by a delete shows the
		// no-order tip.
		if (this.dataState == DataState.NULL || (this.dataState == DataState.SUCCESS && getDataCount() == 0)) {
			
			
			TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd,
					R.string.order_info_is_null, R.string.order_info_is_null_tip, 0);
			ImageView ivTip = tipInfoLinearLayout.getTipImageView();
			ivTip.setPadding(ivTip.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
					ivTip.getPaddingRight(), ivTip.getPaddingBottom());
			tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
			return tipInfoLinearLayout;
		} else if (this.dataState == DataState.LOADING
				|| this.dataState == DataState.DEFAULT) {
			loadingLinearLayout.show();
			return loadingLinearLayout;
		} else if (this.dataState == DataState.ERROR) {
			
			TipInfoLinearLayout tipInfoLinearLayout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd,
					R.string.comm_network_toast_tip, R.string.comm_dropdown_tip_info, 0);
			ImageView ivTip = tipInfoLinearLayout.getTipImageView();
			ivTip.setPadding(ivTip.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
					ivTip.getPaddingRight(), ivTip.getPaddingBottom());
			tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
			return tipInfoLinearLayout;
		} else {

			// A recycled view is reused only when its tag is a ViewHolder; otherwise item_order is
			// inflated and its children are looked up once and cached in a new holder.
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.item_order, null);

				viewHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
				viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				viewHolder.llContact = (LinearLayout) convertView.findViewById(R.id.llContact);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				viewHolder.tvState = (TextView) convertView.findViewById(R.id.tvState);
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				viewHolder.tv_worker_info = (TextView) convertView.findViewById(R.id.tv_worker_info);
				viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				viewHolder.tv_detail_name = (TextView) convertView.findViewById(R.id.tv_detail_name);
				viewHolder.tv_detail_unit = (TextView) convertView.findViewById(R.id.tv_detail_unit);
				viewHolder.tv_detail_number = (TextView) convertView.findViewById(R.id.tv_detail_number);
				viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			OrderEntity entity = getByPosition(position);
			viewHolder.tvTime.setText(entity.getComeTime());
			viewHolder.tv_price.setText(StringUtils.getHtmlStr(R.string.order_price, (entity.getAmount()+res.getString(R.string.order_yuan))));
			viewHolder.tv_worker_info.setText(entity.getReceiveMan()+"  "+entity.getReceivePhone());
			viewHolder.tvName.setText(entity.getName());
			viewHolder.tv_address.setText(entity.getAddress());
			viewHolder.tv_remark.setText(entity.getRemark());
			viewHolder.tvState.setText(getOrderStateText(entity.getState()));
			
			// For example, details ("ABCDEFGHIJKL", price 20, unit "h", number 2) and ("Tap", 5,
			// "m", 1) give the columns "ABCDEFGHIJ...\nTap", "20 h\n5 m" and "X2\nX1"; names
			// longer than 10 characters keep their first 10 plus "...".
			int orderDetailEntityCount = entity.getDetailList().size();
			String detailName = "";
			String detailMoney = "";
			String detailNum = "";
			for (int i = 0; i < orderDetailEntityCount; i++) {
				OrderDetailEntity detailEntity = entity.getDetailList().get(i);
				String name = detailEntity.getName();
				if(name.length()>10){
					
					name = name.substring(0, 10)+"...";
				}
				detailName +=name;
				detailMoney +=detailEntity.getPrice()+" "+detailEntity.getUnit();
				detailNum += "X"+ detailEntity.getNumber();
				
				// Separators go only between entries, so the three columns line up line by line
				// and have no trailing newline.
				if(i!=orderDetailEntityCount-1){
					detailName +="\n";
					detailMoney +="\n";
					detailNum +="\n";
				}
				
			}
			viewHolder.tv_detail_name.setText(detailName);
			viewHolder.tv_detail_unit.setText(detailMoney);
			viewHolder.tv_detail_number.setText(detailNum);
			
			
			
			// Visibility is set both ways on every bind, so a recycled row that was bound at
			// position 0 does not keep showing these views.
			if(index==1&&position==0){
				 viewHolder.tv_order_state.setVisibility(View.VISIBLE);
				 viewHolder.tvTime.setVisibility(View.VISIBLE);
				 viewHolder.tv_price.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tv_order_state.setVisibility(View.GONE);
				viewHolder.tvTime.setVisibility(View.GONE);
				 viewHolder.tv_price.setVisibility(View.GONE);
			}
			
			// State 4 picks one label and every other state picks the other; the dialog in
			// mOnClickListener uses the same split for its text.
			if(entity.getState()==4){
				viewHolder.tv_order_state.setText(R.string.order_services);
			}else{
				viewHolder.tv_order_state.setText(R.string.order_services_success);
			}
			

			// The position is stored as the tag so the shared listener can tell which order's
			// contact was tapped.
			viewHolder.llContact.setTag(position);
			viewHolder.llContact.setOnClickListener(mOnClickListener);
			
			
			viewHolder.tv_order_state.setOnClickListener(mOnClickListener);
			return convertView;
		}
	}

	/**
	 * 返回订单状态对应的文字资源
	 */
	private int getOrderStateText(int state) {
		// States other than 4, 5 and 6 fall back to the same text as state 4.
		int stateInt = R.string.order_state_one;
		switch (state) {
		case 4:
			stateInt = R.string.order_state_one;
			break;
		case 5:
			stateInt = R.string.order_state_two;
			break;
		case 6:
			stateInt = R.string.order_state_three;
			break;
		}
		return stateInt;
	}

	/**
	 * One instance is shared by every row; it tells the two clickable views apart by their id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_order_state:
				VCustomDialog mVDialog = new VCustomDialog(mContext,loadingClick);
				int title = R.string.order_success_tip;
				int btn = R.string.comm_dia_ok;
				// The state button is only visible on the first row, so the dialog and the later
				// update always use the order at position 0.
				OrderEntity entity = getByPosition(0);
				if(entity.getState()==4){
					title = R.string.order_go_tip;
					btn = R.string.comm_dia_go;
				}else{
					title = R.string.order_success_tip;
					btn = R.string.comm_dia_ok;
				}
				mVDialog.setCusContent(res.getString(title));
				mVDialog.setOkTitle(context.getString(btn));
				mVDialog.show();
				break;
			case R.id.llContact:
				// Kept in phoneIndex because the call starts later, from the confirm callback of
				// the dialog in click.
				phoneIndex = Integer.parseInt(v.getTag().toString());
				OrderEntity orderEntity = getByPosition(phoneIndex);
				mVDialog = new VCustomDialog(mContext,click);
				mVDialog.setCusContent(res.getString(R.string.phone_tip_info,orderEntity.getReceiveMan()));
				mVDialog.setOkTitle(context.getString(R.string.comm_dial_lbl));
				mVDialog.show();
				break;
			}
		}
	};
	
	private int phoneIndex;
	/**
	 * On confirm, builds a tel: URI from the receive phone of the order at phoneIndex and starts
	 * it with ACTION_CALL.
	 */
	VCustomDialog.DialogClick click = new VCustomDialog.DialogClick() {
		@Override
		public void onClick(View v) {
			OrderEntity orderEntity = getByPosition(phoneIndex);
			//启动拨号程序
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"	+ orderEntity.getReceivePhone()));
			context.startActivity(intent);

		}

		@Override
		public void onCancelClick(View v) {
		}
	};
	
	VCustomDialog.DialogClick loadingClick = new VCustomDialog.DialogClick() {
		@Override
		public void onClick(View v) {
			vCustomLoadingDialog = new VCustomLoadingDialog(mContext);
			vCustomLoadingDialog.show();
			// The request runs off the main thread; its result is kept in
			// orderStateJsonResultEntity, and message 0 wakes mHandler, which does all the view
			// work.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					orderStateJsonResultEntity = ServerHelper.getInstance().orderUpdateState(getByPosition(0).getId());
					mHandler.sendEmptyMessage(0);
				}
			}).start();
		}

		@Override
		public void onCancelClick(View v) {
		}
	};
	
	/**
	 * Built without a Looper argument, so it handles messages on the thread that created the
	 * adapter; it first dismisses the loading dialog opened in loadingClick.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			vCustomLoadingDialog.dismiss();
			if (!JsonKeyConstant.c_success.equals(orderStateJsonResultEntity.getCode())) {
				ToastUtils.show(R.string.order_update_state_fail);
			}else{
				// Reply data "5" keeps the first order and sets it to state 5; any other
				// successful reply removes it, and an emptied list switches to NULL so the
				// no-order tip appears.
				if ("5".equals(orderStateJsonResultEntity.getData().trim())) {
					getByPosition(0).setState(5);
					notifyDataSetChanged();
				} else {
					delete(0);
					if(getDataCount()==0){
						AptOrder.this.setDataState(DataState.NULL);
					}
					notifyDataSetChanged();
				}
				ToastUtils.show(R.string.order_update_state_success);
			}

		}
	};

	/**
	 * Caches the child views of one item_order row so that rebinding skips findViewById.
	 */
	class ViewHolder {
		private LinearLayout llContact;// 工作人员联系套装
		private TextView tv_worker_info;// 工作人员信息
		private TextView tvTime;// 工作到达事件
		private TextView tvName;// 工作名字
		private TextView tvState;// 工作状态

		private TextView tv_address;// 工作地址
		private TextView tv_detail_name;// 工作项名字
		private TextView tv_detail_unit;// 工作项money
		private TextView tv_detail_number;// 工作项number

		private TextView tv_price;// 订单价值
		private TextView tv_remark;// 订单备注
		private TextView tv_order_state;// 订单状态
	}
}
