/*
 * Hosts two order lists in fl_content and switches between them from the title's centre items,
 * while its right item opens the personal centre. The today list is built and added in onCreate;
 * the history list is created on its first tap. currentFragment names the visible list and markTab
 * colours the two centre items to match.
 */
package com.prilalor.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.ui.activity.BaseActivity;
import com.prilalor.lib.ui.widget.TitleFiveView;
import com.prilalor.work.R;
import com.prilalor.work.ui.fragment.HistoryOrderFragment;
import com.prilalor.work.ui.fragment.OrderFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主界面：标题中间两项切换今日订单和历史订单，右边图片进入个人中心
 */
public class MainActivity extends BaseActivity {

	private TitleFiveView titleFiveView;
	private OrderFragment orderFragment;
	private HistoryOrderFragment historyOrderFragment;
	private FBase currentFragment;

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_center_one:
				switchTo(orderFragment);
				break;
			case R.id.tv_center_two:
				if (historyOrderFragment == null) {
					historyOrderFragment = new HistoryOrderFragment();
				}
				switchTo(historyOrderFragment);
				break;
			case R.id.tv_right:
				startActivity(new Intent(MainActivity.this, PersonalCenterActivity.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		titleFiveView = (TitleFiveView) findViewById(R.id.title_five);
		titleFiveView.setmOnClickListener(mOnClickListener);

		orderFragment = new OrderFragment();
		orderFragment.setmIndex(1);
		// Today's date is formatted once, so the list keeps the day on which the screen was
		// created.
		orderFragment.setOneDay(new SimpleDateFormat(Constant.DATE_FORMAT_YYYY_MM_DD).format(new Date()));
		getSupportFragmentManager().beginTransaction().add(R.id.fl_content, orderFragment).commit();
		currentFragment = orderFragment;
		markTab();
	}

	/**
	 * 隐藏当前页，显示 fragment（第一次时加入），再让两页各自 hide()/show()
	 */
	private void switchTo(FBase fragment) {
		// Tapping the visible tab does nothing, so that fragment is not hidden and shown again.
		if (fragment == currentFragment) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction().hide(currentFragment);
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.fl_content, fragment);
		}
		transaction.commit();
		// Runs the commit now, so the fragments are already added and shown before their own
		// hide() and show() are called.
		fm.executePendingTransactions();
		currentFragment.hide();
		currentFragment = fragment;
		fragment.show();
		markTab();
	}

	private void markTab() {
		int selected = getResources().getColor(R.color.c_white);
		int normal = getResources().getColor(R.color.c_b5b8be);
		titleFiveView.getTvCenterOne().setTextColor(currentFragment == orderFragment ? selected : normal);
		// Exactly one centre item takes the selected colour, chosen by whether the today list is
		// current.
		titleFiveView.getTvCenterTwo().setTextColor(currentFragment == orderFragment ? normal : selected);
	}
}
