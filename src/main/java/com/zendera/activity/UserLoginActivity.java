/*
 * Runs the login screen: it reads a username and password, checks the username, and passes both to
 * LoginControl, which replies with message 30030 in handleMessage. When the reply's status is the
 * success text, the user id is saved through UserLoginSaveRunnable. The screen then either closes
 * (when "from_order" is 10086) or opens a page chosen by the "from" extra that onCreate read. The
 * loginSucceeded flag links handleMessage to onDestroy: if it was never set, destroying the page
 * resets the SessionState fields. onCreate must run first because it builds the controller,
 * database manager and preferences the other methods use.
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

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.config.SessionState;
import com.zendera.control.LoginControl;
import com.zendera.database.DatabaseManager;
import com.zendera.util.Logger;
import com.obtevo.R;

/**
 * login page.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
	
	// 返回按钮
	private ImageView backButton;

	// 用户名输入框，密码输入框
	EditText userNameInput, passwordInput;
	// 登录按钮，注册账号，忘记密码
	private Button loginButton;
	private TextView registerView, forgetPswView;

	// 登录控制器
	private LoginControl loginManager;
	// 登录获得返回值
	ShopDetailBean userInfo;
	// 数据库存储
	DatabaseManager sessionStore;
	// 共享偏好设置，默认在当前APP下访问
	SharedPreferences prefs;

	// 请求状态标记，0-表示空闲状态
	private int requestState = 0;
	// 前一个activity来源
	private int fromSource = 0;
	// 子项ID
	private int subId = 0;
	// 类型
	private int productType = 0;
	// 位置标志
	private int position = -1;
	// 登录成功标记，成功后销毁本页时不清空会话
	private boolean loginSucceeded = false;

	// 消息处理，消息处理器控制处理过程
	@Override
	public final void handleMessage(Message msg) {
		// 活动销毁标志，若已经销毁则不进行处理
		if (destroyed) return;

		// Only message codes 30030 and 30031 are handled; any other value is ignored.
		switch (msg.what) {
			// 用户登录请求返回
			case 30030:
				// Reset before the result is inspected, so the page returns to idle on success,
				// failure and a null result alike.
				requestState = 0;// 空闲状态
				dismissLoadingDialog();// 关闭进度显示

				// When the result is null, nothing else happens: no toast and no navigation, and
				// the dialog is already closed.
				ExtraDataBean ret = loginManager.result;// 获得登录返回值
				if (ret != null) {
					String status = ret.getName();// 返回状态
					// Success depends only on an exact match of the result name with the success
					// text; any other non-empty name is shown to the user as the error.
					if (status != null && status.equals("登录成功")) {
						userInfo = loginManager.getResultData();// 获取返回数据
						// The user id is taken from the result's sort-order field and passed to
						// the save runnable.
						int userId = userInfo.getSortOrder();
						loginSucceeded = true;
						// 存储用户信息（在此同步完成：finish()后的onDestroy会关闭数据库，跳转的页面也要读到userId）
						new UserLoginSaveRunnable(this, userId).run();
						// 判断order是否为10086（订单传过来的值）
						if (10086 == getIntent().getIntExtra("from_order", 0)) {
							// This break leaves the outer switch on msg.what, which skips the
							// navigation by source.
							finish();
							break;
						}

						Intent intent = new Intent();
						// fromSource defaults to 0 when the "from" extra is absent; a value with
						// no case, such as 7, navigates nowhere and leaves this page open.
						switch (fromSource) {
						case 11:
							intent.setClass(this, CreditsExchangeActivity.class);
							this.startActivity(intent);
							dismissLoadingDialog();
							finish();
							break;
						case 10:
							intent.setClass(this, FlashSaleActivity.class);
							this.startActivity(intent);
							dismissLoadingDialog();
							finish();
							break;
						case 9:
							intent.setClass(this, HBaoActivity.class);
							this.startActivity(intent);
							dismissLoadingDialog();
							finish();
							break;
						case 12:
							intent.setClass(this, LotteryActivity.class);
							this.startActivity(intent);
							dismissLoadingDialog();
							finish();
							break;
						case 5:
							intent.setClass(this, ProductIntroductionactivity2.class);
							// For from=5 with sub_id=42, the product page opens with product_id
							// 42.
							intent.putExtra("product_id", subId);
							this.startActivity(intent);
							dismissLoadingDialog();
							finish();
							break;
						case 6:
							intent.setClass(this, TieDetailInfoActivity2.class);
							intent.putExtra("tie_id", subId);
							// For case 6 the sub id, type and position from the incoming intent
							// are all forwarded unchanged.
							intent.putExtra("type", productType);
							intent.putExtra("position", position);
							this.startActivity(intent);
							dismissLoadingDialog();
							finish();
							break;
						case 4:
							intent.setClass(this, ProductCommunityActivity.class);
							startActivity(intent);
							dismissLoadingDialog();
							finish();
							break;
						// Cases 0 and -1 open MainActivity with from_login set, but unlike the
						// other cases they do not call finish.
						case 0:
							intent.setClass(this, MainActivity.class);
							intent.putExtra("from_login", true);
							startActivity(intent);
							dismissLoadingDialog();
							break;
						case 3:
							intent.setClass(this, VideoListActivity.class);
							intent.putExtra("type", 2);
							startActivity(intent);
							dismissLoadingDialog();
							finish();
							break;
						case -1:
							intent.setClass(this, MainActivity.class);
							intent.putExtra("from_login", true);
							startActivity(intent);
							dismissLoadingDialog();
							break;
						}
					}
					// 登陆失败
					else if (status != null && !status.equals("")) {
						Toast.makeText(this, status.toString(), Toast.LENGTH_SHORT).show();
					} else {
						// Reached when the status is null or empty.
						Toast.makeText(this, "登录失败，请重试.", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 30031:
				// Runs UserLoginFailRunnable 3000 ms later; onDestroy clears the handler queue, so
				// it does not run if the page is destroyed first.
				handler.postDelayed(new UserLoginFailRunnable(this), 3000);
				break;
		}
	}

	// 通用事件处理，实现View.OnClickListener接口
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back: // 返回
				finish();
				break;
			case R.id.login: // 登录
				Logger.info("LoginActivity", "Start login.");
				// Both values are trimmed, so a password made only of spaces counts as empty.
				String userName = userNameInput.getText().toString().trim();
				String passWord = passwordInput.getText().toString().trim();
				// verifyUsername returns "Success" or a message that is shown directly as the
				// toast.
				String checkRes = LoginControl.verifyUsername(userName);
				if (checkRes.equals("Success")) {
					if (!"".equals(passWord)) {
						showLoadingDialog("正在登录...");//进度提示
						// The result arrives later as message 30030 in handleMessage, not as a
						// return value here.
						loginManager.login(userName, passWord);// 调用登录控制器
					}
					// 密码为空
					else {
						Toast.makeText(this, "密码不能为空.", Toast.LENGTH_SHORT).show();
					}
				}
				// 用户名非法
				else {
					Toast.makeText(this, checkRes, Toast.LENGTH_SHORT).show();
				}
				// Logged right after the request is sent, before any reply comes back.
				Logger.info("LoginActivity", "End login.");
				break;
			case R.id.forgetPsw: // 忘记密码
				// The current trimmed username is passed on so the recovery page can use it.
				startActivity(new Intent(this, PswValidateQuestionActivity.class).putExtra("username", userNameInput.getText().toString().trim()));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("LoginActivity", "Start onCreate.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);

		// 获取前一个页面传过来的参数
		Intent gintent = this.getIntent();
		// Missing extras default to 0, except position, which defaults to -1.
		fromSource = gintent.getIntExtra("from", 0);
		subId = gintent.getIntExtra("sub_id", 0);
		productType = gintent.getIntExtra("type", 0);
		position = gintent.getIntExtra("position", -1);
		Logger.debug("LoginActivity", "来自 = " + fromSource);
		Logger.debug("LoginActivity", "SubId = " + subId);

		Logger.info("LoginActivity", "Start initComponent.");
		backButton = (ImageView) findViewById(R.id.back);
		userNameInput = (EditText) findViewById(R.id.userName);
		passwordInput = (EditText) findViewById(R.id.passWord);
		loginButton = (Button) findViewById(R.id.login);
		registerView = (TextView) findViewById(R.id.registe);
		forgetPswView = (TextView) findViewById(R.id.forgetPsw);

		// 登录控制器
		loginManager = new LoginControl(this, handler);

		// 数据库存储
		sessionStore = new DatabaseManager(this);

		// 共享偏好设置，保存“账号”（“密码”不保存，登录时清除旧值）
		prefs = getSharedPreferences("userfile", MODE_PRIVATE);
		// Missing keys give empty strings, so on first use the cursor is placed at position 0.
		String mobile = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		userNameInput.setText(mobile);
		userNameInput.setSelection(mobile.length()); // 用户名长度作为光标位置
		passwordInput.setText(password);
		// 账号密码都已填充时不做额外处理
		if (!"".equals(mobile) && !"".equals(password)) {
		}

		// 按钮事件监听器
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPswView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		Logger.info("LoginActivity", "End initComponent.");
		Logger.info("LoginActivity", "End onCreate.");
	}

	// 资源释放
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// 消息处理器消息队列清空
		if (handler != null) {
			// Passing null removes every pending callback and message, including a delayed
			// UserLoginFailRunnable.
			handler.removeCallbacksAndMessages(null);
		}
		// 清空个人信息（未登录成功时）
		if (!loginSucceeded) {
			// Skipped after a successful login, so the session set while saving survives the jump
			// to the next page.
			SessionState.userId = -1;
			SessionState.avatar = null;
			SessionState.mobile = null;
			SessionState.token = "";
			SessionState.account = null;
		}
		// 清空数据库存储并关闭
		sessionStore.clearSubjects();
		sessionStore.clearFriends();
		sessionStore.close();
		// 数据和控制器引用设为null
		backButton = null;
		userNameInput = null;
		passwordInput = null;
		loginButton = null;
		registerView = null;
		forgetPswView = null;
		loginManager = null;
		userInfo = null;
		sessionStore = null;
		prefs = null;
		// The handler is nulled only after its queue is emptied; handleMessage also checks the
		// destroyed flag.
		handler = null;
		System.gc();
	}

}
