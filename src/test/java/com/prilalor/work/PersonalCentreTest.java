/*
 * Checks the personal centre and the screens reached from it under Robolectric. It covers
 * statistics, the portrait and the unread-message icon, bill statistics with the network off and
 * then back on, the paged message list and its empty tip, logout, and the dialog shown once the
 * server no longer knows the session. Each test starts a fresh server and logs in through
 * TestServer.openMain. open follows a tap to the activity it starts and builds that activity from
 * the same intent, so navigation runs through the app's own intents. Several on-screen values are
 * compared with the same requests made directly through ServerHelper.
 */
package com.prilalor.work;

import static com.prilalor.work.TestServer.STAFF;
import static com.prilalor.work.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.ServerUtils;
import com.prilalor.work.net.ServerHelper;
import com.prilalor.work.ui.activity.BillStatisticsActivity;
import com.prilalor.work.ui.activity.InformationListActivity;
import com.prilalor.work.ui.activity.LoginActivity;
import com.prilalor.work.ui.activity.PersonalCenterActivity;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    private ApiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the view with the given id on a screen and returns the screen that it starts. */
    private <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> screen) {
        // Asserts the class the intent names before building it, so a tap that starts the wrong
        // screen fails here. The controller is returned so a caller can drive that screen's
        // lifecycle further.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resId(Drawable drawable) {
        // Uses the resource id Robolectric records for a drawable created from a resource. A null
        // drawable maps to 0, which no resource id equals, so comparisons inside waitFor simply
        // fail and are retried.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void theCentreShowsStatisticsPortraitAndUnreadMessages() {
        main = TestServer.openMain(STAFF);
        ActivityController<PersonalCenterActivity> centre = open(main, R.id.tv_right, PersonalCenterActivity.class);
        Activity screen = centre.get();
        // Once the number field is non-empty, the screen has filled in its values.
        waitFor(() -> text(screen, R.id.tv_number).length() > 0);
        assertEquals(STAFF, text(screen, R.id.tv_number));
        assertEquals("阳光家政玄武店", text(screen, R.id.tv_company_name));
        assertEquals("37", text(screen, R.id.tv_order_sum));
        // The money total is fetched again directly rather than fixed, and compared as the exact
        // string the screen shows.
        assertEquals(ServerHelper.getInstance().queryOrderStatistics().getData().getOrderTotal(),
                text(screen, R.id.tv_money_sum));
        // the portrait comes from imgPrefix plus its path
        String portrait = ServerUtils.imgPrefix + "/img/portrait.png";
        // Ties imgPrefix to the configured host, so the portrait is fetched from the local server.
        assertEquals(System.getProperty("prilalor.api.host") + "/img/portrait.png", portrait);
        // The portrait counts as loaded once the image loader's memory cache holds a bitmap for
        // that exact URI.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(portrait,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        // no InfoId saved yet: all 22 messages are new
        ImageView messages = (ImageView) screen.findViewById(R.id.tv_right);
        waitFor(() -> resId(messages.getDrawable()) == R.drawable.nav_xiaoxi_you);

        // reading the messages saves the newest id; back on the centre the icon is plain again
        open(screen, R.id.tv_right, InformationListActivity.class);
        // Opening the list stores the newest message id under InfoId for this phone.
        waitFor(() -> "22".equals(LocalSharedPreferences.getCompanyInfo(screen, STAFF, "InfoId")));
        // Stepping the centre through pause, stop, restart, start and resume mimics coming back
        // from the message list, after which the icon has to reflect the stored id.
        centre.pause().stop().restart().start().resume();
        waitFor(() -> resId(messages.getDrawable()) == R.drawable.nav_xiaoxi_icon);
    }

    @Test
    public void billStatisticsLoadAndReconnectOnceTheNetworkIsBack() {
        main = TestServer.openMain(STAFF);
        Activity centre = open(main, R.id.tv_right, PersonalCenterActivity.class).get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later; a null active network is what
        // the screens must treat as offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity bill = open(centre, R.id.rl_into_bill, BillStatisticsActivity.class).get();
        View reconnect = bill.findViewById(R.id.bt_tip_refresh);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.tipInfoLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, reconnect.getVisibility());
        assertEquals("重新连接", ((TextView) reconnect).getText().toString());
        assertEquals("网络连接失败", text(bill, R.id.tv_tip_info));

        // A retry while still offline does not load: it shows the network toast and leaves the
        // week count empty.
        reconnect.performClick();
        waitFor(() -> "网络不给力，请稍后再试".equals(TestServer.latestToast()));
        assertEquals("", text(bill, R.id.tv_zhuo_order_number));

        // With the network restored, the same button loads the data and hides the tip area.
        shadowOf(cm).setActiveNetworkInfo(network);
        reconnect.performClick();
        waitFor(() -> text(bill, R.id.tv_nian_order_number).length() > 0);
        assertEquals(View.GONE, bill.findViewById(R.id.tipInfoLinearLayout).getVisibility());
        assertEquals(ServerHelper.getInstance().queryBillStatistics().getData().getYearAmount(),
                text(bill, R.id.tv_nian_order_number));
        assertEquals(ServerHelper.getInstance().queryBillStatistics().getData().getWeekTotal(),
                text(bill, R.id.tv_zhuo_order_money));
    }

    @Test
    public void messagesShowTitlesUnreadIconsAndPagesOfTen() {
        main = TestServer.openMain(STAFF);
        // message 20 was read before
        LocalSharedPreferences.setCompanyInfo(main, STAFF, "InfoId", "20");
        Activity centre = open(main, R.id.tv_right, PersonalCenterActivity.class).get();
        Activity messages = open(centre, R.id.tv_right, InformationListActivity.class).get();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
        int headers = list.getHeaderViewsCount();
        // Waits for the third data row to be laid out; children are indexed from the first visible
        // position, so headers and scrolling are subtracted.
        waitFor(() -> list.getChildAt(headers + 2 - list.getFirstVisiblePosition()) != null);
        View first = list.getChildAt(headers - list.getFirstVisiblePosition());
        View second = list.getChildAt(headers + 1 - list.getFirstVisiblePosition());
        View third = list.getChildAt(headers + 2 - list.getFirstVisiblePosition());
        assertEquals("活动消息", ((TextView) first.findViewById(R.id.tv_info_title)).getText().toString());
        assertEquals(R.drawable.news_order_weidu, resId(first.findViewById(R.id.iv_info_ico).getBackground()));
        assertEquals("系统消息", ((TextView) second.findViewById(R.id.tv_info_title)).getText().toString());
        assertEquals(R.drawable.news_xitong_weidu, resId(second.findViewById(R.id.iv_info_ico).getBackground()));
        assertEquals("系统将于今晚23点维护，\n届时暂停服务",
                ((TextView) second.findViewById(R.id.tv_info_introduction)).getText().toString());
        assertEquals("订单消息", ((TextView) third.findViewById(R.id.tv_info_title)).getText().toString());
        assertEquals(R.drawable.news_order, resId(third.findViewById(R.id.iv_info_ico).getBackground()));
        assertEquals("22", LocalSharedPreferences.getCompanyInfo(main, STAFF, "InfoId"));

        // 10 messages and the footer; scrolling to the end brings the next 10, then the last 2
        int footers = list.getFooterViewsCount();
        // Ten messages plus the trailing load-more row. Scrolling to the end adds ten more (21)
        // and then the last two (23), with the trailing row still counted.
        assertEquals(11, list.getCount() - headers - footers);
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getCount() - headers - footers == 21);
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getCount() - headers - footers == 23);
    }

    @Test
    public void noMessagesShowsTheEmptyTip() {
        main = TestServer.openMain("13800000002");
        Activity centre = open(main, R.id.tv_right, PersonalCenterActivity.class).get();
        Activity messages = open(centre, R.id.tv_right, InformationListActivity.class).get();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
        waitFor(() -> {
            View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
            return row != null && row.findViewById(R.id.tv_tip_info) != null
                    && "暂无消息".equals(((TextView) row.findViewById(R.id.tv_tip_info)).getText().toString());
        });
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        main = TestServer.openMain(STAFF);
        Activity centre = open(main, R.id.tv_right, PersonalCenterActivity.class).get();
        centre.findViewById(R.id.rl_user_quitlogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.tv_content_dialog)).getText().toString());
        dialog.findViewById(R.id.tv_ok_dialog).performClick();
        // Confirming logout must open the login screen, finish the centre and clear the stored
        // login state.
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
        assertFalse(LocalSharedPreferences.isLoginState());
        // A message check made afterwards through the client must be refused with code 999998;
        // waitFor repeats the request until that code comes back.
        waitFor(() -> "999998".equals(ServerHelper.getInstance().getNewMessage("0").getCode()));
    }

    @Test
    public void anExpiredSessionShowsTheOverdueDialogAndLeadsToLogin() throws Exception {
        main = TestServer.openMain(STAFF);
        // the server restarts and forgets every session
        server.stop();
        // The new server has no sessions, so the next request made with the stored session id
        // fails.
        server = TestServer.start();
        // Opening the history view sends a request with the old session and brings up the
        // expired-login dialog.
        main.findViewById(R.id.tv_center_two).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已过期，请重新登录",
                ((TextView) dialog.findViewById(R.id.tv_content_dialog)).getText().toString());
        // By the time the dialog shows, the login state and the stored session id are already
        // cleared.
        assertFalse(LocalSharedPreferences.isLoginState());
        assertEquals("", LocalSharedPreferences.getSessionID(main));
        dialog.findViewById(R.id.tv_ok_dialog).performClick();
        // The login screen is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
