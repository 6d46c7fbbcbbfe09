/*
 * Builds the chat input bar: a multi-line edit box, a face button that toggles the emoji panel,
 * and a send button. Typed text, the keyboard's send action and special emoji picks all reach the
 * single OnImInputCallback set by the owner. The views are injected in init, and every other
 * method relies on them.
 */
package com.quadania.dudu.ui.im;

import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseModule;
import com.quadania.dudu.module.emoji.DuduEmojiRes;
import com.quadania.dudu.widget.EmojiWidget;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

/**
 * 
 * 聊天界面的输入部分UI
 * <div>负责处理：表情点击，表情which sendChatMsg</div>
 *
 */
public class ImInputModule extends BaseModule {

	@ViewInject(R.id.im_chat_edit_msg)
	public EditText etComment;// 聊天内容
	@ViewInject(R.id.emoji_widget)
	EmojiWidget emojiWidget;
	@ViewInject(R.id.btn_face)
	public ImageButton btnFace;
	@ViewInject(R.id.im_chat_send_btn)
	public View btnSend;

	/**
	 * Null until setOnImInputCallback is called. While it is null, send clicks and special emoji
	 * picks do nothing, and typed text stays in the box.
	 */
	OnImInputCallback onImInputCallback;

	/**
	 * One listener serves both the face button and the edit box; tapping the box closes the emoji
	 * panel so the keyboard takes over.
	 */
	@OnClick({ R.id.btn_face, R.id.im_chat_edit_msg })
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnFace) {
				// 切换表情选择和键盘输入
				emojiWidget.toggleEmojiAndHidenInput();
			} else if (v == etComment) {
				// 隐藏表情
				emojiWidget.hidenEmoji();
			}
		}
	};

	public ImInputModule(View view) {
		super(view);
	}

	@Override
	public void init() {
		InjectHelper.init(this, view);
		
		// 设置编辑框多行输入
		etComment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// Together with the multi-line flag, top gravity, a five-line cap and no horizontal
		// scrolling make long messages wrap and grow to five visible lines before scrolling.
		etComment.setGravity(Gravity.TOP);
		etComment.setSingleLine(false);
		etComment.setMaxLines(5);
		etComment.setHorizontallyScrolling(false);
		etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean eventResult = false;
				// The IME send action is consumed and sends as the send button does (empty text
				// refused, the box cleared).
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					btnSend.performClick();
					eventResult = true;
				}

				return eventResult;
			}
		});

		// 1.1发送聊天信息。
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onImInputCallback != null) {
					String msgString = etComment.getText().toString();
					// TextUtils.isEmpty rejects only zero-length text, so a message made only of
					// spaces is still passed on.
					if (!TextUtils.isEmpty(msgString)) {
						// 提交
						onImInputCallback.onChatMsg(msgString);
						etComment.setText("");
					} else {
						DuduToast.show("请输入内容发送。");
					}
				}
			}
		});

		// 1.2.初始化emoji组件
		emojiWidget.setEmojiInputText(etComment);
		emojiWidget.setEmojiType(EmojiWidget.EmojiType.All);
		emojiWidget.setOnEmojiWidgetCallback(new EmojiWidget.OnEmojiWidgetCallback() {

			@Override
			public void onShow() {
				// The face button's image tracks whether the emoji panel is open.
				btnFace.setImageResource(R.drawable.bnt_face_p);
			}

			@Override
			public void onHiden() {
				btnFace.setImageResource(R.drawable.bnt_face_n);
			}
		});

		emojiWidget.setOnSpecialClickCallback(new EmojiWidget.OnSpecialClickCallback() {

			@Override
			public void callback(DuduEmojiRes.SpecialEmojiInfo info) {
				// A special emoji is sent at once as its name and bypasses the edit box, so any
				// typed text is left in place.
				if (onImInputCallback != null) {
					if (info != null) {
						onImInputCallback.onChatMsg(info.name);
					}
				}
			}
		});

		emojiWidget.setOnClickListener(clickListener);

	}

	/**
	 * Returns whatever the emoji widget reports; this module keeps no state of its own.
	 */
	public boolean hidenImeOrFace() {
		return emojiWidget.hidenImeOrEmoji();
	}

	public void hidenImeAndEmoji() {
		emojiWidget.hidenImeAndEmoji();
	}

	public void setOnImInputCallback(OnImInputCallback onImInputCallback) {
		this.onImInputCallback = onImInputCallback;
	}

	// ------------------------------------------------------
	// Interface

	public static interface OnImInputCallback {
		/**
		 * Receives either non-empty typed text or a special emoji's name.
		 */
		public void onChatMsg(String text);
	}
}
