/*
 * Recovers a forgotten password through security questions for the username passed in the
 * launching Intent. onCreate hides the question area behind a progress bar and asks LoginControl
 * for the user's questions. The reply arrives in handleMessage and is parsed into questionList; it
 * reveals the first question, or shows a dialog when the list is empty. The user can cycle through
 * the questions and submit an answer with the current question's id and text, and a success reply
 * starts PswResetActivity with the same username. A failure of either request bumps its own
 * counter and posts a delayed runnable carrying a copy of the failing message.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.bean.PswFindQuestion;
import com.zendera.control.LoginControl;
import com.zendera.json.JsonParser;
import com.zendera.model.CommonDialog;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码界面
 * 
 */
public class PswValidateQuestionActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView headerText;
	private TextView questionText;
	private EditText answerInput;
	/**
	 * Visible while the question list loads; hidden when the reply with code 30034 is handled.
	 */
	ProgressBar progressBar;
    CommonDialog dialog;

	private LinearLayout bodyLayout;
	private Button nextButton;
	private TextView changeQuestionView;

	LoginControl presenter;
	String username;
	/**
	 * Replaced wholesale by the parsed reply; its entries are PswFindQuestion objects.
	 */
	private List questionList = null;
	/**
	 * Position in questionList of the question on screen; validateAnswer sends that entry's id.
	 */
	private int questionIndex = 0;
	// 请求密保问题失败次数
	int findFailCount = 0;
	// 请求回答密保问题失败次数
	int validateFailCount = 0;

	/**
	 * 发送验证答案的请求
	 */
	final void validateAnswer() {
		Logger.log("ForgetPasswordActivity", "Start requestFindPsw.");
		// The bounds and null checks make a submit with an empty or not yet loaded list do
		// nothing.
		if (questionIndex < questionList.size() && questionList.get(questionIndex)!=null) {
			// The id comes from the list entry, while the question text is read from the view,
			// which changeQuestion and the load reply set from questionList.
			int questionId = ((PswFindQuestion) questionList.get(questionIndex)).id;
			String question = questionText.getText().toString().trim();
			String answer = answerInput.getText().toString().trim();
			// The answer is trimmed first, so an answer of only spaces gets the empty-answer toast
			// and sends no request.
			if (answer.equals("")) {
				Toast.makeText(this, "请输入密保答案.", Toast.LENGTH_SHORT).show();
			} else {
				showLoadingDialog("正在验证密保答案...");
				presenter.requestValidateQuestions(username, questionId, question, answer);
			}
		}
		Logger.log("ForgetPasswordActivity", "End requestFindPsw.");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("ForgetPasswordActivity", "Start onCreate.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_find);
		Logger.log("ForgetPasswordActivity", "Start initComponent.");
		backButton = (ImageView) findViewById(R.id.back);
		headerText = (TextView) findViewById(R.id.txtHeaderString);
		headerText.setText(R.string.findpsw);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// The progress bar shows and the question body stays hidden until the question list
		// arrives.
		progressBar.setVisibility(View.VISIBLE);
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		bodyLayout.setVisibility(View.INVISIBLE);
		questionText = (TextView) findViewById(R.id.question);
		answerInput = (EditText) findViewById(R.id.answer);
		nextButton = (Button) findViewById(R.id.btnNext);
		changeQuestionView = (TextView) findViewById(R.id.changeQuestion);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		changeQuestionView.setOnClickListener(this);
		Logger.log("ForgetPasswordActivity", "End initComponent.");

		Logger.log("ForgetPasswordActivity", "Start initData.");
		this.presenter = new LoginControl(this, this.handler);
		// getExtras() has to be non-null here, so this screen must be started with a "username"
		// extra.
		username = getIntent().getExtras().getString("username");
		this.questionList = new ArrayList();
		progressBar.setVisibility(View.VISIBLE);
		// Sent at the end of onCreate, after presenter and questionList exist, so the reply
		// handler has both.
		presenter.requestFindPswQuestions(username);
		Logger.log("ForgetPasswordActivity", "End initData.");
		Logger.log("ForgetPasswordActivity", "End onCreate.");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.changeQuestion:
			Logger.log("ForgetPasswordActivity", "Start changeQuestion.");
			// Advances and wraps: with 3 questions, index 2 becomes 3 and then 3 % 3 = 0, the
			// first question. With an empty list the index only grows and the view is left alone.
			questionIndex++;
			if (questionList.size() > 0) {
				questionIndex = questionIndex % questionList.size();
				if (questionIndex < questionList.size() && questionList.get(questionIndex)!=null && !"".equals(questionList.get(questionIndex))) {
					questionText.setText(((PswFindQuestion) questionList.get(questionIndex)).question);
				}
			}
			Logger.log("ForgetPasswordActivity", "End changeQuestion.");
			break;
		case R.id.btnNext:
			Logger.log("ForgetPasswordActivity", "Start btnNext.");
			validateAnswer();
			break;
		default:
			break;
		}
	}

	@Override
	public final void handleMessage(Message message) {
		if (destroyed) {
			return;
		}
		switch (message.what) {
		case 30032:
			Logger.log("ForgetPasswordActivity", "Start hanlderOperate. CommonId.REQUEST_VALIDATE_PSW_QUESTION");
			Logger.log("ForgetPasswordActivity", "Start requestValidatePswQuestionSuccess");
			validateFailCount = 0;
			dismissLoadingDialog();
			// Only the exact text "密保验证成功" opens PswResetActivity, and any other non-null name
			// becomes a toast. This screen stays on the back stack because it is not finished
			// here.
			String msgString = presenter.result.getName();// 获取返回的警告信息
			if (msgString != null) {
				if (msgString.equals("密保验证成功")) {
					Intent intent = new Intent();
					// PswResetActivity reads this "username" extra in its onCreate.
					intent.putExtra("username", username);
					intent.setClass(this, PswResetActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(this, msgString.toString(), Toast.LENGTH_SHORT).show();
				}
			}
			Logger.log("ForgetPasswordActivity", "End requestValidatePswQuestionSuccess");
			break;
		case 30033:
			Logger.log("ForgetPasswordActivity", "Start hanlderOperate. CommonId.REQUEST_VALIDATE_PSW_QUESTION_FAILED");
			Logger.log("ForgetPasswordActivity", "Start requestValidatePswQuestionFailed");
			validateFailCount++;
			// Message.obtain(message) copies the message because the Looper recycles the original
			// once handleMessage returns; the copy travels with the runnable.
			handler.postDelayed(new PswValidateErrorRunnable(this, Message.obtain(message)), 3000);
			Logger.log("ForgetPasswordActivity", "End requestValidatePswQuestionFailed");
			break;
		case 30034:
			Logger.log("ForgetPasswordActivity", "Start hanlderOperate. CommonId.REQUEST_FIND_PSW_QUESTION");
			Logger.log("ForgetPasswordActivity", "Start requestFindPswQuestionSuccess");
			findFailCount = 0;
			progressBar.setVisibility(View.INVISIBLE);
			// parseQuestionList turns the presenter's shared result into the new list; a null or
			// empty list takes the dialog branch.
			questionList = JsonParser.parseQuestionList(presenter.result);
			if (questionList != null && questionList.size() > 0) {
				if(questionList.get(0) != null && !((PswFindQuestion)questionList.get(0)).equals("")){
					questionText.setText(((PswFindQuestion) questionList.get(0)).question);
				}
				bodyLayout.setVisibility(View.VISIBLE);
			} else {
				// The dialog shows this reply text when it is non-empty, and otherwise a fixed
				// notice that no questions are set.
				String msg = presenter.result.getName();
				// 将屏幕的0.7作为弹出框的宽度
				int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
				CommonDialog dialog = new CommonDialog(this, width, R.layout.notify_dlg);
				TextView txtPWMessage = (TextView) dialog.findViewById(R.id.notify_text);// 获取文本信息文本框
				if (msg != null && !"".equals(msg)) {
					txtPWMessage.setText(msg);
				} else {
					txtPWMessage.setText("您没有设置密保问题，请联系客服人员！");
				}
				Button btnOK = (Button) dialog.findViewById(R.id.text_ok);// 获取确定按钮
				btnOK.setOnClickListener(new PswValidateOkListener(this, dialog));// 设置监听
				dialog.setCancelable(false);// 按键的返回键也不能取消
				dialog.show();// 弹出提示框
			}
			Logger.log("ForgetPasswordActivity", "End requestFindPswQuestionSuccess");
			break;
		case 30035:
			Logger.log("ForgetPasswordActivity", "Start hanlderOperate. CommonId.REQUEST_FIND_PSW_QUESTION_FAILED");
			Logger.log("ForgetPasswordActivity", "Start requestFindPswQuestionFailed");
			findFailCount++;
			// Uses the same copy rule as the validate failure, but for the question-list request
			// and counted in findFailCount.
			handler.postDelayed(new PswValidateLoadRunnable(this, Message.obtain(message)), 3000);
			Logger.log("ForgetPasswordActivity", "End requestFindPswQuestionFailed");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Clears both kinds of delayed runnables before handler is nulled, so none of them
			// runs against the nulled views.
			handler.removeCallbacksAndMessages(null);
		}

		backButton = null;
		headerText = null;
		questionText = null;
		answerInput = null;
		progressBar = null;
		dialog = null;
		bodyLayout = null;
		nextButton = null;
		changeQuestionView = null;

		presenter = null;
		username = null;
		questionList = null;
		handler = null;

		System.gc();
	}
}
