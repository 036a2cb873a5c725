/*
 * Exercises the main screen's order list under Robolectric: today's orders and their row contents,
 * the empty and network-error tips, pull-to-refresh, the state button that moves orders on until
 * the list empties, the contact call and the paged history list. Each test starts a fresh server
 * and logs in through TestServer.openMain. The activity and its inner ListView are kept in fields
 * that the row helpers read. Every check that depends on a network reply waits on the main looper
 * through waitFor.
 */
package com.prilalor.work;

import static com.prilalor.work.TestServer.STAFF;
import static com.prilalor.work.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.work.net.ServerHelper;
import com.prilalor.work.ui.activity.MainActivity;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private ApiServer server;
    private Activity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openMain(String phone) {
        // Replaces both fields, so row, text and dataRows read the newly opened screen; the list
        // is the inner ListView wrapped by the pull-to-refresh view.
        main = TestServer.openMain(phone);
        list = ((PullToRefreshListView) main.findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
    }

    /** The row view of data position i, as the list shows it. */
    private View row(int i) {
        // ListView children exist only for laid-out rows, so the child index is the adapter
        // position (headers plus i) minus the first visible position. For example, with one header
        // and the top visible, i = 1 gives child 2. A row off screen gives null, which is why
        // callers wait for row(i) != null.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int dataRows() {
        // Counts adapter entries that are neither header nor footer views; a load-more or
        // end-of-list row supplied by the adapter still counts, as the history test's 21 shows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void todaysOrdersShowTheirDetailsAndTheFirstRowsStateButton() {
        openMain(STAFF);
        waitFor(() -> dataRows() == 3 && row(1) != null);
        View first = row(0);
        assertEquals("日常保洁", text(first, R.id.tvName));
        assertEquals("待服务", text(first, R.id.tvState));
        assertEquals("日常保洁（两小时标准...", text(first, R.id.tv_detail_name));
        assertEquals("60 元/小时", text(first, R.id.tv_detail_unit));
        assertEquals("X2", text(first, R.id.tv_detail_number));
        assertEquals("价格：120元", text(first, R.id.tv_price));
        assertEquals("去服务", text(first, R.id.tv_order_state));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_order_state).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvTime).getVisibility());
        View second = row(1);
        assertEquals("服务中", text(second, R.id.tvState));
        assertEquals("油烟机清洗\n擦玻璃", text(second, R.id.tv_detail_name));
        assertEquals("X1\nX15", text(second, R.id.tv_detail_number));
        assertEquals(View.GONE, second.findViewById(R.id.tv_order_state).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyTipAndAnUnreachableServerTheErrorTip() {
        openMain("13800000002");
        waitFor(() -> row(0) != null && row(0).findViewById(R.id.tv_tip_info) != null);
        assertEquals("暂无订单", text(row(0), R.id.tv_tip_info));

        server.stop();
        // Logging in needs the server, which is now stopped, so the main screen is built without a
        // login intent; its order request then fails and the network tip appears.
        openMainWithoutServer();
        waitFor(() -> row(0) != null && row(0).findViewById(R.id.tv_tip_info) != null);
        assertEquals("网络不给力，请稍后再试", text(row(0), R.id.tv_tip_info));
    }

    private void openMainWithoutServer() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = ((PullToRefreshListView) main.findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
    }

    @Test
    public void pullingDownReloadsTheOrders() {
        openMain(STAFF);
        waitFor(() -> dataRows() == 3 && row(0) != null);
        assertEquals("待服务", text(row(0), R.id.tvState));
        // the order changes on the server meanwhile
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        long first = ServerHelper.getInstance().queryStaffOrder(today).getData().get(0).getId();
        assertEquals("5", ServerHelper.getInstance().orderUpdateState(first).getData());

        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.lv_pulltorefresh_main);
        // A drag from y 20 down to 900 in 15 moves of 60 pixels, all stamped with the same time,
        // pulls the list far enough that releasing it starts a refresh.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 900; y += 60) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        waitFor(() -> row(0) != null && "服务中".equals(text(row(0), R.id.tvState)));
        assertEquals("完成服务", text(row(0), R.id.tv_order_state));
    }

    private Dialog tapStateButtonAndConfirm(String expectedQuestion, String expectedOk) {
        // Every state change goes through a confirmation dialog: this taps the first row's button,
        // checks the question and the confirm label, then confirms. The dialog returned is the
        // latest one Robolectric recorded.
        row(0).findViewById(R.id.tv_order_state).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expectedQuestion, ((TextView) dialog.findViewById(R.id.tv_content_dialog)).getText().toString());
        assertEquals(expectedOk, ((TextView) dialog.findViewById(R.id.tv_ok_dialog)).getText().toString());
        dialog.findViewById(R.id.tv_ok_dialog).performClick();
        return dialog;
    }

    @Test
    public void theStateButtonMovesTheFirstOrderOnUntilTheListIsEmpty() {
        openMain(STAFF);
        waitFor(() -> dataRows() == 3 && row(0) != null);
        tapStateButtonAndConfirm("确定出发去服务吗？", "出发");
        waitFor(() -> "服务中".equals(text(row(0), R.id.tvState)));
        assertEquals("订单状态修改成功", TestServer.latestToast());
        assertEquals(3, dataRows());

        // Finishing service removes the order from today's list. The next order moves up to row 0
        // and needs only the finish step, while the last order must be started and then finished
        // before the tip row appears.
        tapStateButtonAndConfirm("确定已完成服务吗？", "确定");
        waitFor(() -> dataRows() == 2);
        assertEquals("油烟机清洗", text(row(0), R.id.tvName));

        tapStateButtonAndConfirm("确定已完成服务吗？", "确定");
        waitFor(() -> dataRows() == 1 && "空调清洗".equals(text(row(0), R.id.tvName)));
        tapStateButtonAndConfirm("确定出发去服务吗？", "出发");
        waitFor(() -> "服务中".equals(text(row(0), R.id.tvState)));
        tapStateButtonAndConfirm("确定已完成服务吗？", "确定");
        waitFor(() -> row(0).findViewById(R.id.tv_tip_info) != null);
        assertEquals("暂无订单", text(row(0), R.id.tv_tip_info));
    }

    @Test
    public void aFailedStateChangeShowsTheFailureToast() {
        openMain(STAFF);
        waitFor(() -> dataRows() == 3 && row(0) != null);
        // Stopping the server after the list has loaded makes the confirmed state change fail, and
        // the row must keep its old state.
        server.stop();
        tapStateButtonAndConfirm("确定出发去服务吗？", "出发");
        waitFor(() -> "订单状态修改失败".equals(TestServer.latestToast()));
        assertEquals("待服务", text(row(0), R.id.tvState));
    }

    @Test
    public void theContactRowAsksThenCallsTheReceiver() {
        openMain(STAFF);
        waitFor(() -> dataRows() == 3 && row(1) != null);
        // The contact area sits on the second row; confirming the dialog must start a direct call
        // to that number rather than only open the dialer.
        row(1).findViewById(R.id.llContact).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打陈先生的电话吗？", ((TextView) dialog.findViewById(R.id.tv_content_dialog)).getText().toString());
        assertEquals("拨打", ((TextView) dialog.findViewById(R.id.tv_ok_dialog)).getText().toString());
        dialog.findViewById(R.id.tv_ok_dialog).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
    }

    @Test
    public void historyShowsTwentyThenPagesOfTenUntilAShortPage() {
        openMain(STAFF);
        waitFor(() -> dataRows() == 3);
        // Switches to the history view; list is then pointed at that view's own list, so the row
        // helpers read it instead of today's orders.
        main.findViewById(R.id.tv_center_two).performClick();
        // the history fragment's list is the second page in the main screen's content
        list = ((PullToRefreshListView) ((android.view.ViewGroup) main.findViewById(R.id.fl_content)).getChildAt(1)
                .findViewById(R.id.lv_pulltorefresh_main)).getRefreshableView();
        // 20 rows and the footer row that asks for more
        waitFor(() -> dataRows() == 21 && row(0) != null);
        View first = row(0);
        assertEquals("深度保洁", text(first, R.id.tvName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvEvaluation).getVisibility());
        assertEquals("暂无评价", text(first, R.id.tv_review));
        View second = row(1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ratingBar).getVisibility());
        assertEquals(5f, ((android.widget.RatingBar) second.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("服务准时，干净利落很满意", text(second, R.id.tv_review));

        // scrolling to the end brings a page of 10, then a short page of 7 ends the list
        list.setSelection(list.getCount() - 2);
        waitFor(() -> dataRows() == 31);
        list.setSelection(list.getCount() - 2);
        waitFor(() -> dataRows() == 38);
        // This third scroll only lays out data position 37, the trailing row, whose text now
        // reports that there is no more data.
        list.setSelection(list.getCount() - 2);
        waitFor(() -> row(37) != null);
        assertEquals("没有更多数据了", text(row(37), R.id.refreshTextView));
    }
}
