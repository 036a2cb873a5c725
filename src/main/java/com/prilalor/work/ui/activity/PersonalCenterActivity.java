package com.prilalor.work.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.JsonKeyConstant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.ServerUtils;
import com.prilalor.lib.ui.activity.BaseActivity;
import com.prilalor.lib.ui.widget.RoundImageView;
import com.prilalor.lib.ui.widget.TitleTwoView;
import com.prilalor.lib.ui.widget.VCustomDialog;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.work.R;
import com.prilalor.work.bean.StaffInfoEntity;
import com.prilalor.work.net.ServerHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户中心界面
 */

public class PersonalCenterActivity extends BaseActivity {


    //标题
    private TitleTwoView titleTwoView;
    private ImageView ivHead;
    //手机号
    private TextView tv_number;
    //门店名
    private TextView tv_company_name;
    //订单总数
    private TextView tv_order_sum;
    //订单总金额
    private TextView tv_money_sum;
    //本月完成订单总数
    private TextView tv_complete_order;
    //本月订单总金额
    private TextView tv_complete_money;
    //本周完成订单总数
    private TextView tv_week_complete_order;
    //本周完成订单总金额
    private TextView tv_week_complete_money;

    private ImageView ivBack;

    private Button btnIntologin;

    /**
     * Values of msg.what that tell mHandler which background request produced msg.obj.
     */
    private final int msgType_queryOrderStatistics = 0;
    private final int msgType_NewMessage = 1;
    private RoundImageView iv_portrait;

    private RelativeLayout rlIntoBill;

    private RelativeLayout rlUserQuitLogin;

    private  VCustomDialog vCustomDialog ;


    /**
     * 子线程操作完成的监听
     */
    private Handler mHandler = new Handler() {
        // Created as a field initializer while the activity is built on the main thread, so this
        // Handler uses the main looper and the worker-thread results below may touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //订单统计数据
                case msgType_queryOrderStatistics:
                    // A null result from the server helper is ignored, leaving the views
                    // unchanged.
                    JsonResultEntity<StaffInfoEntity> jsonResultUserInfo = (JsonResultEntity<StaffInfoEntity>) msg.obj;
                    if (jsonResultUserInfo != null) {
                        // "000000" means success. "000001", "999999" and unknown codes show the
                        // server's message, and "000004" shows the account-not-found text.
                        if (JsonKeyConstant.c_success.equals(jsonResultUserInfo.getCode())) {
                            StaffInfoEntity staffInfoEntity = jsonResultUserInfo.getData();
                            if (staffInfoEntity != null) {

                                tv_number.setText(staffInfoEntity.getPhone());
                                tv_company_name.setText(staffInfoEntity.getShopName());
                                tv_order_sum.setText(staffInfoEntity.getOrderAmount());
                                tv_money_sum.setText(staffInfoEntity.getOrderTotal());
                                tv_complete_order.setText(staffInfoEntity.getMonthAmount());
                                tv_complete_money.setText(staffInfoEntity.getMonthTotal());
                                tv_week_complete_order.setText(staffInfoEntity.getWeekAmount());
                                tv_week_complete_money.setText(staffInfoEntity.getWeekTotal());
                                // The portrait URL is the server image prefix plus the attachment
                                // path. The given drawable is passed as the display option.
                                ImageLoader.getInstance().displayImage(ServerUtils.imgPrefix + staffInfoEntity.getAttachmentPath(), iv_portrait,
                                    Utils.getDisplayImageOptions(R.drawable.page_pg_selected));
                            } else {
                                ToastUtils.show(R.string.system_error);
                            }

                        } else if (JsonKeyConstant.c_000001.equals(jsonResultUserInfo.getCode())) {
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        } else if (JsonKeyConstant.c_unknown_error.equals(jsonResultUserInfo.getCode())) {
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        } else if (JsonKeyConstant.c_000004.equals(jsonResultUserInfo.getCode())) {
                            //账号不存在
                            ToastUtils.show(R.string.account_nonexistent);

                        }else if (JsonKeyConstant.c_999998.equals(jsonResultUserInfo.getCode())){

                            // "999998" sends the user back to login and closes this screen, then
                            // clears the stored login flag.
                            Intent intentLogin = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                            PersonalCenterActivity.this.startActivity(intentLogin);
                            PersonalCenterActivity.this.finish();
                            //登录标识
                            LocalSharedPreferences.setLoginState(false);
                        } else {
                            //其它的系统错误
                            ToastUtils.show(jsonResultUserInfo.getMessage());
                        }
                    }
                    break;
                // There is no break here: execution falls into default, so anything added to
                // default would also run for this message.
                case msgType_NewMessage:
                    JsonResultEntity<String> jsonResult = (JsonResultEntity<String>) msg.obj;
                    if (jsonResult != null && JsonKeyConstant.c_success.equals(jsonResult.getCode())) {
                        String newMessage = jsonResult.getData();
                        // Null or blank data leaves the message icon as it is.
                        if (newMessage != null && !newMessage.trim().equals("")) {
                            // A count above zero shows the unread icon, and zero or below shows
                            // the plain one.
                            if (Integer.parseInt(newMessage) > 0) {
                                titleTwoView.getIvRight()
                                        .setImageDrawable(getResources().getDrawable(R.drawable.nav_xiaoxi_you));
                            } else {
                                titleTwoView.getIvRight()
                                        .setImageDrawable(getResources().getDrawable(R.drawable.nav_xiaoxi_icon));
                            }

                        }

                    }

                default:
                    break;
            }
        }
    };


    /**
     * 点击事件
     */
    private View.OnClickListener mPersonalOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_right:
                    // The icon is reset before the list opens. onStart queries again on return, so
                    // the unread icon only comes back if the server still reports new messages.
                    titleTwoView.getIvRight()
                            .setImageDrawable(getResources().getDrawable(R.drawable.nav_xiaoxi_icon));

                    Intent intentInformation = new Intent(PersonalCenterActivity.this, InformationListActivity.class);
                    PersonalCenterActivity.this.startActivity(intentInformation);
                    break;
                case R.id.tv_left:
                    PersonalCenterActivity.this.finish();
                    break;
                case R.id.rl_into_bill:

                    Intent intentBill = new Intent(PersonalCenterActivity.this, BillStatisticsActivity.class);
                    PersonalCenterActivity.this.startActivity(intentBill);
                    break;
                case R.id.rl_user_quitlogin:

                    vCustomDialog = new VCustomDialog(PersonalCenterActivity.this, new VCustomDialog.DialogClick() {
                        @Override
                        public void onClick(View v) {
                            // Logout runs off the main thread and is not awaited. Navigation and
                            // clearing the login flag happen at once, whatever the request
                            // returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ServerHelper.getInstance().logout();
                                }
                            }).start();

                            Intent intentLogin = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                            PersonalCenterActivity.this.startActivity(intentLogin);
                            PersonalCenterActivity.this.finish();
                            //登录标识
                            LocalSharedPreferences.setLoginState(false);

                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });
                    vCustomDialog.setCusContent("退出登录");
                    vCustomDialog.show();


                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personalcenter);

        // initView must come first because the handler fills the views that initView looks up.
        initView();
        initData();

    }


    /**
     * 初始化界面
     */
    private void initView() {
        titleTwoView = (TitleTwoView) findViewById(R.id.title_two);
        // The shared listener tells the title's left and right items apart by view id.
        titleTwoView.setmOnClickListener(mPersonalOnClickListener);
        titleTwoView.setBackgroundColor(Color.TRANSPARENT);

        iv_portrait = (RoundImageView) findViewById(R.id.iv_portrait);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_order_sum = (TextView) findViewById(R.id.tv_order_sum);
        tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
        tv_complete_order = (TextView) findViewById(R.id.tv_complete_order);
        tv_complete_money = (TextView) findViewById(R.id.tv_complete_money);
        tv_week_complete_order = (TextView) findViewById(R.id.tv_week_complete_order);
        tv_week_complete_money = (TextView) findViewById(R.id.tv_week_complete_money);


        rlIntoBill = (RelativeLayout)findViewById(R.id.rl_into_bill);
        rlIntoBill.setOnClickListener(mPersonalOnClickListener);

        rlUserQuitLogin = (RelativeLayout)findViewById(R.id.rl_user_quitlogin);
        rlUserQuitLogin.setOnClickListener(mPersonalOnClickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Statistics are requested only once, from onCreate. Without a network the screen stays
        // empty until it is created again.
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JsonResultEntity<StaffInfoEntity> jsonResultEntity = ServerHelper.getInstance()
                        .queryOrderStatistics();

                    Message msg = Message.obtain();
                    msg.what = msgType_queryOrderStatistics;
                    msg.obj = jsonResultEntity;

                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs each time the screen becomes visible, so the message icon refreshes after
        // coming back from another screen.
        getNewMessage();
    }

    private void getNewMessage() {
        boolean loginState = LocalSharedPreferences.isLoginState();
        // Nothing is queried while logged out, and the icon keeps its last state.
        if (loginState) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // InfoId is stored per phone number. If it is missing or blank, "0" is sent
                    // instead.
                    String strInfoId = LocalSharedPreferences.getCompanyInfo(PersonalCenterActivity.this,
                            LocalSharedPreferences.getPhone(PersonalCenterActivity.this), "InfoId");
                    if (strInfoId == null || strInfoId.trim().equals("")) {
                        strInfoId = "0";
                    }
                    JsonResultEntity<String> jsonResultEntity = ServerHelper.getInstance().getNewMessage(strInfoId);

                    Message msg = Message.obtain();
                    msg.what = msgType_NewMessage;
                    msg.obj = jsonResultEntity;

                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
