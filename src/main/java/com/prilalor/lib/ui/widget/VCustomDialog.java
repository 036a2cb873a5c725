/*
 * Shows a centered confirmation dialog from v_dialog with a hidden title, a content text and one
 * of two button rows: llStyleOne holding ok and cancel, or llStyleTwo holding a single center
 * button. Setting the ok or cancel text shows the first row and hides the second, while setting
 * the center text does the opposite, so the last of these calls decides which row is visible.
 * Every button click goes to onClick, which forwards it to the DialogClick passed in and then
 * dismisses.
 */
package com.prilalor.lib.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilalor.lib.R;

/**
 * V dialog
 */
public class VCustomDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DialogClick mclick;

    /**
     * @param context 上下文.
     * @param click   点击事件
     */
    public VCustomDialog(Context context, DialogClick click) {
        super(context, R.style.dialog);
        this.context = context;
        this.mclick = click;

        // The content must be set before any findViewById here or in the setters, which all look
        // their views up in this layout.
        setContentView(R.layout.v_dialog);
        WindowManager my = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        my.getDefaultDisplay();
        Window pwindow = this.getWindow();
        WindowManager.LayoutParams wp = pwindow.getAttributes();
        TextView tvtitle = (TextView) this.findViewById(R.id.tv_title_dialog);
        // The title starts hidden, and only setCusTitle makes it visible again.
        tvtitle.setVisibility(View.GONE);
        pwindow.setAttributes(wp);

        pwindow.setGravity(Gravity.CENTER);
        // A back press or an outside tap dismisses the dialog without calling either DialogClick
        // method, since only the button clicks reach onClick.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        this.findViewById(R.id.tv_ok_dialog).setOnClickListener(this);
        this.findViewById(R.id.tv_cancel_dialog).setOnClickListener(this);
        this.findViewById(R.id.tv_center_dialog).setOnClickListener(this);
        llStyleOne = this.findViewById(R.id.llStyleOne);
        llStyleTwo = this.findViewById(R.id.llStyleTwo);
    }

    private View llStyleOne;
    private View llStyleTwo;


    public void setCusTitle(String title) {
        TextView tv_title_dialog = (TextView) this.findViewById(R.id.tv_title_dialog);
        tv_title_dialog.setText(title);
        tv_title_dialog.setVisibility(View.VISIBLE);
    }

    public void setCusContent(String content) {
        TextView cusContent = (TextView) this.findViewById(R.id.tv_content_dialog);
        cusContent.setText(content);
    }

    public void setCancelTitle(String title) {
        llStyleOne.setVisibility(View.VISIBLE);
        llStyleTwo.setVisibility(View.GONE);
        TextView cancel = (TextView) this.findViewById(R.id.tv_cancel_dialog);
        cancel.setText(title);
    }

    public void setCancelTitleColor(int color) {
        TextView cancel = (TextView) this.findViewById(R.id.tv_cancel_dialog);
        cancel.setTextColor(color);
    }

    public void setOkTitleColor(int color) {
        TextView ok = (TextView) this.findViewById(R.id.tv_ok_dialog);
        ok.setTextColor(color);
    }

    public TextView getCancelBtn() {
        return (TextView) this.findViewById(R.id.tv_cancel_dialog);
    }

    public TextView getOkBtn() {
        return (TextView) this.findViewById(R.id.tv_ok_dialog);
    }


    public void setOkTitle(String title) {
        llStyleOne.setVisibility(View.VISIBLE);
        llStyleTwo.setVisibility(View.GONE);
        TextView ok = (TextView) this.findViewById(R.id.tv_ok_dialog);
        ok.setText(title);
    }

    public void setCenterTitle(String title) {
        llStyleOne.setVisibility(View.GONE);
        llStyleTwo.setVisibility(View.VISIBLE);
        TextView center = (TextView) this.findViewById(R.id.tv_center_dialog);
        center.setText(title);
    }


    @Override
    public void onClick(View view) {
        // Ok and center both call onClick and cancel calls onCancelClick; the callback runs before
        // dismiss, and mclick must not be null. Clicks from other ids do nothing.
        if (view.getId() == R.id.tv_ok_dialog) {
            mclick.onClick(view);
            this.dismiss();
        } else if (view.getId() == R.id.tv_cancel_dialog) {
            mclick.onCancelClick(view);
            this.dismiss();
        } else if (view.getId() == R.id.tv_center_dialog) {
            mclick.onClick(view);
            this.dismiss();
        }

    }

    //接口回调
    public interface DialogClick {
        /**
         * Called for both the ok and the center button, so the view argument is what tells them
         * apart.
         */
        void onClick(View view);
        void onCancelClick(View view);

    }

}
