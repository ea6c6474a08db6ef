/*
 * Lets a user who passed the security-question check set a new password without giving the old
 * one. The username comes from the launching Intent's "username" extra, which
 * PswValidateQuestionActivity supplies. It is sent with the new password through LoginControl, and
 * replies reach handleMessage via the inherited handler. A success reply stores the username with
 * an emptied password under "userfile" and shows a non-cancelable dialog; a failure reply posts a
 * retry runnable after 3 seconds.
 */
package com.zendera.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.control.LoginControl;
import com.zendera.model.CommonDialog;
import com.zendera.util.Logger;
import com.obtevo.R;

/**
 * 重置密码界面
 * 
 */
public class PswResetActivity extends BaseActivity implements View.OnClickListener {
	private LoginControl presenter;
	private Button confirmButton;

	private EditText pswInput, pswAgainInput;
	/**
	 * Read once in onCreate, then sent with the request and written to preferences on success; it
	 * stays null if the Intent has no such extra.
	 */
	private String username;// 用户名

	private ImageView backButton;
	private TextView headerText;

	// 请求重置密码失败次数
	int failCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("ResetPswActivity", "Start onCreate.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_reset);
		Logger.log("ResetPswActivity", "Start initComponent.");
		backButton = (ImageView) findViewById(R.id.back);
		headerText = (TextView) findViewById(R.id.txtHeaderString);
		headerText.setText(R.string.resetpsw);
		pswInput = (EditText) findViewById(R.id.psw);
		pswAgainInput = (EditText) findViewById(R.id.pswAgain);
		confirmButton = (Button) findViewById(R.id.btnYes);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		// Created with the inherited handler so its replies come back to handleMessage below.
		presenter = new LoginControl(this, this.handler);

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		Logger.log("ResetPswActivity", "End initComponent.");
		Logger.log("ResetPswActivity", "End onCreate.");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnYes:
			resetPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 重置密码
	 */
	final void resetPassword() {
		Logger.log("ResetPswActivity", "Start resetPassword.");
		// 获取第1次输入密码，第2次确认密码
		String pswStr = pswInput.getText().toString();
		String pswAgainStr = pswAgainInput.getText().toString();
		// Only the new password pair is checked. verifyPassword's literal "Success" lets the
		// request go out, and any other text it returns becomes the toast.
		String errorMsg = presenter.verifyPassword(pswStr, pswAgainStr);
		if (errorMsg.equals("Success")) {
			showLoadingDialog("正在重置密码...");// 显示转动的提示条
			presenter.requestResetPassword(username, pswStr);// 发送请求
		} else {
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();// 发出提示异常的消息
		}
		Logger.log("ResetPswActivity", "End resetPassword.");
	}

	@Override
	public final void handleMessage(Message message) {
		// Ignores every reply once the inherited destroyed flag is set.
		if (destroyed) {
			return;
		}
		switch (message.what) {
		case 30042:
			Logger.log("ResetPswActivity", "Start mHandlerOperate CommonId.REQUEST_RESET_PSW.");
			Logger.log("ResetPswActivity", "Start requestResetPasswordSuccess.");
			failCount = 0;// 失败次数重置0
			dismissLoadingDialog();// 关闭loading提示条
			// Only the exact success text counts as success. Any other non-null name is shown as
			// an error toast, and a null result or name shows nothing.
			if (presenter.result != null) {
				String msgString = presenter.result.getName();// 提取返回信息
				if (msgString != null && "密码设置成功!".equals(msgString)) {
					// 密码设置成功
					SharedPreferences.Editor editor = getSharedPreferences("userfile", MODE_PRIVATE).edit();
					editor.putString("username", username);
					editor.putString("password", "");
					// The username is saved together with the cleared password, and commit()
					// writes both synchronously before the dialog opens.
					editor.commit();
					// 将屏幕的0.7作为弹出框的宽度
					int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
					CommonDialog dialog = new CommonDialog(this, width, R.layout.notify_dlg);
					TextView txtPWMessage = (TextView) dialog.findViewById(R.id.notify_text);// 获取文本信息文本框
					txtPWMessage.setText("重置密码成功！");
					Button btnOK = (Button) dialog.findViewById(R.id.text_ok);// 获取确定按钮
					btnOK.setOnClickListener(new PswResetOkListener(this, dialog));// 设置监听
					dialog.setCancelable(false);// 按键的返回键也不能取消
					dialog.show();// 弹出提示框
				} else if (msgString != null) {
					// 密码设置有误，显示错误消息
					Toast.makeText(this, msgString, Toast.LENGTH_SHORT).show();
				}
			}
			Logger.log("ResetPswActivity", "End requestResetPasswordSuccess.");
			break;
		case 30043:
			Logger.log("ResetPswActivity", "Start mHandlerOperate CommonId.REQUEST_RESET_PSW_FAILED.");
			Logger.log("ResetPswActivity", "Start requestResetPasswordFailed.");

			failCount++;
			// failCount only grows here and is reset by a success reply. The delay runs on the
			// inherited handler, with this activity passed to the runnable.
			handler.postDelayed(new PswResetRetryRunnable(this), 3000);// 3秒后重试
			Logger.log("ResetPswActivity", "End requestResetPasswordFailed.");
			break;
		}
	}

}
