/*
 * Shows a confirmation dialog with a title, a message, a check box and OK and cancel buttons, and
 * passes the check box state to the callback method for the pressed button. The title, message and
 * button texts must be set before create. create inflates the layout, binds the views, copies the
 * texts in and wraps the view in a Dialog, and show and dismiss then act on that Dialog.
 */
package com.quadania.dudu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

/**
 * 两个按钮CheckBox的对话框
 */
@SuppressWarnings("deprecation")
public class TwoButtonCheckDialog implements View.OnClickListener {

    @ViewInject(id = R.id.tv_dialog_normal_title)
    TextView tvTitle;

    @ViewInject(id = R.id.tv_content)
    TextView tvContent;

    @ViewInject(id = R.id.check)
    CheckBox checkBox;

    @ViewInject(id = R.id.btn_normal_dialog_cancel)
    Button btnCancel;

    @ViewInject(id = R.id.btn_normal_dialog_ok)
    Button btnOk;

    private View contentView;

    /**
     * 标题
     */
    private String title;

    private String msg;

    private String okText;
    private String cancelText;
    private Dialog dialog;
    private Context context;
    private OnDialogCallback onDialogCallback;

    public TwoButtonCheckDialog(Context context) {
        this.context = context;
    }

    public Dialog create() {
        contentView = View.inflate(context, R.layout.dialog_check, null);
        InjectHelper.init(this, contentView);
        initUI();
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoTitleBar);
        dialog.setContentView(contentView);
        return dialog;
    }

    private void initUI() {
        // A null or empty button text keeps the layout's label, while the title and message are
        // set even when they are null.
        if (!TextUtils.isEmpty(okText)) {
            btnOk.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvTitle.setText(title);
        tvContent.setText(msg);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    /**
     * create has to run first, since show and dismiss use the Dialog it stores; the isShowing
     * checks make repeated calls harmless.
     */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setButtonText(String ok, String cancel) {
        this.okText = ok;
        this.cancelText = cancel;
    }

    @Override
    public void onClick(View v) {
        // The state is read at click time, so ticking the box and pressing cancel calls onCancel
        // with true.
        if (v == btnOk) {
            if (onDialogCallback != null) {
                onDialogCallback.onOk(this, checkBox.isChecked());
            }
        } else if (v == btnCancel) {
            if (onDialogCallback != null) {
                onDialogCallback.onCancel(this, checkBox.isChecked());
            }
        }
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Replaces the bound check box that onClick reads, so a box passed here decides the state that
     * is reported.
     */
    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setOnDialogCalback(OnDialogCallback onDialogCalback) {
        this.onDialogCallback = onDialogCalback;
    }

    public interface OnDialogCallback {

        public void onOk(TwoButtonCheckDialog dialog, boolean isChecked);

        public void onCancel(TwoButtonCheckDialog dialog, boolean isChecked);

    }

}
