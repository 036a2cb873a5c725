/*
 * Builds the library's widgets and adapters inside a Robolectric activity and drives them as a
 * user would: clicking views, showing dialogs and dragging pickers. Title bars are built from
 * attribute sets made by attrs and checked by checkBar, which relies on the shared listener and
 * clicked list to learn which views forward clicks. Adapter checks cover the pull footer in each
 * state and the tip shown for an empty loaded list. Dialog checks record callbacks into local
 * lists, and the picker check uses swipe to send synthetic drags measured in row heights. Date
 * patterns and ToastUtils get smaller checks at the end.
 */
package com.prilalor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalor.lib.ui.widget.CommonDialogView;
import com.prilalor.lib.ui.widget.CustomPickerViewDialog;
import com.prilalor.lib.ui.widget.LoadingLinearLayout;
import com.prilalor.lib.ui.widget.PickerView;
import com.prilalor.lib.ui.widget.SendTimeViewDialog;
import com.prilalor.lib.ui.widget.SetHeadPortraitDialogView;
import com.prilalor.lib.ui.widget.TipInfoLinearLayout;
import com.prilalor.lib.ui.widget.TitleEightView;
import com.prilalor.lib.ui.widget.TitleFiveView;
import com.prilalor.lib.ui.widget.TitleFourView;
import com.prilalor.lib.ui.widget.TitleSevenView;
import com.prilalor.lib.ui.widget.TitleSixView;
import com.prilalor.lib.ui.widget.TitleThreeView;
import com.prilalor.lib.ui.widget.TitleTwoView;
import com.prilalor.lib.ui.widget.VCustomDialog;
import com.prilalor.lib.ui.widget.VCustomLoadingDialog;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.work.bean.OrderHistoryEntity;
import com.prilalor.work.bean.InformationEntity;
import com.prilalor.work.bean.OrderEntity;
import com.prilalor.work.ui.adapter.AptHistoryOrder;
import com.prilalor.work.ui.adapter.AptOrder;
import com.prilalor.work.ui.adapter.InformationListAdapter;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.ui.adapter.AptPullToBaseAdapter;
import com.prilalor.lib.ui.adapter.AptPullToBaseAdapter.PullState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;
    /**
     * Ids of the views whose clicks reached listener, in click order; checkBar clears it before
     * clicking each bar.
     */
    private final List<Integer> clicked = new ArrayList<Integer>();
    private final View.OnClickListener listener = v -> clicked.add(v.getId());

    @Before
    public void setUp() {
        // setup runs create, start and resume, so the activity's resources and window exist for
        // the views and dialogs built from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Turns alternating attribute id and string value pairs into an AttributeSet, so custom views
     * can be built as if inflated from XML. An odd argument count fails on the missing value, and
     * a non-Integer id fails the cast.
     */
    private AttributeSet attrs(Object... idAndValue) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < idAndValue.length; i += 2) {
            builder.addAttribute((Integer) idAndValue[i], (String) idAndValue[i + 1]);
        }
        return builder.build();
    }

    /** Checks which parts show, the bar's colour, and that the listener reaches just the wired parts. */
    private void checkBar(ViewGroup bar, int[] shown, int[] hidden, int[] wired, int[] notWired) {
        for (int id : shown) {
            assertEquals(View.VISIBLE, bar.findViewById(id).getVisibility());
        }
        for (int id : hidden) {
            assertEquals(View.GONE, bar.findViewById(id).getVisibility());
        }
        // Every bar must have the same solid background colour, read through ColorDrawable; any
        // other drawable type would fail the cast.
        assertEquals(activity.getResources().getColor(R.color.c_232730), ((ColorDrawable) bar.getBackground()).getColor());
        clicked.clear();
        // Hidden parts are clicked too, because performClick does not depend on visibility, so
        // wiring is checked separately from what shows. The final comparison requires exactly this
        // click sequence, so a view that forwards twice or not at all fails.
        for (int id : wired) {
            bar.findViewById(id).performClick();
        }
        // Views in notWired must have no click listener at all, not merely one that ignores
        // clicks.
        for (int id : notWired) {
            assertFalse(bar.findViewById(id).hasOnClickListeners());
        }
        List<Integer> expected = new ArrayList<Integer>();
        for (int id : wired) {
            expected.add(id);
        }
        assertEquals(expected, clicked);
    }

    @Test
    public void titleBarsShowTheirSetPartsAndReachTheirWiredParts() {
        // Only the attributes given are set, and each bar shows only the parts that received text
        // or a drawable. In this bar the right view is hidden yet still wired, while the centre
        // has no listener.
        TitleTwoView two = new TitleTwoView(activity, attrs(R.attr.leftTwoBg, "@drawable/nav_back", R.attr.centerTwoText, "二"));
        two.setmOnClickListener(listener);
        checkBar(two, new int[]{R.id.tv_left, R.id.tv_center}, new int[]{R.id.tv_right},
                new int[]{R.id.tv_left, R.id.tv_right}, new int[]{R.id.tv_center});
        assertEquals("二", two.getTvCenter().getText().toString());

        TitleThreeView three = new TitleThreeView(activity, attrs(R.attr.leftThreeText, "返回", R.attr.centerThreeText, "三"));
        three.setmOnClickListener(listener);
        checkBar(three, new int[]{R.id.tv_left, R.id.tv_center}, new int[]{R.id.tv_right},
                new int[]{R.id.tv_left, R.id.tv_right}, new int[]{R.id.tv_center});
        assertEquals("三", three.getTvCenter().getText().toString());

        // With only a right text set, left and centre are gone, but all three still forward
        // clicks.
        TitleFourView four = new TitleFourView(activity, attrs(R.attr.rightFourText, "编辑"));
        four.setmOnClickListener(listener);
        checkBar(four, new int[]{R.id.tv_right}, new int[]{R.id.tv_left, R.id.tv_center},
                new int[]{R.id.tv_right, R.id.tv_left, R.id.tv_center}, new int[]{});

        TitleFiveView five = new TitleFiveView(activity, attrs(R.attr.rightFiveBg, "@drawable/nav_back",
                R.attr.centerTitleTextOne, "一", R.attr.centerTitleTextTwo, "二"));
        five.setmOnClickListener(listener);
        checkBar(five, new int[]{R.id.tv_right, R.id.tv_center_one, R.id.tv_center_two}, new int[]{R.id.tv_left},
                new int[]{R.id.tv_right, R.id.tv_left, R.id.tv_center_one, R.id.tv_center_two}, new int[]{});

        TitleSixView six = new TitleSixView(activity, attrs(R.attr.centerTitleTextSixThree, "三"));
        six.setmOnClickListener(listener);
        checkBar(six, new int[]{R.id.tv_center_three}, new int[]{R.id.tv_left, R.id.tv_right, R.id.tv_center_one, R.id.tv_center_two},
                new int[]{R.id.tv_right, R.id.tv_left, R.id.tv_center_one, R.id.tv_center_two, R.id.tv_center_three}, new int[]{});

        TitleSevenView seven = new TitleSevenView(activity, attrs(R.attr.leftSevenText, "返回",
                R.attr.rightSevenBg, "@drawable/nav_back", R.attr.centerSevenText, "七"));
        seven.setmOnClickListener(listener);
        // This bar has an image view on the right alongside the hidden right text view; both right
        // views and the left text are wired, and the centre is not.
        checkBar(seven, new int[]{R.id.tv_left, R.id.iv_right, R.id.tv_center}, new int[]{R.id.tv_right},
                new int[]{R.id.iv_right, R.id.tv_left, R.id.tv_right}, new int[]{R.id.tv_center});

        TitleEightView eight = new TitleEightView(activity, attrs(R.attr.leftEightBg, "@drawable/nav_back",
                R.attr.rightEightText, "完成"));
        eight.setmOnClickListener(listener);
        checkBar(eight, new int[]{R.id.iv_left, R.id.tv_right}, new int[]{R.id.iv_right, R.id.tv_center},
                new int[]{R.id.iv_right, R.id.iv_left, R.id.tv_right}, new int[]{R.id.tv_center});
    }

    @Test
    public void tipLoadingAndFooterViewsFollowTheirSettings() {
        // Built from attributes, a tip given no remark hides its remark view, and a button text
        // makes the refresh button visible with that text.
        TipInfoLinearLayout fromXml = new TipInfoLinearLayout(activity, attrs(R.attr.tipInfo, "出错了",
                R.attr.tipButtonText, "重试"));
        assertEquals("出错了", fromXml.getTipInfoTextView().getText().toString());
        assertEquals(View.GONE, fromXml.getTipRemarkTextView().getVisibility());
        assertEquals(View.VISIBLE, fromXml.getRefreshButton().getVisibility());
        assertEquals("重试", fromXml.getRefreshButton().getText().toString());

        // This constructor takes image, info and remark resources, and with 0 as its last argument
        // the refresh button stays gone. The image is checked by the resource it was created from.
        TipInfoLinearLayout fromCode = new TipInfoLinearLayout(activity, R.drawable.page_nonews,
                R.string.info_is_null, R.string.comm_dropdown_tip_info, 0);
        assertEquals("暂无消息", fromCode.getTipInfoTextView().getText().toString());
        assertEquals(View.VISIBLE, fromCode.getTipRemarkTextView().getVisibility());
        assertEquals(View.GONE, fromCode.getRefreshButton().getVisibility());
        assertEquals(R.drawable.page_nonews, shadowOf(fromCode.getTipImageView().getDrawable()).getCreatedFromResId());

        LoadingLinearLayout loading = new LoadingLinearLayout(activity);
        // show makes the layout visible and starts an animation on the loading image; hide makes
        // it gone and clears the animation, so the view can be shown again.
        loading.show();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(loading.findViewById(R.id.ivLoading).getAnimation() != null);
        loading.hide();
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(loading.findViewById(R.id.ivLoading).getAnimation() == null);

        OrderHistoryEntity order = new OrderHistoryEntity();
        order.setName("日常保洁");
        // Two rows plus a footer: while the state is not INVISIBLE, the adapter counts one extra
        // item, so position 2 is the footer.
        AptHistoryOrder adapter = new AptHistoryOrder(activity, new ArrayList<OrderHistoryEntity>(Arrays.asList(order, order)));
        adapter.setDataState(DataState.SUCCESS);
        String[] labels = {"上拉加载更多", "正在加载…", "没有更多数据了"};
        int[] images = {R.drawable.songkaijiantou, R.drawable.loading1, R.drawable.warning};
        PullState[] states = {PullState.NORMAL, PullState.REFRESHING, PullState.DESIABLE};
        // For each state the footer must show its own label and background image; only REFRESHING
        // (i == 1) animates the image.
        for (int i = 0; i < states.length; i++) {
            adapter.setState(states[i]);
            assertEquals(3, adapter.getCount());
            View footer = adapter.getView(2, null, null);
            assertEquals(labels[i], ((TextView) footer.findViewById(R.id.refreshTextView)).getText().toString());
            assertEquals(images[i], shadowOf(footer.findViewById(R.id.refreshImageView).getBackground()).getCreatedFromResId());
            assertEquals(i == 1, footer.findViewById(R.id.refreshImageView).getAnimation() != null);
        }
        // INVISIBLE drops the footer, so the count falls back to the two rows.
        adapter.setState(PullState.INVISIBLE);
        assertEquals(2, adapter.getCount());

        // the caller's own list handed back to refresh keeps its rows
        List<OrderHistoryEntity> rows = new ArrayList<OrderHistoryEntity>(Arrays.asList(order));
        AptHistoryOrder shared = new AptHistoryOrder(activity, rows);
        rows.add(order);
        // rows already holds the added item, so setData with the very list the adapter holds must
        // give 2, the list's full size.
        shared.setData(rows);
        assertEquals(2, shared.getDataCount());

        // a loaded but empty list shows the empty tip
        AptPullToBaseAdapter<?>[] empty = {new AptHistoryOrder(activity, new ArrayList<OrderHistoryEntity>()),
                new AptOrder(activity, new ArrayList<OrderEntity>()),
                new InformationListAdapter(activity, new ArrayList<InformationEntity>())};
        String[] tips = {"暂无订单", "暂无订单", "暂无消息"};
        for (int i = 0; i < empty.length; i++) {
            // With SUCCESS and no rows, each adapter reports one item, the tip at position 0,
            // whose text differs by adapter.
            empty[i].setDataState(DataState.SUCCESS);
            assertEquals(1, empty[i].getCount());
            assertEquals(tips[i], ((TextView) empty[i].getView(0, null, null).findViewById(R.id.tv_tip_info)).getText().toString());
        }
    }

    @Test
    public void dialogsReportTheirButtonsAndDismiss() {
        List<String> calls = new ArrayList<String>();
        // Records which callback ran; onClick adds the clicked view's id, so the list also shows
        // which button confirmed.
        VCustomDialog.DialogClick click = new VCustomDialog.DialogClick() {
            @Override
            public void onClick(View view) {
                calls.add("ok" + view.getId());
            }

            @Override
            public void onCancelClick(View view) {
                calls.add("cancel");
            }
        };
        VCustomDialog dialog = new VCustomDialog(activity, click);
        // Setting only an ok title selects the two-button layout (llStyleOne) and leaves the title
        // view gone.
        dialog.setOkTitle("好");
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llStyleOne).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.llStyleTwo).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title_dialog).getVisibility());
        // The cancel button both calls onCancelClick and dismisses the dialog.
        dialog.findViewById(R.id.tv_cancel_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Once a centre title is set, the next show switches to the one-button layout, whose
        // button reports through onClick, not onCancelClick.
        dialog.setCenterTitle("知道了");
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.llStyleOne).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llStyleTwo).getVisibility());
        dialog.findViewById(R.id.tv_center_dialog).performClick();
        assertFalse(dialog.isShowing());
        // The order matters: "cancel" from the first showing, then the centre button's id from the
        // second.
        assertEquals(Arrays.asList("cancel", "ok" + R.id.tv_center_dialog), calls);

        VCustomLoadingDialog loading = new VCustomLoadingDialog(activity);
        // The text comes from a string resource and is set before show.
        loading.setLoadText(R.string.order_info_is_null);
        loading.show();
        assertEquals("暂无订单", ((TextView) loading.findViewById(R.id.tv_loading)).getText().toString());
        loading.dismiss();
        assertFalse(loading.isShowing());
        // shown again, the image turns again
        loading.show();
        assertTrue(loading.findViewById(R.id.ivLoading).getAnimation() != null);
        loading.dismiss();

        calls.clear();
        CommonDialogView.ClickListenerInterface common = new CommonDialogView.ClickListenerInterface() {
            @Override
            public void doConfirm(String s) {
                calls.add(s);
            }

            @Override
            public void doCancel(String s) {
                calls.add(s);
            }
        };
        // This constructor takes the layout, then the ids of its ok, cancel and title views, the
        // title text, the content view id and the content text; it reuses the same dialog layout.
        CommonDialogView explicit = new CommonDialogView(activity, R.layout.v_dialog, R.id.tv_ok_dialog,
                R.id.tv_cancel_dialog, R.id.tv_title_dialog, "标题", R.id.tv_content_dialog, "内容");
        explicit.setClicklistener(common);
        explicit.show();
        assertEquals("标题", ((TextView) explicit.findViewById(R.id.tv_title_dialog)).getText().toString());
        assertEquals("内容", ((TextView) explicit.findViewById(R.id.tv_content_dialog)).getText().toString());
        explicit.findViewById(R.id.tv_ok_dialog).performClick();
        explicit.findViewById(R.id.tv_cancel_dialog).performClick();
        // Each button passes a string to its callback; the expected list shows ok sends "confirm"
        // and cancel sends "cancel".
        assertEquals(Arrays.asList("confirm", "cancel"), calls);

        calls.clear();
        SetHeadPortraitDialogView head = new SetHeadPortraitDialogView(activity);
        head.setClicklistener(new SetHeadPortraitDialogView.ClickListenerInterface() {
            @Override
            public void doConfirm(String msg) {
                calls.add(msg);
            }

            @Override
            public void doCancel() {
                calls.add("cancel");
            }
        });
        // Each of the three buttons reports once, in click order. The two choice buttons pass
        // their own message to doConfirm, and the cancel button calls doCancel.
        head.show();
        head.findViewById(R.id.btn_photograph).performClick();
        head.findViewById(R.id.btn_album).performClick();
        head.findViewById(R.id.btn_head_cancel).performClick();
        assertEquals(Arrays.asList("photograph", "album", "cancel"), calls);
    }

    /**
     * Sends one drag at x 10 starting from y 200. It sends a down, then ten moves 20 ms apart that
     * each advance a tenth of dy, then an up at 220 ms at the full offset. A negative dy drags
     * upward.
     */
    private static void swipe(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, 200 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    @Test
    public void pickerDialogsFollowTheFingerAndHandTheValuesOn() {
        // One picker row is taken as 40 dp, converted to pixels with the screen density, so drags
        // are measured in whole rows.
        float row = 40 * activity.getResources().getDisplayMetrics().density;
        List<String> selected = new ArrayList<String>();
        List<String> confirmed = new ArrayList<String>();
        CustomPickerViewDialog[] two = new CustomPickerViewDialog[1];
        // The one-element array lets the lambda reach the dialog it is passed to; confirming joins
        // the two current values.
        two[0] = new CustomPickerViewDialog(activity, v -> confirmed.add(two[0].getVauleOne() + two[0].getValueTwo()));
        two[0].setDataOne(Arrays.asList("08", "09", "10", "11"), "时");
        two[0].setDataTwo(Arrays.asList("00", "30"), "分");
        two[0].setOnSelectListenerOne(selected::add);
        // Index 1 selects "09" before showing, so the first drag starts there.
        two[0].setSelectedOne(1);
        two[0].show();
        // dragging up by two rows brings "11" to the middle; dragging down past the top stops at "00"
        swipe(two[0].findViewById(R.id.pv_one), -2 * row);
        swipe(two[0].findViewById(R.id.pv_two), 3 * row);
        // Index 1 plus two rows gives index 3, "11". Only the first picker has a select listener,
        // so two swipes leave just one entry.
        assertEquals(Arrays.asList("11"), selected);
        two[0].findViewById(R.id.tv_ok_dialog).performClick();
        // Confirming joins "11" and "00" into "1100" and also closes the dialog.
        assertEquals(Arrays.asList("1100"), confirmed);
        assertFalse(two[0].isShowing());

        SendTimeViewDialog[] one = new SendTimeViewDialog[1];
        // Confirming would record one value, but cancel is clicked instead, so confirmed keeps
        // only the earlier entry.
        one[0] = new SendTimeViewDialog(activity, v -> confirmed.add(one[0].getVauleOne()));
        one[0].setDataOne(Arrays.asList("今天", "明天", "后天"));
        one[0].setOnSelectListenerOne(selected::add);
        one[0].show();
        // From index 0, one row up selects index 1. selected already holds "11" from the first
        // dialog, so the new value lands at position 1.
        swipe(one[0].findViewById(R.id.pv_one), -row);
        assertEquals("明天", selected.get(1));
        one[0].findViewById(R.id.tv_cancel_dialog).performClick();
        assertFalse(one[0].isShowing());
        assertEquals(1, confirmed.size());
    }

    @Test
    public void timePatternsShowMinutes() throws Exception {
        // One parsed instant is formatted with three patterns. The expected texts pin each one
        // down: time only, month and day with unit characters, and month/day followed by three
        // spaces before the time.
        java.util.Date time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-05 09:41");
        assertEquals("09:41", new java.text.SimpleDateFormat(Constant.HHMM).format(time));
        assertEquals("03月05日 09:41", new java.text.SimpleDateFormat(Constant.datamd_hm).format(time));
        assertEquals("03/05   09:41", new java.text.SimpleDateFormat(Constant.dataFormat).format(time));
    }

    @Test
    public void toastUtilsShowsTheTextThroughTheApplicationsToast() {
        // ToastUtils accepts both a string resource and plain text; idling the main looper runs
        // pending tasks before the shown toasts are counted.
        ToastUtils.show(R.string.info_is_null);
        ToastUtils.showLong("已保存");
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(2, shadowOf(activity.getApplication()).getShownToasts().size());
        // The latest toast's text is read from tvToastContent in its custom view, and showLong
        // gives LENGTH_LONG.
        assertEquals("已保存", ((TextView) toast.getView().findViewById(R.id.tvToastContent)).getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }
}
