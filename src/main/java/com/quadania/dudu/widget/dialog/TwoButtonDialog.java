/*
 * Builds a two-button Android dialog from values stored by the setters, which must be called
 * before create(). create() inflates the layout, hands this object and the view to InjectHelper so
 * the annotated view fields are filled, then copies the stored text into the views and wraps them
 * in a new Dialog. show, dismiss and getDialog all use the dialog field, so create() must run
 * first. Button clicks come back through onClick to an optional callback, which gets this wrapper
 * rather than the Dialog; a click does not close the dialog by itself.
 */
package com.quadania.dudu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.util.McViewUtil;

public class TwoButtonDialog implements View.OnClickListener {
    /**
     * Used both to inflate every layout and to construct the Dialog.
     */
    private Context context;

    @ViewInject(id = R.id.tv_dialog_normal_title)
    TextView tvTitle;

    @ViewInject(id = R.id.tv_dialog_normal_msg_title)
    TextView tvMsgTitle;

    @ViewInject(id = R.id.layout_dialog_normal_msg)
    LinearLayout layoutNormalContent;

    @ViewInject(id = R.id.btn_normal_dialog_ok)
    Button btnOk;

    @ViewInject(id = R.id.btn_normal_dialog_cancel)
    Button btnCancel;

    /**
     * These values are read only by initUI during create(), so changing them afterwards does not
     * update the views.
     */
    String title, msgTitle, msg, okText, cancelText;

    /**
     * Picks the single-message or multi-message layout in initUI; whichever of setMessage or
     * setMessages was called last decides.
     */
    boolean isSingleLineMsg;

    View contentView;

    String[] msgs;

    View btnView;

    private OnDialogCallback onDialogCallback;

    public TwoButtonDialog(Context context) {
        this.context = context;
    }

    public Dialog create() {

        // Inflated with no parent because the Dialog becomes the parent through setContentView.
        contentView = View.inflate(context, R.layout.dialog_normal, null);
        // Must come before initUI, which dereferences the @ViewInject fields.
        InjectHelper.init(this, contentView);
        initUI();

        // Each call to create() builds a new Dialog and content view and replaces the reference
        // that show and dismiss use.
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoTitleBar);

        dialog.setContentView(contentView);

        return dialog;
    }

    private Dialog dialog;

    private void initUI() {
        // A null or empty okText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(okText)) {
            btnOk.setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The title is set even when null, which leaves the TextView blank.
        tvTitle.setText(title);

        tvMsgTitle.setText(msgTitle);

        // The message title view is hidden when msgTitle is null or empty.
        McViewUtil.showORHiden(tvMsgTitle, !TextUtils.isEmpty(msgTitle));

        // With neither setMessage nor setMessages called, this is false and msgs is null, so the
        // loop below adds no items.
        if (isSingleLineMsg) {
            View view = View.inflate(context, R.layout.dialog_single_msg_layout, null);
            layoutNormalContent.addView(view);
            TextView tvSingleMsg = (TextView) view.findViewById(R.id.tv_dialog_single_msg);
            tvSingleMsg.setText(msg);
        } else {
            View view = View.inflate(context, R.layout.dialog_multi_msg_layout, null);
            layoutNormalContent.addView(view);

            LinearLayout llDialogMultiMsgContainer = (LinearLayout) view
                    .findViewById(R.id.layout_dialog_multi_msg_container);

            TextView item = null;
            // The null check sits in the loop condition; for example {"a", "b"} adds two item
            // views in that order.
            for (int i = 0; msgs != null && i < msgs.length; i++) {
                item = (TextView) View.inflate(context, R.layout.dialog_multi_msg_item, null);
                item.setText(msgs[i]);
                llDialogMultiMsgContainer.addView(item);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        // The guard makes repeated show calls do nothing while the dialog is visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMessageTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMessage(String msg) {
        this.msg = msg;
        this.isSingleLineMsg = true;
    }

    public void setMessages(String[] msgs) {
        this.msgs = msgs;
        // This selects the multi-message layout even when msgs is null, which gives an empty
        // container.
        this.isSingleLineMsg = false;
    }

    public void setButtonText(String ok, String cancel) {
        this.okText = ok;
        this.cancelText = cancel;
    }

    @Override
    public void onClick(View v) {

        // Compares by identity with the injected buttons; clicks from any other view are ignored.
        if (v == btnOk) {
            // Without a callback a click does nothing and the dialog stays open.
            if (onDialogCallback != null) {
                onDialogCallback.onOk(this);
            }
        } else if (v == btnCancel) {
            if (onDialogCallback != null) {
                onDialogCallback.onCancel(this);
            }
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Replaces any earlier callback; passing null turns clicks into no-ops.
     */
    public void setOnDialogCalback(OnDialogCallback onDialogCalback) {
        onDialogCallback = onDialogCalback;
    }

    /**
     * Both methods receive the wrapper, so a handler can call dismiss() or getDialog() on it.
     */
    public static interface OnDialogCallback {
        public void onOk(TwoButtonDialog dialog);

        public void onCancel(TwoButtonDialog dialog);
    }
}
