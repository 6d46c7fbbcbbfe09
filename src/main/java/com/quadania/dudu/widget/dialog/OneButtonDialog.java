/*
 * Builds an alert with a title, an optional subheading, either one message line or a list of
 * message lines, and a single OK button that reports to a callback. Setters fill the fields first.
 * create inflates and binds the base layout, and initUI then adds the message layout chosen by the
 * last setMessage or setMessages call to the content container. show and dismiss act on the Dialog
 * that create builds.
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

/**
 * 提示对话框，包含标题，消息，一个按钮
 */
@SuppressWarnings("deprecation")
public class OneButtonDialog implements View.OnClickListener{

    @ViewInject(id = R.id.tv_dialog_prompt_title)
    TextView tvTitle;
    
    @ViewInject(id = R.id.tv_dialog_prompt_msg_title)
    TextView tvMsgTitle;
    
    @ViewInject(id = R.id.tv_dialog_single_msg)
    TextView tvSingleMsg;
    
    @ViewInject(id = R.id.layout_dialog_prompt_msg)
    LinearLayout layoutPromptContent;
    
    @ViewInject(id = R.id.btn_prompt_dialog_ok)
    Button btnOk;

    View contentView;
    
    /**
     * 标题
     */
    String title;
    
    String msgTitle;
    /**
     * isSingle 是否是单行的，用于切换内容区域，true只显示单行，false显示多行
     */
    boolean isSingleLineMsg;
    /**
     * 单行消息内容
     */
    String msg;
    /**
     * 多行消息内容
     */
    String[] msgs;

    String btnOkText;
    String btnCancelText;
    private Dialog dialog;
    private Context context;
    private OnPromptDialogCallback onDialogCallback;

    public OneButtonDialog(Context context) {
        this.context = context;
    }

    void init() {
        contentView = View.inflate(context, R.layout.dialog_prompt, null);
        InjectHelper.init(this, contentView);
    }

    public Dialog create() {
        init();
        initUI();
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoTitleBar);
        dialog.setContentView(contentView);
        return dialog;
    }

    private void initUI() {
        if (!TextUtils.isEmpty(btnOkText)) {
            btnOk.setText(btnOkText);
        }
        btnOk.setOnClickListener(this);
        tvTitle.setText(title);
        // The subheading view is made visible only when text is set; otherwise it keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(msgTitle)) {
            tvMsgTitle.setVisibility(View.VISIBLE);
            tvMsgTitle.setText(msgTitle);
        }
        // The mode follows whichever of setMessage or setMessages ran last, since each one sets
        // this flag.
        if (isSingleLineMsg) {
            View view = View.inflate(context, R.layout.dialog_single_msg_layout,
                    null);
            layoutPromptContent.addView(view);
            // Binding runs again after addView so that the single-line text view, which exists
            // only in the added layout, is found under contentView before it is used.
            InjectHelper.init(this, contentView);
            tvSingleMsg.setText(msg);
        } else {
            View view = View.inflate(context, R.layout.dialog_multi_msg_layout, null);
            layoutPromptContent.addView(view);
            LinearLayout llDialogMultiMsgContainer = (LinearLayout) view
                    .findViewById(R.id.layout_dialog_multi_msg_container);
            // Adds one inflated item per string, in array order; an empty array leaves the
            // container empty.
            for (int i = 0; i < msgs.length; i++) {
                TextView item = (TextView) View.inflate(context,
                        R.layout.dialog_multi_msg_item, null);
                item.setText(msgs[i]);
                llDialogMultiMsgContainer.addView(item);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        // create has to run first, since show and dismiss use the Dialog it builds; the isShowing
        // checks make repeated calls harmless.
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
        this.isSingleLineMsg = false;
    }

    public void setButtonText(String ok) {
        this.btnOkText = ok;
    }

    @Override
    public void onClick(View v) {
        // The button does not close the dialog; the callback has to call dismiss to close it.
        if (v == btnOk) {
            if (onDialogCallback!=null) {
                onDialogCallback.onOk(this);    
            }
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setOnPromptDialogCallback(OnPromptDialogCallback onDialogCalback) {
        this.onDialogCallback = onDialogCalback;
    }

    public interface OnPromptDialogCallback {
        public void onOk(OneButtonDialog dialog);
    }

}
