/*
 * Lets a signed-in user change their password. A click on btnYes checks the three inputs, shows a
 * loading dialog and asks LoginControl to send the request. The reply comes back through
 * handleMessage on the inherited handler, which then reads the presenter's shared result field. A
 * success reply clears the saved password and opens a non-cancelable dialog. A failure reply
 * counts the failure and posts a retry runnable 3 seconds later, and onDestroy removes every
 * pending callback so no delayed retry outlives the screen.
 */
package com.zendera.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.config.SessionState;
import com.zendera.control.LoginControl;
import com.zendera.model.CommonDialog;
import com.zendera.util.Logger;
import com.obtevo.R;

/**
 * 修改密码界面
 * 
 */
public class PswChangeActivity extends BaseActivity implements View.OnClickListener {
	private LoginControl presenter;
	private Button confirmButton;

	/**
	 * Old password, new password and its repetition; all three are read as raw text, without
	 * trimming.
	 */
	private EditText oldPswInput, pswInput, pswAgainInput;

	private ImageView backButton;
	private TextView headerText;

	// 请求修改密码失败次数
	int failCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("ResetPswActivity", "Start onCreate.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_change);
		Logger.log("ResetPswActivity", "Start initComponent.");
		backButton = (ImageView) findViewById(R.id.back);
		headerText = (TextView) findViewById(R.id.txtHeaderString);
		headerText.setText(R.string.changepsw);

        oldPswInput = (EditText) findViewById(R.id.oldpsw);
        pswInput = (EditText) findViewById(R.id.psw);
        pswAgainInput = (EditText) findViewById(R.id.pswAgain);

		confirmButton = (Button) findViewById(R.id.btnYes);
		// Built after the views exist and given the inherited handler, so replies to requests made
		// here arrive in handleMessage.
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
			changePassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码。
	 */
	final void changePassword(){
		Logger.log("ResetPswActivity", "Start resetPassword.");

		String oldPswStr = oldPswInput.getText().toString();
		String pswStr = pswInput.getText().toString();
		String pswAgainStr = pswAgainInput.getText().toString();

		// Checks run in order and stop at the first problem: empty old password, new equal to old,
		// then LoginControl's rule for the new pair. E.g. old "abc" and new "abc" show the
		// same-password toast and never reach verifyPassword.
		if("".equals(oldPswStr)){
			Toast.makeText(this, "请输入原密码.", Toast.LENGTH_SHORT).show();
		} else if(oldPswStr.equals(pswStr)){
			Toast.makeText(this, "新密码和原密码不能相同.", Toast.LENGTH_SHORT).show();
		} else {
			String errorMsg = presenter.verifyPassword(pswStr, pswAgainStr);
			// verifyPassword returns the literal "Success" when the pair passes; any other text it
			// returns is shown as the toast.
			if (errorMsg.equals("Success")) {
				showLoadingDialog("正在修改密码...");
				int userId = SessionState.userId;
				presenter.requestChangePassword(oldPswStr, pswStr);
			} else {
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
		Logger.log("ResetPswActivity", "End resetPassword.");
	}

	@Override
	public final void handleMessage(Message message) {
		// Returns early once the inherited destroyed flag is set, so a late reply cannot touch
		// views that onDestroy has nulled.
		if (destroyed) {
			return;
		}
		switch (message.what) {
		case 30044:
			Logger.log("ResetPswActivity", "Start mHandlerOperate CommonId.REQUEST_RESET_PSW.");
			Logger.log("ResetPswActivity", "Start requestResetPasswordSuccess.");
			failCount = 0;// 将失败次数置为0
			dismissLoadingDialog();// 关闭loading条
			// The reply is read from the presenter, not from the message. Only a name equal to the
			// exact success text opens the dialog, any other non-null name becomes a toast, and a
			// null result or name shows nothing.
			if (presenter.result != null) {
				String msgString = presenter.result.getName();// 获取返回的信息
				if (msgString != null && "密码修改成功!".equals(msgString)) {
					// 显示修改成功的提示框
					SharedPreferences.Editor editor = getSharedPreferences("userfile", MODE_PRIVATE).edit();
					editor.putString("password", "");
					// commit() writes synchronously, so the emptied password is stored before the
					// dialog appears.
					editor.commit();
					// 将屏幕的0.7作为弹出框的宽度
					int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
					CommonDialog dialog = new CommonDialog(this, width, R.layout.notify_dlg);
					TextView txtPWMessage = (TextView) dialog.findViewById(R.id.notify_text);// 获取文本信息文本框
					txtPWMessage.setText("修改密码成功，请重新登录！");
					Button btnOK = (Button) dialog.findViewById(R.id.text_ok);// 获取确定按钮
					btnOK.setOnClickListener(new PswChangeOkListener(this, dialog));// 设置监听
					dialog.setCancelable(false);// 按键的返回键也不能取消
					dialog.show();// 弹出提示框
				} else if (msgString != null) {
					Toast.makeText(this, msgString, Toast.LENGTH_SHORT).show();
				}
			}
			Logger.log("ResetPswActivity", "End requestResetPasswordSuccess.");
			break;
		case 30045:
			Logger.log("ResetPswActivity", "Start mHandlerOperate CommonId.REQUEST_RESET_PSW_FAILED.");
			Logger.log("ResetPswActivity", "Start requestResetPasswordFailed.");
			failCount++;// 将失败次数自增
			// The runnable gets this activity and waits in the handler queue until it runs or
			// onDestroy removes it.
			handler.postDelayed(new PswChangeRetryRunnable(this), 3000);// 请求失败后延迟3秒后重试
			Logger.log("ResetPswActivity", "End requestResetPasswordFailed.");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null removes every pending runnable and message, including a retry posted
			// with a 3000 ms delay; this has to happen before handler is set to null.
			handler.removeCallbacksAndMessages(null);
		}

        backButton = null;
        headerText = null;

        oldPswInput = null;
        pswInput = null;
        pswAgainInput = null;

        confirmButton = null;
		presenter = null;
		handler = null;
		System.gc();
	}
}
