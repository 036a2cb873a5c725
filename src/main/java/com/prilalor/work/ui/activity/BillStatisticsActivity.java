/*
 * Shows an amount and a total for each of week, month and year, as named by the StaffInfoEntity
 * getters, fetched from the server. onCreate binds the views and then calls initData, which either
 * shows the offline tip or shows the loader and starts a background thread that calls
 * ServerHelper.queryBillStatistics. The result comes back through a Message to mHandler, which
 * runs on the main thread, hides the loader and fills the six text views or toasts the server's
 * message. The tip's refresh button reruns initData, and the title's left button closes the
 * screen.
 */
package com.prilalor.work.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.JsonKeyConstant;
import com.prilalor.lib.ui.activity.BaseActivity;
import com.prilalor.lib.ui.widget.LoadingLinearLayout;
import com.prilalor.lib.ui.widget.TipInfoLinearLayout;
import com.prilalor.lib.ui.widget.TitleFourView;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.work.R;
import com.prilalor.work.bean.StaffInfoEntity;
import com.prilalor.work.net.ServerHelper;

/**
* @Description: 账单统计 
 */
public class BillStatisticsActivity extends BaseActivity {

	/**
	 * Message what code that tags the statistics reply, so handleMessage can tell it apart from
	 * other messages.
	 */
	private static final int msgType_queryBillStatistics = 0;
	/**
	 * Filled only by mHandler: the tv_zhuo pair gets the week getters, tv_yue the month getters
	 * and tv_nian the year getters.
	 */
	private TextView tv_zhuo_order_number,tv_zhuo_order_money,tv_yue_order_number,tv_yue_order_money,tv_nian_order_number,tv_nian_order_money;
	private LoadingLinearLayout llLoading;
    private TipInfoLinearLayout tipInfoLinearLayout;


	 /**
     * View.OnClickListener 点击监听事件
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_tip_refresh:
            	 // A retry is skipped while offline, so the tip layout stays on screen and only a
            	 // toast is shown.
            	 if (!Utils.haveInternet()) {
                     ToastUtils.show(R.string.comm_network_toast_tip);
                     break;
                 }
            	 initData();
                break;
            default:
                break;
            }
        }
    };
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bill_statistics);
		// initView must run first, because initData uses llLoading and tipInfoLinearLayout and
		// would fail on null fields.
		initView();
		initData();
		
	}
	
	private void initView() {
		TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_Four);
		titleFourView.setmOnClickListener(mOnClickListener);
		tipInfoLinearLayout = (TipInfoLinearLayout) this.findViewById(R.id.tipInfoLinearLayout);
		llLoading = (LoadingLinearLayout) this.findViewById(R.id.llLoading);
		tipInfoLinearLayout.getRefreshButton().setOnClickListener(mOnClickListener);

		tv_zhuo_order_number = (TextView) findViewById(R.id.tv_zhuo_order_number);
		tv_zhuo_order_money = (TextView) findViewById(R.id.tv_zhuo_order_money);
		tv_yue_order_number = (TextView) findViewById(R.id.tv_yue_order_number);
		tv_yue_order_money = (TextView) findViewById(R.id.tv_yue_order_money);
		tv_nian_order_number = (TextView) findViewById(R.id.tv_nian_order_number);
		tv_nian_order_money = (TextView) findViewById(R.id.tv_nian_order_money);
	}
	
	private void initData() {
		  if (!Utils.haveInternet()) {
	            // Offline path: no request is made, and the tip's button becomes the way to retry.
	            llLoading.hide();
	            tipInfoLinearLayout.show();
	            tipInfoLinearLayout.setTipInfo(R.string.comm_network_tip);
	            tipInfoLinearLayout.setTipRemark(R.string.comm_network_tip_info);
	            tipInfoLinearLayout.setTipRefreshButtonText(R.string.comm_network_reconnection);
	        } else {
	        	tipInfoLinearLayout.hide();
	            llLoading.show();
	            new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Blocking network call, made on the worker thread so the main thread is
						// not stalled.
						JsonResultEntity<StaffInfoEntity> jsonResultEntity = ServerHelper.getInstance().queryBillStatistics();
                		Message msg = Message.obtain();
                        msg.what = msgType_queryBillStatistics;
                        msg.obj = jsonResultEntity;
                        // Hands the result to the main thread, because views may only be changed
                        // there.
                        mHandler.sendMessage(msg);
					}
	          }).start();
	        }
	}
	
	
    /**
     * 初始化UI更新，通过消息机制处理线程
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case msgType_queryBillStatistics: {
            	// The loader is hidden on every reply, including a null one, in which case nothing
            	// else changes on screen.
            	llLoading.hide();
                JsonResultEntity<StaffInfoEntity> jsonResultEntity = (JsonResultEntity<StaffInfoEntity>) msg.obj;
                if(jsonResultEntity != null){
                	if(JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())){
                		StaffInfoEntity staffInfoEntity = jsonResultEntity.getData();
                		// A success code with null data leaves the text views as they were.
                		if(staffInfoEntity != null){
	                		tv_zhuo_order_number.setText(staffInfoEntity.getWeekAmount());
	                		tv_zhuo_order_money.setText(staffInfoEntity.getWeekTotal());
	                		tv_yue_order_number.setText(staffInfoEntity.getMonthAmount());
	                		tv_yue_order_money.setText(staffInfoEntity.getMonthTotal());
	                		tv_nian_order_number.setText(staffInfoEntity.getYearAmount());
	                		tv_nian_order_money.setText(staffInfoEntity.getYearTotal());
                		}
	                }else{
	                	// Any code other than c_success shows the server's message text as a
	                	// toast.
	                	ToastUtils.show(jsonResultEntity.getMessage());
	                }
                }
                break;
            }
            default:
                break;
            }
        }
    };
	

}
