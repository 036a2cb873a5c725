/*
 * Shows an order history list that loads its first page when shown, reloads on a pull from the
 * top, and appends further pages when the user scrolls to the bottom. Each request runs on its own
 * background thread and posts its result to mHandler. The handler sends first-page results to
 * initRefDataView and next-page results to initMoreDataView, both on the handler's thread. The
 * adapter's data state gates loading: show() fetches only from DEFAULT or ERROR, and paging only
 * runs from SUCCESS. mLoadFooterData, mHasNoMoreData and mMoreId are shared flags that block a
 * second page request while one is pending, stop paging at the end, and discard stale pages.
 */
package com.prilalor.work.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.prilalor.work.bean.OrderHistoryEntity;
import com.prilalor.work.net.ServerHelper;
import com.prilalor.work.ui.adapter.AptHistoryOrder;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderFragment extends FBase {

	private Resources res;
	private PullToRefreshListView lvMain;
	private AptHistoryOrder mAptOrder;
	/**
	 * Set when a response shows the end of the list; the scroll listener skips paging while it is
	 * true, and only a full first page clears it again.
	 */
	private boolean mHasNoMoreData = false;
	
	/**
	 * Created without a Looper, so it runs messages on the thread that constructs the fragment;
	 * worker threads post results here so adapter and view changes happen on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constant.operate_New:
				initRefDataView((JsonResultEntity<List<OrderHistoryEntity>>) msg.obj);
				break;
			case Constant.operate_More://上拉加载
				initMoreDataView((JsonResultEntity<List<OrderHistoryEntity>>) msg.obj);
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
		// Pulling is off until the first response, where initRefDataView switches to
		// PULL_FROM_START.
		lvMain.setMode(Mode.DISABLED);
		lvMain.setOnScrollListener(mOnScrollListener);
		lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		mAptOrder = new AptHistoryOrder(getActivity(), new ArrayList<OrderHistoryEntity>());
		lvMain.setAdapter(mAptOrder);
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
				// Asks for Constant.data_max rows from id 0; initRefDataView compares the returned
				// count with the same constant to decide whether more pages exist.
				JsonResultEntity<List<OrderHistoryEntity>> jsonResultEntity =
						ServerHelper.getInstance().queryStaffOrderHistory(Constant.data_max, 0l);
				Message msg = new Message();
				msg.what = Constant.operate_New;
				msg.obj = jsonResultEntity;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private void loadDataMore() {
		// Cleared before the request so further scroll events at the bottom start no other page
		// until a response sets it back.
		mLoadFooterData = false;
		mAptOrder.setState(PullState.REFRESHING);
		mAptOrder.notifyDataSetChanged();
		// Paging only runs in the SUCCESS state, which a first page of 0 rows never reaches, so a
		// last row exists here. It is read on this thread, and initMoreDataView checks it again.
		OrderHistoryEntity lastOrder = mAptOrder.getByPosition(mAptOrder.getDataCount() - 1);
		final long id = mMoreId = lastOrder.getId();
		new Thread(new Runnable() {
			public void run() {
				// Next pages are 10 rows after the given id, and initMoreDataView's end check uses
				// the same 10.
				JsonResultEntity<List<OrderHistoryEntity>> jsonResultEntity =
						ServerHelper.getInstance().queryStaffOrderHistory(10, id);
				Message msg = new Message();
				msg.what = Constant.operate_More;
				msg.obj = jsonResultEntity;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Starts false, so no page request can start before the first response arrives.
	 */
	private boolean mLoadFooterData;//判断滑动获到底部时判断，网络请求之前为false，请求之后为true
	/**
	 * Id of the last row that the latest next-page request follows.
	 */
	private long mMoreId;
	private OnScrollListener mOnScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			int lastItemid = lvMain.getRefreshableView().getLastVisiblePosition();
			if (lastItemid + 1 == totalItemCount) {//滑到底部
				if (mAptOrder.getDataState() == DataState.SUCCESS) {
					if (mLoadFooterData && !mHasNoMoreData) {
						if (Utils.haveInternet()) {
							loadDataMore();
						} else {
							// Leaves paging armed so the next scroll to the bottom tries again
							// once a connection exists.
							mLoadFooterData = true;
							ToastUtils.show(R.string.common_toast_network_unconnect);
						}
					}
				}
			}
		}
	};
	
	private OnRefreshListener<ListView> mOnRefreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
				// The stored time becomes the pull header's label only when one has been saved,
				// that is, when it is above 0.
				long lastUpdateTime = LocalSharedPreferences.getLetspumpListUpdateTime();
				if (lastUpdateTime > 0) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					        Utils.getBeforeDateTime(lastUpdateTime));
				}
				loadData();
			}
		}
	};
	
	private void initRefDataView(JsonResultEntity<List<OrderHistoryEntity>> jsonResultEntity) {
		// Re-arms paging whatever the outcome, so a refresh also lifts the block left by a pending
		// page request.
		mLoadFooterData = true;
		lvMain.setMode(Mode.PULL_FROM_START);
		if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {// 返回成功
			mAptOrder.setData(jsonResultEntity.getData());
			int size = jsonResultEntity.getData().size();
			if (size == 0) { //没有数据
				mAptOrder.setDataState(DataState.NULL);
				mAptOrder.setState(PullState.INVISIBLE);// 设置下拉师兄不可见
				mAptOrder.notifyDataSetChanged();
				mHasNoMoreData = true;
			} else if (size % Constant.data_max != 0) { // 此时已经到末尾
				mAptOrder.setDataState(DataState.SUCCESS);
				mAptOrder.setState(PullState.INVISIBLE);// 设置下拉刷新不可见
				mHasNoMoreData = true;
			} else { // 还有下一页
				mAptOrder.setDataState(DataState.SUCCESS);
				mAptOrder.setState(PullState.NORMAL);// 设置下拉刷新为可用
				mHasNoMoreData = false;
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
	
	private void initMoreDataView(JsonResultEntity<List<OrderHistoryEntity>> jsonResultEntity) {
		// A refresh that arrived first replaced the rows this page follows, so the page is dropped.
		if (mAptOrder.getLastInfo() == null || mAptOrder.getLastInfo().getId() != mMoreId) {
			return;
		}
		mLoadFooterData = true;
		// Set even when the page fails, because rows already exist and paging must stay possible.
		mAptOrder.setDataState(DataState.SUCCESS);
		if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
			mAptOrder.addData(jsonResultEntity.getData());
			int size = jsonResultEntity.getData().size();
			// For example, 7 rows give 7 % 10 = 7 and 0 rows are caught by the first test, so both
			// end paging, while exactly 10 rows give 0 and keep it on.
			if (size == 0 || size % 10 != 0) { // 此时已经到末尾
				mHasNoMoreData = true;
				mAptOrder.setState(PullState.DESIABLE);// 设置底部gone，没有底部条
			} else { // 还有下一页
				mAptOrder.setState(PullState.NORMAL);// 设置下拉刷新为可用
			}
		} else {
			// A failed page leaves mHasNoMoreData false and restores the footer, so the next
			// scroll to the bottom retries.
			mAptOrder.setState(PullState.NORMAL);// 设置下拉刷新为可用
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
		mAptOrder.notifyDataSetChanged();
	}

}
