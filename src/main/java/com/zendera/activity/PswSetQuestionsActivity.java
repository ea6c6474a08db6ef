/*
 * Lets a signed-in user set security questions: five fixed question texts are shown, each with an
 * answer field. The submit button stays disabled until at least three fields hold text, and the
 * activity itself watches all five fields and recounts them on every edit. On click it pairs each
 * non-empty trimmed answer with its question text and sends the list for SessionState.userId
 * through LoginControl. Replies come back through handleMessage on the inherited handler: success
 * shows a non-cancelable dialog, an error text becomes a toast, and a failure reply posts a retry
 * runnable after 3 seconds.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.bean.PswFindQuestion;
import com.zendera.config.SessionState;
import com.zendera.control.LoginControl;
import com.zendera.model.CommonDialog;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置密保问题界面
 * 
 */
public class PswSetQuestionsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	private ImageView backButton;// 手机顶端返回键的按钮
	private TextView headerText;// 手机顶端文本提示的控件
	/**
	 * questionViews[i] and answerInputs[i] belong together; both arrays hold the five entries set
	 * up in onCreate.
	 */
	private TextView[] questionViews;// 问题的显示控件
	private EditText[] answerInputs;// 答案的输入控件

	private LinearLayout bodyLayout;// 问题和答案，“下一步”布局

	private Button nextButton;// “下一步”的按钮

	private LoginControl presenter;// 用于界面和数据层的连接
	private List questionList = null; // 问题的List
	private int questionIndex = 0; // 问题的下标

	// 请求预设密保问题失败次数
	int failCount = 0;

	/**
	 * Number of answer fields holding any text, recomputed from scratch in afterTextChanged.
	 */
	private int filledCount = 0;

	/**
	 * 提交密保问题的答案
	 */
	final void submitAnswers() {
		// Answers that are empty after trimming are skipped, so the list holds 0 to 5 pairs in
		// on-screen order. E.g. answers in fields 1, 3 and 4 give three question-answer pairs.
		List answers = new ArrayList();// 创建答案集合，用于存放设置的答案
		for (int i = 0; i < answerInputs.length; i++) {// 用于将控件的问题和答案转载到PswFindQuestion中
			PswFindQuestion question = new PswFindQuestion();
			// The question text is read back from the view, so it is the text set in onCreate.
			String questionTitle = questionViews[i].getText().toString().trim();
			String answer = answerInputs[i].getText().toString().trim();
			if (!"".equals(answer)) {
				question.question = questionTitle;
				question.answer = answer;
				answers.add(question);// 加入答案集合中
			}
		}
		showLoadingDialog("正在设置密保问题...");// 显示等待提示条
		// SessionState.userId is read at submit time, not stored by this activity.
		presenter.requestSetPswQuestions(SessionState.userId, answers);// 发出请求，参数是用户使用的id和密保问题答案集合
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnYes:
			Logger.log("PswSetQuestionsActivity", "Start btnNext.");
			submitAnswers();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_set_question);
		backButton = (ImageView) findViewById(R.id.back);
		headerText = (TextView) findViewById(R.id.txtHeaderString);
		headerText.setText(R.string.findpsw);
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		questionViews = new TextView[5];
		answerInputs = new EditText[5];
		questionViews[0] = (TextView) findViewById(R.id.question1);
		questionViews[1] = (TextView) findViewById(R.id.question2);
		questionViews[2] = (TextView) findViewById(R.id.question3);
		questionViews[3] = (TextView) findViewById(R.id.question4);
		questionViews[4] = (TextView) findViewById(R.id.question5);
		answerInputs[0] = (EditText) findViewById(R.id.answer1);
		answerInputs[1] = (EditText) findViewById(R.id.answer2);
		answerInputs[2] = (EditText) findViewById(R.id.answer3);
		answerInputs[3] = (EditText) findViewById(R.id.answer4);
		answerInputs[4] = (EditText) findViewById(R.id.answer5);
		nextButton = (Button) findViewById(R.id.btnYes);
		// Starts disabled because all five fields are empty at first.
		nextButton.setEnabled(false);
		for (int i = 0; i < answerInputs.length; i++) {
			// This activity is the TextWatcher for all five fields, so an edit in any field
			// triggers the full recount.
			answerInputs[i].addTextChangedListener(this);
		}
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		this.presenter = new LoginControl(this, handler);
		questionList = new ArrayList();
		questionViews[0].setText("你的生日？");
		questionViews[1].setText("你的出生地？");
		questionViews[2].setText("你配偶的生日？");
		questionViews[3].setText("你爸爸的生日？");
		questionViews[4].setText("你妈妈的生日？");
	}

	@Override
	public void afterTextChanged(Editable s) {
		{// 每在文本框中进行修改后会进入afterTextChanged事件
			// Reset before counting so each call reflects the current content of all five fields,
			// not a running total.
			filledCount = 0;
			for (int i = 0; i < answerInputs.length; i++) {// 循环的次数是答案输入的个数，即5
				// Text is compared untrimmed, so an answer of only spaces counts here but is
				// dropped by the trim in submitAnswers. E.g. fields "a", " " and "b" enable the
				// button, yet only two answers are sent.
				if (!answerInputs[i].getText().toString().equals("")) {// 记录有答案有多少个答案
					filledCount++;
				}
			}
			if (filledCount < 3) {
				nextButton.setEnabled(false);// 设置答案个数少于3个时，不能点击“下一步”按钮
			} else {
				nextButton.setEnabled(true);// 设置答案个数不少于3个时，能点击“下一步”按钮
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void handleMessage(Message message) {
		if (destroyed) {
			return;
		}
		switch (message.what) {
		case 30046:
			Logger.log("PswSetQuestionsActivity", "Start hanlderOperate. CommonId.REQUEST_SET_PSW_QUESTIONS");
			Logger.log("PswSetQuestionsActivity", "Start requestSetPswQuestionSuccess");
			failCount = 0;//提交答案次数置为0
			dismissLoadingDialog();//关闭提示条
			// Only the exact text "设置成功" is treated as success. Any other non-null name is shown
			// as a toast, and a null name shows nothing.
			String msgString = presenter.result.getName();//获取返回信息
			if (msgString != null) {
				if (msgString.equals("设置成功")) {//设置密保问题成功
					// 将屏幕的0.7作为弹出框的宽度
					int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
					CommonDialog dialog = new CommonDialog(this, width, R.layout.notify_dlg);
					TextView txtPWMessage = (TextView) dialog.findViewById(R.id.notify_text);// 获取文本信息文本框
					txtPWMessage.setText("设置密保问题成功！");
					Button btnOK = (Button) dialog.findViewById(R.id.text_ok);// 获取确定按钮
					btnOK.setOnClickListener(new PswSetQuestionsOkListener(this));// 设置监听
					dialog.setCancelable(false);// 按键的返回键也不能取消
					dialog.show();// 弹出提示框
				} else {
					Toast.makeText(this, msgString.toString(), Toast.LENGTH_SHORT).show();//密保问题设置有误，显示错误信息
				}
			}
			Logger.log("PswSetQuestionsActivity", "End requestSetPswQuestionSuccess");
			break;
		case 30047:
			Logger.log("PswSetQuestionsActivity", "Start hanlderOperate. CommonId.REQUEST_SET_PSW_QUESTIONS_FAILED");
			Logger.log("PswSetQuestionsActivity", "Start requestSetPswQuestionFailed");
			failCount++;
			// The retry runnable gets this activity and waits in the handler queue; onDestroy
			// removes it if the screen closes first.
			handler.postDelayed(new PswSetQuestionsRetryRunnable(this), 3000);//3秒后重试
			Logger.log("PswSetQuestionsActivity", "End requestSetPswQuestionFailed");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Removing all callbacks before nulling handler keeps a pending retry from running
			// against the nulled fields.
			handler.removeCallbacksAndMessages(null);
		}
		backButton = null;
		headerText = null;
		questionViews = null;
		answerInputs = null;
		bodyLayout = null;
		nextButton = null;
        presenter = null;
		questionList = null;
		handler = null;
		System.gc();
	}
}
