/*
 * Shows a titled dialog with one text field and OK and cancel buttons, and reports the typed text
 * or the cancel through a callback. Callers first store the title, hint, password mode and button
 * texts in fields. onCreate, which Dialog runs before the first display, inflates the layout,
 * binds the annotated views and copies those fields into them once. Neither button closes the
 * dialog by itself, so the callback decides whether to dismiss.
 */
package com.quadania.dudu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

/**
 * 输入对话框
 */
@SuppressWarnings("deprecation")
public class DuduInputDialog  extends Dialog implements View.OnClickListener{

	@ViewInject(id = R.id.tv_dialog_normal_title)
	TextView tvTitle;
	
	@ViewInject(id = R.id.edt_input)
	EditText inputEditText;
	
	@ViewInject(id = R.id.btn_normal_dialog_cancel)
    Button btnCancel;
    
    @ViewInject(id = R.id.btn_normal_dialog_ok)
    Button btnOk;
    
    View contentView;
    
    /**
     * 标题
     */
    String title;
    /**
     * 输入框的hint
     */
    String inputHint;
    /**
     * 是否是密码，用于控制是否以密码格式显示
     */
    boolean isPwd = false;
    
    String okText;
    String cancelText;
    /**
     * Kept because the layout is inflated in onCreate, which runs after the constructor has
     * returned.
     */
    private Context context;
    private OnDialogCallback onDialogCallback;
	
    public DuduInputDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_NoTitleBar);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, R.layout.dialog_input, null);
        setContentView(contentView);
        // Binding has to come after inflation and before initUI, because initUI uses the bound
        // buttons and text views.
        InjectHelper.init(this, contentView);
        initUI();
    }
    
    void initUI(){
    	// A null or empty button text keeps the label that the layout already has.
    	if (!TextUtils.isEmpty(okText)) {
            btnOk.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvTitle.setText(title);
        inputEditText.setHint(inputHint);
        // This only switches the field to masked text; when the flag is false, the layout's input
        // type is left as it is.
        if (isPwd) {
        	inputEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
    }
    
    /**
     * This String overload is picked over Dialog's CharSequence setTitle, and it only stores the
     * text for initUI, so a call made after onCreate never reaches the title view.
     */
    public void setTitle(String title){
    	this.title = title;
    }
    
    public void setInputHint(String inputHint){
    	this.inputHint = inputHint;
    }
    
    public void setInputPasswd(boolean isPwd){
    	this.isPwd = isPwd;
    }
    
    public void setButtonText(String ok, String cancel) {
        this.okText = ok;
        this.cancelText = cancel;
    }
    
    

    @Override
    public void onClick(View v) {
        // The text is read when the button is clicked, so typing "abc" and pressing OK hands "abc"
        // to onOk.
        if (v == btnOk) {
            if (onDialogCallback != null) {
                onDialogCallback.onOk(this, inputEditText.getText().toString());
            }
        } else if (v == btnCancel) {
            if (onDialogCallback != null) {
                onDialogCallback.onCancel(this);
            }
        }
    }

    public void setOnDialogCalback(OnDialogCallback onDialogCalback) {
        this.onDialogCallback = onDialogCalback;
    }

    /**
     * Null until onCreate has bound the views.
     */
    public EditText getInputEditText() {
		return inputEditText;
	}

	public interface OnDialogCallback {

        public void onOk(DuduInputDialog dialog, String input);

        public void onCancel(DuduInputDialog dialog);

    }

}
