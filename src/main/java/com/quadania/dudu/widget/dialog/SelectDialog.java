/*
 * Shows a full-screen sheet with two option buttons and a cancel button, with each click mapped to
 * its own callback method. Button texts come from the constructor or the setters and are applied
 * once in create. create also binds the views, removes the title and stretches the window to fill
 * the screen. An empty text keeps the label from the layout.
 */
package com.quadania.dudu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

/**
 * 会出现3个选项的选择对话框
 */
public class SelectDialog implements View.OnClickListener{

    @ViewInject(id = R.id.btn_dialog_select_first)
    Button btnFirst;
    
    @ViewInject(id = R.id.btn_dialog_select_second)
    Button btnSecond;
    
    @ViewInject(id = R.id.btn_dialog_select_cancel)
    Button btnCancel;
    
    String firstBtnText;
    String secondBtnText;
    String cancelBtnText;
    Dialog dialog;
    
    Context context;
    /**
     * Optional; when it is null, clicks do nothing.
     */
    OnSelectCallBack callback;
    
    public SelectDialog(Context context, String firstBtnText, String secondBtnText, String cancelBtnText){
        this.context = context;
        this.firstBtnText = firstBtnText;
        this.secondBtnText = secondBtnText;
        this.cancelBtnText = cancelBtnText;
    }
    
    public SelectDialog(Context context){
        this.context = context;
    }
    
    public Dialog create() {
        View contentView = View.inflate(context, R.layout.dialog_select, null);
        InjectHelper.init(this, contentView);
        if (!TextUtils.isEmpty(firstBtnText)) {
            btnFirst.setText(firstBtnText);
        }
        if (!TextUtils.isEmpty(secondBtnText)) {
            btnSecond.setText(secondBtnText);
        }
        if (!TextUtils.isEmpty(cancelBtnText)) {
            btnCancel.setText(cancelBtnText);
        }
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        dialog = new Dialog(context, R.style.AppTheme_FullScrDialog);
        // The no-title feature is requested before setContentView, because Android only accepts
        // window features before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // Match-parent width and height are applied after the content is set, so the window covers
        // the screen instead of wrapping the buttons.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    
    /**
     * The text setters only affect a later create; a dialog that already exists keeps its labels.
     */
    public void setFirstBtnText(String firstBtnText) {
        this.firstBtnText = firstBtnText;
    }
    
    public void setSecondBtnText(String secondBtnText) {
        this.secondBtnText = secondBtnText;
    }
    
    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }
    
    public void setOnSelectCallback(OnSelectCallBack callback){
        this.callback = callback;
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with each bound button, and none of the
        // branches dismisses the dialog.
        if (v==btnFirst) {
            if (callback!=null) {
                callback.onSelectFirst(this);
            }
        }else if(v==btnSecond){
            if (callback!=null) {
                callback.onSelectSecond(this);
            }
        }else if(v==btnCancel){
            if (callback!=null) {
                callback.onSelectCancel(this);
            }
        }
    }

    /**
     * Each method receives the wrapper, so the callback can use getDialog to close the dialog.
     */
    public interface OnSelectCallBack{
        void onSelectFirst(SelectDialog selectDialog);
        void onSelectSecond(SelectDialog selectDialog);
        void onSelectCancel(SelectDialog selectDialog);
    }
    
    
    
}
