/*
 * Shows an order list as a single page that loads when shown and reloads on a pull from the top.
 * loadData queries with oneDay on a background thread and posts the result to mHandler. On the
 * handler's thread, initRefDataView then replaces the adapter rows. The adapter's data state gates
 * loading, so show() fetches only before the first success or after a failure. There is no paging,
 * and every successful result hides the footer.
 */
package com.prilalor.work.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.JsonKeyConstant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.ui.adapter.AptPullToBaseAdapter.PullState;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.work.R;
import com.prilalor.work.bean.OrderEntity;
import com.prilalor.work.net.ServerHelper;
import com.prilalor.work.ui.adapter.AptOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends FBase {

	private Resources res;
	private PullToRefreshListView lvMain;
	private AptOrder mAptOrder;
	
	/**
	 * Only first-page results are ever posted, so any other message is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constant.operate_New:
				initRefDataView((JsonResultEntity<List<OrderEntity>>) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_order, container, false);
		res = getResources();
		lvMain = (PullToRefreshListView) view.findViewById(R.id.lv_pulltorefresh_main);
		lvMain.setOnRefreshListener(mOnRefreshListener);
		// Pulling stays off until the first response sets PULL_FROM_START.
		lvMain.setMode(Mode.DISABLED);
		lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		mAptOrder = new AptOrder(getActivity(), new ArrayList<OrderEntity>());
		mAptOrder.setIndex(index);
		lvMain.setAdapter(mAptOrder);
		// With index 1 the list loads as soon as its view exists rather than waiting for show() to
		// be called from outside.
		if(index==1){
			show();
		}
		return view;
	}

	@Override
	public void show() {
		// Fetches only when nothing has loaded yet or the last load failed, so showing the page
		// again after success or while LOADING does not refetch.
		if (mAptOrder.getDataState() == DataState.DEFAULT || mAptOrder.getDataState() == DataState.ERROR) {
			loadData();
		}
	}

	@Override
	public void hide() {
	}

	private void loadData() {
		// A pull refresh over existing rows keeps them visible; only an empty list switches to the
		// loading state.
		if (mAptOrder.getDataCount() == 0) {
			mAptOrder.setDataState(DataState.LOADING);
		}
		new Thread(new Runnable() {
			public void run() {
				// Unlike the history list, this query takes oneDay and no page size or cursor.
				JsonResultEntity<List<OrderEntity>> jsonResultEntity =
						ServerHelper.getInstance().queryStaffOrder(oneDay);
				Message msg = new Message();
				msg.what = Constant.operate_New;
				msg.obj = jsonResultEntity;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private OnRefreshListener<ListView> mOnRefreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
				long lastUpdateTime = LocalSharedPreferences.getLetspumpListUpdateTime();
				if (lastUpdateTime > 0) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					        Utils.getBeforeDateTime(lastUpdateTime));
				}
				loadData();
			}
		}
	};
	
	private void initRefDataView(JsonResultEntity<List<OrderEntity>> jsonResultEntity) {
		// Enables pull refresh after the first response, whether it succeeded or failed.
		lvMain.setMode(Mode.PULL_FROM_START);
		if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {// 返回成功
			mAptOrder.setData(jsonResultEntity.getData());
			int size = jsonResultEntity.getData().size();
			if (size == 0) { //没有数据
				mAptOrder.setDataState(DataState.NULL);
				mAptOrder.setState(PullState.INVISIBLE);// 设置下拉师兄不可见
				mAptOrder.notifyDataSetChanged();
			} else if (size % Constant.data_max != 0) { // 此时已经到末尾
				mAptOrder.setDataState(DataState.SUCCESS);
				mAptOrder.setState(PullState.INVISIBLE);// 设置下拉刷新不可见
			} else { // 整页也是全部数据，不分页
				mAptOrder.setDataState(DataState.SUCCESS);
				mAptOrder.setState(PullState.INVISIBLE);// 设置下拉刷新不可见
			}
			ToastUtils.show(R.string.common_ok_ref_ok);
		} else {
			// A failed refresh keeps earlier rows and reports SUCCESS so they stay shown; with no
			// rows it moves to ERROR, which lets show() retry.
			if (mAptOrder.getDataCount() > 0) {
				mAptOrder.setDataState(DataState.SUCCESS);
			} else {
				mAptOrder.setDataState(DataState.ERROR);
			}
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		// Closes the pull header in every branch, failures included.
		lvMain.onRefreshComplete();
	}

}
