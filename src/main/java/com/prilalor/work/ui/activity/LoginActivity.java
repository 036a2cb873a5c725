/*
 * Each button starts a worker thread that calls ServerHelper and posts the reply to mHandler,
 * tagged with what to say which call it was. On the main thread a successful login stores the
 * session id, the login state and the submitted phone, opens MainActivity and finishes this
 * screen; any other reply shows its message, or a network toast when the message is null.
 */
package com.prilalor.work.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.JsonKeyConstant;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.ui.activity.BaseActivity;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.work.R;
import com.prilalor.work.bean.UserInfoEntity;
import com.prilalor.work.net.ServerHelper;

/**
 * 登录：手机号收短信验证码，凭验证码登录
 */
public class LoginActivity extends BaseActivity {

	private static final int msgType_sendValidateCode = 0;
	private static final int msgType_userLogin = 1;
	private EditText etPhone;
	private EditText etCode;
	/**
	 * Copied when login is tapped so the phone saved after success is the one sent, even if the
	 * field is edited while the request runs.
	 */
	private String loginPhone;

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Text is read here on the main thread and captured as final for the worker threads.
			final String phone = etPhone.getText().toString().trim();
			switch (v.getId()) {
			case R.id.bt_send_code:
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.what = msgType_sendValidateCode;
						// The blocking server call runs off the main thread; only its result is
						// handed back.
						msg.obj = ServerHelper.getInstance().sendValidateCode(phone);
						mHandler.sendMessage(msg);
					}
				}).start();
				break;
			case R.id.bt_login:
				loginPhone = phone;
				final UserInfoEntity userInfo = new UserInfoEntity();
				userInfo.setAccount(phone);
				userInfo.setCode(etCode.getText().toString().trim());
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.what = msgType_userLogin;
						msg.obj = ServerHelper.getInstance().userLogin(userInfo);
						mHandler.sendMessage(msg);
					}
				}).start();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.bt_send_code).setOnClickListener(mOnClickListener);
		findViewById(R.id.bt_login).setOnClickListener(mOnClickListener);
	}

	/**
	 * 子线程的结果回到主线程处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JsonResultEntity<?> jsonResultEntity = (JsonResultEntity<?>) msg.obj;
			// A send-code reply never enters this branch, so its message, success or not, is shown
			// as a toast below.
			if (msg.what == msgType_userLogin && JsonKeyConstant.c_success.equals(jsonResultEntity.getCode())) {
				// 会话号以 JSESSIONID 的 cookie 随后续请求带回服务器
				LocalSharedPreferences.setPreferenStr(LoginActivity.this, LocalSharedPreferences.SESSIONID,
						jsonResultEntity.getJsessionID());
				LocalSharedPreferences.setLoginState(true);
				LocalSharedPreferences.setPreferenStr(LoginActivity.this,
						LocalSharedPreferences.PREFERENCE_COMMENT_PHONE, loginPhone);
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				// Finishing takes login off the back stack, so back from MainActivity does not
				// return here.
				finish();
			} else if (jsonResultEntity.getMessage() != null) {
				ToastUtils.show(jsonResultEntity.getMessage());
			} else {
				// 没有回复：连不上服务器
				ToastUtils.show(R.string.comm_network_toast_tip);
			}
		}
	};
}
