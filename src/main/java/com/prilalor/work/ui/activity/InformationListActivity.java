/*
 * Shows a paged list of messages with pull-to-refresh at the top and automatic loading of the next
 * page when the last row scrolls into view. loadData asks for the first page and loadDataMore asks
 * for the page after the last shown item. Both run the request on a thread and post the reply to
 * mHandler, which sends it to initRefDataView (replace) or initMoreDataView (append). The flags
 * mLoadFooterData and mHasNoMoreData, together with the adapter's DataState, decide whether a
 * scroll starts another page load. An "InfoId" value stored per phone number is read at start and
 * rewritten with the newest item's id after each non-empty refresh.
 */
package com.prilalor.work.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.common.JsonKeyConstant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.ui.activity.BaseActivity;
import com.prilalor.lib.ui.adapter.AptPullToBaseAdapter.PullState;
import com.prilalor.lib.ui.widget.TitleFourView;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.work.R;
import com.prilalor.work.bean.InformationEntity;
import com.prilalor.work.net.ServerHelper;
import com.prilalor.work.ui.adapter.InformationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: InformationListActivity 
 * @Description: 消息列表
 */
public class InformationListActivity extends BaseActivity{
	
	private Resources res;
	private TitleFourView titleFourView;
	private ListView lvInfo;
	private List<String> list;
	private LinearLayout lySelectedDelete;
	// 全选CheckBox
	private CheckBox cbCheckAll;
	private boolean isOperationState = true;
	private PullToRefreshListView lvMain;
	private InformationListAdapter informationListAdapter;
	 // 是否自动加载底部数据 checkstate
    private boolean mLoadFooterData;
    /**
     * Set true when a reply is empty or shorter than a full page, which stops further
     * scroll-triggered page loads.
     */
    private boolean mHasNoMoreData = false;
	// 首次初始化加载数据
    private boolean mInitLoad = false;
    /**
     * Starts as the stored "InfoId" and is passed to the adapter on each non-empty refresh.
     */
    private int infoId = 0;
    /**
     * Never changed, so every refresh request sends id "0", while page loads send the last row's
     * id.
     */
    private String orderId = "0";
    /**
     * Used both as the requested page size and as the divisor that detects the last page.
     */
    private int pageSize = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_information_list);
		initView();
		initData();
	}

	private void initView() {
		res = getResources();
		titleFourView = (TitleFourView) this.findViewById(R.id.title_four);
		titleFourView.setmOnClickListener(mOnClickListener);
		informationListAdapter = new InformationListAdapter(this, new ArrayList<InformationEntity>());

		// 下拉刷新列表控件初始化
		lvMain = (PullToRefreshListView) this.findViewById(R.id.lv_pulltorefresh_main);
		lvMain.setOnRefreshListener(mOnRefreshListener);
		// Pulling stays off until the first reply arrives, because initRefDataView is what
		// switches the mode to PULL_FROM_START.
		lvMain.setMode(Mode.DISABLED);
		lvMain.setOnScrollListener(mOnScrollListener);
		lvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
		lvMain.setAdapter(informationListAdapter);
	}
	
	private void initData() {
		String strInfoId = LocalSharedPreferences.getCompanyInfo(this, LocalSharedPreferences.getPhone(this), "InfoId");
		// A missing or blank stored value leaves infoId at 0.
		if (strInfoId != null && !strInfoId.trim().equals("")) {
			infoId = Integer.parseInt(strInfoId);
		}
		
		// Loads only from a fresh or failed state, so a call made while data is already shown or
		// still loading does nothing.
		if (informationListAdapter.getDataState() == DataState.DEFAULT || informationListAdapter.getDataState() == DataState.ERROR) {
            loadData();
        }
	}

	private void loadData() {
        // LOADING is set only for an empty list, so a pull-refresh over existing rows keeps them
        // visible.
        if (informationListAdapter.getDataCount() == 0) {
            informationListAdapter.setDataState(DataState.LOADING);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
            	JSONObject json = new JSONObject();
    			try {
    				json.put("pageSize", pageSize);
    				json.put("id", orderId);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            	JsonResultEntity<List<InformationEntity>> jsonResultEntity = ServerHelper.getInstance().getMessageList(json);
                Message msg = Message.obtain();
                // operate_New routes the reply to initRefDataView.
                msg.what = Constant.operate_New;
                msg.obj = jsonResultEntity;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

	/**
     * 查询消息分页数据
     */
	private void loadDataMore() {
        // 加载期间暂停自动加载底部数据
        mLoadFooterData = false;
        // Switches the adapter's footer to its refreshing state before the request starts.
        informationListAdapter.setState(PullState.REFRESHING);
        informationListAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// The last row's id is the paging cursor. Rows always exist here, because the
            	// scroll gate requires SUCCESS, which is only set with data present.
            	InformationEntity informationEntity = informationListAdapter.getByPosition(informationListAdapter.getDataCount()-1);
            	int id = informationEntity.getId();
				JSONObject json = new JSONObject();
    			try {
    				json.put("pageSize", pageSize);
    				json.put("id", id);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            	JsonResultEntity<List<InformationEntity>> jsonResultEntity = ServerHelper.getInstance().getMessageList(json);
                Message msg = Message.obtain();
                // operate_More routes the reply to initMoreDataView, which appends instead of
                // replacing.
                msg.what = Constant.operate_More;
                msg.obj = jsonResultEntity;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
	
	private void loadData(final int actType) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(Constant.operate_New);
			}
		}).start();
	}
	
	/**
     * 初始化刷新数据到UI
     * @param jsonResultEntity
     */
	private void initRefDataView(JsonResultEntity<List<InformationEntity>> jsonResultEntity) {
		// Enabled on every reply, success or failure, so the user can always pull to retry.
		lvMain.setMode(Mode.PULL_FROM_START);
        if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
        	informationListAdapter.setData(jsonResultEntity.getData());
        	int size = jsonResultEntity.getData().size();
        	// An empty first page sets the NULL state, and because that state is not SUCCESS,
        	// scrolling never triggers paging.
        	if (size == 0) {
        		informationListAdapter.setDataState(DataState.NULL);
        		informationListAdapter.setState(PullState.INVISIBLE);
                informationListAdapter.notifyDataSetChanged();
                mHasNoMoreData = true;
			}else if (size % pageSize != 0) {
				// 无更多数据
				informationListAdapter.setDataState(DataState.SUCCESS);
				// Element 0 is stored as the newest id, ready for the next launch.
				LocalSharedPreferences.setCompanyInfo(this, LocalSharedPreferences.getPhone(this), "InfoId", String.valueOf(jsonResultEntity.getData().get(0).getId()));
	        	// On the first load infoId keeps the previously stored value, so the adapter sees
	        	// the old id. Later refreshes replace it with the newest id. For example, stored
	        	// 40, first reply [45,44,…]: the adapter gets 40, the preference becomes 45.
	        	if (mInitLoad) {
	        		infoId = jsonResultEntity.getData().get(0).getId();
	        	}
				informationListAdapter.setInfoId(infoId);
				informationListAdapter.setState(PullState.INVISIBLE);
				mHasNoMoreData = true;
	        	mLoadFooterData = true;
        	}else {
        		// A full page, for example 10 items with pageSize 10 (10 % 10 == 0), means more
        		// may exist. A list of 7 takes the branch above instead.
        		informationListAdapter.setDataState(DataState.SUCCESS);
        		informationListAdapter.setState(PullState.NORMAL);
        		LocalSharedPreferences.setCompanyInfo(this, LocalSharedPreferences.getPhone(this), "InfoId", String.valueOf(jsonResultEntity.getData().get(0).getId()));
        		if (mInitLoad) {
        			infoId = jsonResultEntity.getData().get(0).getId();
        		}
        		informationListAdapter.setInfoId(infoId);

        		mHasNoMoreData = false;
        		mLoadFooterData = true;
			}
        	mInitLoad = true;
        	ToastUtils.show(R.string.common_ok_ref_ok);
		}else {
			 // On failure, existing rows stay usable and paging stays allowed; with an empty list
			 // the ERROR state lets initData load again.
			 if (informationListAdapter.getDataCount() > 0) {
                 informationListAdapter.setDataState(DataState.SUCCESS);
                 mLoadFooterData = true;
             } else {
            	 informationListAdapter.setDataState(DataState.ERROR);
             }
             ToastUtils.show(R.string.comm_network_toast_tip);
		}
        // Stops the pull header's spinner on both success and failure.
        lvMain.onRefreshComplete();
	}
	
	private void initMoreDataView(JsonResultEntity<List<InformationEntity>> jsonResultEntity) {
		// Re-allows scroll loading that loadDataMore turned off, whatever the reply.
		mLoadFooterData = true;
		informationListAdapter.setDataState(DataState.SUCCESS);
        if (JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
        	informationListAdapter.addData(jsonResultEntity.getData());
        	int size = jsonResultEntity.getData().size();
        	// Example: 10 more items keep paging on, while 3 or 0 items mark the end and show the
        	// DESIABLE footer.
        	if (size == 0 || size % pageSize != 0) {
        		mHasNoMoreData = true;
        		informationListAdapter.setState(PullState.DESIABLE);
			}else {
				informationListAdapter.setState(PullState.NORMAL);
			}
		}else {
			// On failure the footer returns to NORMAL and mHasNoMoreData is unchanged, so the next
			// scroll to the bottom retries.
			informationListAdapter.setState(PullState.NORMAL);
			ToastUtils.show(R.string.comm_network_toast_tip);
		}
        informationListAdapter.notifyDataSetChanged();
	}

	/**
     * View.OnClickListener 点击监听事件
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_left) {
                finish();
            }else if (v.getId() == R.id.tv_right) {
			}
        }
    };
    
    /**
     * 列表刷新状态 回调监听器。
     */
    private OnRefreshListener<ListView> mOnRefreshListener = new OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only a pull from the top refreshes; the stored update time, when positive, becomes
            // the header's last-updated label.
            if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                long lastUpdateTime = LocalSharedPreferences.getLetspumpListUpdateTime();
                if (lastUpdateTime > 0)
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(Utils.getBeforeDateTime(lastUpdateTime));
                loadData();
            }
        }
    };
    
    /**
     * 列表滚动监听器，处理自动加载事件。
     */
    private OnScrollListener mOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The last row is visible when its position plus one equals the total count, for
            // example position 9 of 10 items.
            int lastItemid = lvMain.getRefreshableView().getLastVisiblePosition();
            // 判断当前现实的是否为最后一条item
            if (lastItemid + 1 == totalItemCount) {
                // 加载前检查数据状态当前无异常情况
                if (informationListAdapter.getDataState() == Constant.DataState.SUCCESS && mLoadFooterData && !mHasNoMoreData) {
                    // 查看是否有网络
                    if (Utils.haveInternet()) {
                        loadDataMore();
                    } else {
                        // Offline, paging stays armed, so scrolling again after the connection
                        // returns can load the page.
                        mLoadFooterData = true;
                        ToastUtils.show(R.string.common_toast_network_unconnect);
                    }
                }
            }
        }
    };
    
    /**
     * 初始化UI更新，通过消息机制处理线程
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // These what values match the ones sent by loadData and loadDataMore.
            switch (msg.what) {
                case Constant.operate_New: {// 刷新
                	initRefDataView((JsonResultEntity<List<InformationEntity>>) msg.obj);
                    break;
                }
                case Constant.operate_More: {// 加载更多
                	initMoreDataView((JsonResultEntity<List<InformationEntity>>) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
