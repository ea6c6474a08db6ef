package com.zendera.model;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevo.R;

/**
 * 单行输入对话框: 标题 + 输入框 + 取消/保存; 保存时把输入的文字交给 SaveCallback 并关闭。
 */
public final class InputDialog extends Dialog implements View.OnClickListener {

	/**
	 * inputMode 取此值时只能输入数字 (联系方式、年龄)
	 */
	private static final int MODE_NUMBER = -1;

	/**
	 * Only MODE_NUMBER gives a number keyboard; every other inputMode value, 0 included, gives
	 * plain text.
	 */
	private final EditText editText;

	private final SaveCallback callback;

	/**
	 * 修改资料用: 输入框预先填入原来的值
	 *
	 * @param title 标题
	 * @param oldText 原来的值
	 * @param inputMode 0 为文字, -1 为数字
	 * @param width 宽度 (px), 高度随内容
	 */
	public InputDialog(Context context, String title, String oldText, int inputMode, int width, SaveCallback callback) {
		// Height is always WRAP_CONTENT here. Only the reply constructor lets the caller set a
		// fixed height.
		this(context, title, width, WindowManager.LayoutParams.WRAP_CONTENT, callback, inputMode);
		// A null oldText leaves the field empty.
		if (oldText != null) {
			editText.setText(oldText);
			// Puts the cursor after the old value so typing appends to it.
			editText.setSelection(editText.getText().length());
		}
	}

	/**
	 * 回复评论用: 标题为 "回复" + 被回复人, 输入框为空
	 *
	 * @param toName 被回复人的昵称
	 * @param width 宽度 (px)
	 * @param height 高度 (px 或 WRAP_CONTENT)
	 */
	public InputDialog(Context context, String toName, int width, int height, SaveCallback callback) {
		this(context, "回复" + toName, width, height, callback, 0);
	}

	/**
	 * Both public constructors end here. The window size is applied after setContentView, once the
	 * window has its content.
	 */
	private InputDialog(Context context, String title, int width, int height, SaveCallback callback, int inputMode) {
		super(context, R.style.Translucent_NoTitle);
		this.callback = callback;
		setContentView(R.layout.input_dialog);
		((TextView) findViewById(R.id.input_dialog_title)).setText(title);
		editText = (EditText) findViewById(R.id.input_dialog_edit);
		if (inputMode == MODE_NUMBER) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		((Button) findViewById(R.id.dialog_save)).setOnClickListener(this);
		((Button) findViewById(R.id.dialog_cancle)).setOnClickListener(this);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	/**
	 * Cancel and save both close the dialog. Only save calls the callback, so callback must not be
	 * null when save is tapped.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_save) {
			// Passes the text as typed, not trimmed; it may be "".
			callback.onSave(editText.getText().toString());
		}
		dismiss();
	}
}
