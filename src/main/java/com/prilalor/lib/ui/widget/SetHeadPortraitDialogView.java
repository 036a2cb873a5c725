/*
 * Bottom-sheet style dialog with three buttons: two report a chosen photo source and one cancels,
 * and all of them go to a caller-supplied ClickListenerInterface. The constructor only stores the
 * context. The content is built in onCreate through init, which inflates the layout, routes every
 * button to this dialog's onClick and then stretches the window to the display width. A listener
 * must be registered with setClicklistener before the user taps any button, because onClick calls
 * it without a null check.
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
import android.widget.Button;
import android.widget.TextView;

import com.prilalor.lib.R;

public class SetHeadPortraitDialogView extends Dialog implements
        View.OnClickListener {

    private Context mContext;
    private ClickListenerInterface clickListenerInterface;

    private TextView mTvConfirm;


    /**
     * doConfirm receives the literal "album" or "photograph" to name the chosen source, and
     * doCancel takes no argument.
     */
    public interface ClickListenerInterface {
        public void doConfirm(String msg);

        public void doCancel();
    }

    public SetHeadPortraitDialogView(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null root drops the layout root's own layout parameters, so the width
        // is forced on the window below instead.
        View view = inflater.inflate(R.layout.dlg_set_headportrait, null);
        setContentView(view);
        // This must follow setContentView, because the dialog's findViewById only searches content
        // that is already installed.
        setUpViews();
        setUpListener();
        setUpData();
        // Use getWindow().setAttributes to set the full screen width
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // get screen width
        // The window width becomes the display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen, and the other window attributes are kept.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    private void setUpViews() {
        Button btnPhotograph =  (Button)this.findViewById(R.id.btn_photograph);
        btnPhotograph.setOnClickListener(this);
        Button btnAlbum =  (Button)this.findViewById(R.id.btn_album);
        btnAlbum.setOnClickListener(this);
        Button btnCancel =  (Button)this.findViewById(R.id.btn_head_cancel);
        btnCancel.setOnClickListener(this);
    }

    private void setUpListener() {
    }

    private void setUpData() {
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * The dialog is not dismissed here, so closing it is left to the listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_album) {
            clickListenerInterface.doConfirm("album");
        }else if (v.getId() == R.id.btn_photograph) {
            clickListenerInterface.doConfirm("photograph");
        } else if (v.getId() == R.id.btn_head_cancel) {
            clickListenerInterface.doCancel();
        }
    }

    private void showSelectedResult() {

    }
}
