/*
 * Builds a dialog without a title bar that shows a spinning image and an optional message, and
 * keeps the rotation running only while the dialog is on screen. The message must be set before
 * create. create inflates and binds the views and wraps them in a Dialog whose dismiss stops the
 * animation. It also adds show and dismiss listeners that start and clear the rotation.
 * makeDuduProgressDialog runs these steps and makes the result impossible to cancel with the back
 * key or an outside touch.
 */
package com.quadania.dudu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

/**
 * Dudu加载进度对话框
 */
@SuppressWarnings("unused")
public class DuduProgressDialog{
    
    @ViewInject(R.id.iv_loading)
    ImageView ivLoading;
    
    @ViewInject(R.id.tv_msg)
    TextView tvMsg;
    
    public DuduProgressDialog(Context context){
        this.context = context;
    }
    
    private Dialog dialog;
    private Context context;
    private View contentView;
    private String msg;
    RotateAnimation animation;
    
    /**
     * The wrapper object is not kept, so callers show and dismiss the returned Dialog directly.
     */
    public static Dialog makeDuduProgressDialog(Context context, String msg) {
        DuduProgressDialog d = new DuduProgressDialog(context);
        d.setMessage(msg);
        Dialog dialog = d.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
    public Dialog create(){
        contentView = View.inflate(context, R.layout.dialog_progress, null);
        InjectHelper.init(this, contentView);
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoTitleBar){
            @Override
            public void dismiss() {
                // Stops the rotation before the window closes; the null checks keep dismiss
                // working when the image or the animation field is unset.
                if (ivLoading!=null) {
                    ivLoading.clearAnimation();
                }
                if (animation!=null) {
                    animation.cancel();
                }
                super.dismiss();
            }
        };
        dialog.setContentView(contentView);
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }
        // The animation resource has to be a rotate animation or this cast fails; the linear
        // interpolator set next makes it turn at a steady speed instead of easing at the ends of
        // each turn.
        animation = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.dialog_progress_loading);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ivLoading.startAnimation(animation);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivLoading.clearAnimation();
            }
        });
        return dialog;
    }
    
    public void show() {
        if (dialog==null) {

        }
    }
    
    public void dismiss(){
        // Does nothing before create has run or when the dialog is already hidden.
        if (dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    /**
     * Looks the string resource up through the context and stores it, so this call also has to
     * come before create.
     */
    public void setMessage(int msgId){
        setMessage(context.getResources().getString(msgId));
    }
    
    public void setMessage(String msg){
        this.msg = msg;
    }

    public Dialog getDialog() {
        return dialog;
    }
    
}
