/*
 * Shows a full-width dialog whose layout and button view ids are supplied by the caller, and
 * reports taps on those buttons to a listener as confirm or cancel. The constructors only store
 * ids and texts; onCreate inflates the layout, wires the clicks and fills the optional title and
 * hint. An id of 0 means "not given". When neither a confirm id nor a cancel id is given, the
 * layout's R.id.tv_confirm and R.id.tv_cancel are wired instead. The listener has to be set before
 * a button is tapped.
 */
package com.prilalor.lib.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilalor.lib.R;

public class CommonDialogView extends Dialog implements View.OnClickListener {

    private ClickListenerInterface clickListenerInterface;
    /**
     * 0 marks an id as not given. cancelView and confirmView stay 0 unless the default buttons are
     * used.
     */
    private int confirmId = 0;
    private int cancelId = 0;
    private int cancelView = 0;
    private int confirmView = 0;
    private int layoutId;
    private int titleId = 0;
    private int hintId = 0;
    private String titleName;
    private String hintContent;
    private Context mContext;
    private TextView tvTitle;
    private TextView tvHint;
    private TextView mTvConfirm;

    public CommonDialogView(Context context, int viewId) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.layoutId = viewId;
    }

    public CommonDialogView(Context context, int viewId, int confirmId, int cancelId) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.layoutId = viewId;
        this.cancelId = cancelId;
        this.confirmId = confirmId;

    }

    public CommonDialogView(Context context, int viewId, int confirmId, int cancelId, int titleId,
                            String tvTitleContent, int hintId, String hintContent) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.layoutId = viewId;
        this.cancelId = cancelId;
        this.confirmId = confirmId;
        this.titleId = titleId;
        this.titleName = tvTitleContent;
        this.hintId = hintId;
        this.hintContent = hintContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(layoutId, null);
        setContentView(v);
        setUpViews();
        setUpListener();
        setUpData();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    private void setUpViews() {
        // Each given id has to exist in the inflated layout, because the view that findViewById
        // returns is used directly.
        if (confirmId != 0) {
            View tvConfirm = findViewById(confirmId);
            tvConfirm.setOnClickListener(this);
        }
        if (cancelId != 0) {
            View tvCancel = findViewById(cancelId);
            tvCancel.setOnClickListener(this);
        }
        // The default buttons are used only when both ids are 0. If only one id is given, only
        // that button is wired.
        if (cancelId == 0 && confirmId == 0) {
            cancelView = R.id.tv_cancel;
            View tvCancel = findViewById(cancelView);
            tvCancel.setOnClickListener(this);
            confirmView = R.id.tv_confirm;
            View tvConfirm = findViewById(confirmView);
            tvConfirm.setOnClickListener(this);
        }
        if (titleId != 0) {
            tvTitle = (TextView) findViewById(titleId);
            // A null text leaves whatever text the layout already has.
            if (titleName != null) {
                tvTitle.setText(titleName);
            }
        }
        if (hintId != 0) {
            tvHint = (TextView) findViewById(hintId);
            if (hintContent != null) {
                tvHint.setText(hintContent);
            }
        }
    }

    private void setUpListener() {

    }

    private void setUpData() {
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmId) {
            clickListenerInterface.doConfirm("confirm");
        } else if (v.getId() == cancelId) {
            clickListenerInterface.doCancel("cancel");
        } else if (v.getId() == cancelView) {
            clickListenerInterface.doCancel("cancel");
        } else if (v.getId() == confirmView) {
            clickListenerInterface.doConfirm("confirm");
        }
    }

    public interface ClickListenerInterface {
        void doConfirm(String strParam);

        void doCancel(String strParam);
    }
}
