/*
 * Shows a centered, cancelable loading dialog from v_loading_dialog with a rotating image and a
 * line of text. The rotation from R.anim.loading_rotate is started in show and cleared in dismiss,
 * so it runs only while the dialog is visible.
 */
package com.prilalor.lib.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.lib.R;

/** V 自定义加载框
 */
public class VCustomLoadingDialog extends Dialog{

    private ImageView ivLoading;
    private TextView tvLoading;
    /**
     * Loaded once in the constructor and reused by every show.
     */
    private Animation mRotateAnim;

    public VCustomLoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.v_loading_dialog);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        mRotateAnim = AnimationUtils.loadAnimation(context,
                R.anim.loading_rotate);
        // The rotation is attached to the image here, and show starts it again after a dismiss.
        ivLoading.setAnimation(mRotateAnim);
        WindowManager my = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        my.getDefaultDisplay();
        Window pwindow = this.getWindow();
        WindowManager.LayoutParams wp = pwindow.getAttributes();
        pwindow.setAttributes(wp);

        pwindow.setGravity(Gravity.CENTER);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Takes a string resource id, not a literal string.
     */
    public void setLoadText(int res) {
        tvLoading.setText(res);
    }

    @Override
    public void show() {
        // dismiss cleared the rotation, so each show starts it again
        ivLoading.startAnimation(mRotateAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        // Stops the rotation before the window goes away; a cancel by back press or outside tap
        // also reaches here, since Dialog.cancel calls dismiss.
        ivLoading.clearAnimation();
        super.dismiss();
    }
}
