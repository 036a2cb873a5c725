/*
 * Shows a centred, cancelable dialog with one PickerView column and OK and cancel buttons. The
 * constructor sets the content and finds every view, so the setters work before show(). The caller
 * fills the column with setDataOne, may preselect a row and attach a select listener, and reads
 * the current value with getVauleOne, usually inside the DialogClick callback. That callback runs
 * on OK before the dialog dismisses; cancel only dismisses.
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

import java.util.List;

/**
 * 自定义的PickerView 对话框
 * 
 */
public class SendTimeViewDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * 第一个数据
     */
    private String valueOne;
    private PickerView pvOne;
    private DialogClick mclick;
    private Context context;
    public SendTimeViewDialog(Context context, DialogClick click) {
        super(context, R.style.dialog);
        this.context = context;
        this.mclick = click;
        // The content is set in the constructor, so findViewById works as soon as the dialog
        // exists.
        setContentView(R.layout.v_sendtime_dialog);
        // The window's current attributes are applied again unchanged, so the size comes from the
        // dialog style.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(p);

        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(true);
        // Back and a tap outside close the dialog without calling the callback.
        setCanceledOnTouchOutside(true);
        findViewById((R.id.tv_ok_dialog)).setOnClickListener(this);
        findViewById((R.id.tv_cancel_dialog)).setOnClickListener(this);
        pvOne = (PickerView) findViewById(R.id.pv_one);
    }

    /**
     * 设置选择第一个下标
     * 
     * @param index
     */
    public void setSelectedOne(int index) {
        pvOne.setSelected(index);
    }

    /**
     * 监听第一个选择器
     * 
     * @param selectListener
     */
    public void setOnSelectListenerOne(PickerView.onSelectListener selectListener) {
        pvOne.setOnSelectListener(selectListener);
    }

    /**
     * 获取第一个选择器数据
     *
     * @return
     */
    public String getVauleOne() {
        // Returns the picker's current value, which the OK callback can read because dismiss runs
        // after it.
        return pvOne.getValue();
    }

    /**
     * 设置第一个数据源
     * 
     * @param datas
     */
    public void setDataOne(List<String> datas) {
        pvOne.setData(datas);
    }

    public void setCusTitle(String title){
        ((TextView) findViewById(R.id.tv_title_dialog)).setText(title);
        ((TextView) findViewById(R.id.tv_title_dialog)).setVisibility(View.VISIBLE);
    }
    public void setCancelTitle(String title){
        ((TextView) findViewById(R.id.tv_cancel_dialog)).setText(title);
    }

    /**
     * The int goes straight to setTextColor, so the caller has to pass a colour value, not a
     * colour resource id.
     */
    public void setCancelTitleColor(int colorId){
        ((TextView) findViewById(R.id.tv_cancel_dialog)).setTextColor(colorId);
    }

    public void setOkTitleColor(int colorId){
        ((TextView) findViewById(R.id.tv_ok_dialog)).setTextColor(colorId);
    }

    public TextView getCancelBtn(){
        return (TextView) findViewById(R.id.tv_cancel_dialog);
    }

    public TextView getOkBtn(){
        return (TextView) findViewById(R.id.tv_ok_dialog);
    }
    public void setOkTitle(String title){
        ((TextView) findViewById(R.id.tv_ok_dialog)).setText(title);
    }

    public interface DialogClick {
        void onClick(View v);
    }

    @Override
    public void onClick(View v) {
        // OK calls the callback with the clicked view, then dismisses; cancel dismisses without
        // calling it.
        if (v.getId() == R.id.tv_ok_dialog) {
            mclick.onClick(v);
            dismiss();
        } else if(v.getId() == R.id.tv_cancel_dialog){
            dismiss();
        }
    }
}
