/*
 * Runs a coin prize-draw screen. onCreate binds the views and asks lotteryPresenter for the prize
 * list. Later button clicks start a single or five-times draw through the same object. Replies are
 * handled in handleMessage by numeric code, and the JSON is then read from
 * lotteryPresenter.result, so that field must hold the reply for the code being handled. Each
 * successful reply refreshes the cached balance, the draw count and the balance text, and onClick
 * checks that cached balance before sending a draw. Draw results appear in two dialogs that are
 * built on first use and reused afterwards.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.LotteryAwardAdapter;
import com.zendera.bean.UserInfoBean2;
import com.zendera.adapter.LotteryFiveAdapter;
import com.zendera.config.SessionState;
import com.zendera.control.CreditsExchangeControl2;
import com.zendera.json.JsonParser;
import com.zendera.model.CommonDialog;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 吉祥币抽奖
 */
public class MoneyLotteryActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout headerLayout;
	private TextView titleText;
	private ImageView backButton;
	private Button lotteryButton;
	private Button lotteryFiveButton;
	private Button winButton; // 栏目名称“全部中奖信息”
	private Button winPersonButton; // 栏目名称“我的中奖信息”
	private TextView timesText; // 抽奖次数
	private TextView balanceText; // 吉祥币
	// 奖品信息
	private GridView awardGrid;
	private LotteryAwardAdapter awardAdapter;
	/**
	 * Replaced by the parsed list on each 30093 reply and passed to the adapter through setItems,
	 * so the list made in onCreate only serves as the empty start.
	 */
	private List awardList;
	
	/**
	 * Built once with the lottery_success layout and reused for every single draw; its title
	 * view's tag holds the layout's own title text.
	 */
	CommonDialog successDialog;
	CommonDialog fiveDialog; // 5倍投注中奖信息
	
	private UserInfoBean2 lotteryResult;
	private CreditsExchangeControl2 lotteryPresenter;

	/**
	 * Last balance parsed from a reply; it stays 0 until the first reply arrives, so both draw
	 * buttons refuse until then. Example: after a reply with balance 8, a single draw (needs 2) is
	 * sent but a five-times draw (needs 10) is refused.
	 */
	private int balance; // 吉祥币总额

	@Override
	public final void handleMessage(Message msg) {
		Logger.info("LotteryActivity", "msg.what = " + msg.what);
		// Messages still queued when the activity is destroyed are dropped here, before any view
		// is touched.
		if (destroyed) {
			return;
		}
		// Every code, success or failure, ends the loading dialog that onClick started.
		dismissLoadingDialog();
		switch (msg.what) {
		case 30093:
			// 获取展示信息成功
			awardList = JsonParser
			.parseBannerItems(lotteryPresenter.result);
			// The same reply carries both the prize list and the balance and draw count.
			Map temp = JsonParser
			.parseBalanceNum(lotteryPresenter.result);
			// The cast needs parseBalanceNum to put an Integer under "balance"; this value is what
			// gates the draw buttons.
			balance = (Integer) temp.get("balance");
			awardAdapter.setItems(awardList);
			timesText.setText(temp.get("num")+"");
			balanceText.setText(temp.get("balance")+"");
			break;
		case 30094:
			// 获取展示信息失败
			Toast.makeText(this, "获取奖品列表失败！", Toast.LENGTH_SHORT).show();
			break;
		case 30097:
			// 吉祥币抽奖中奖
			lotteryResult = JsonParser.parseUserInfoDetail(lotteryPresenter.result);
			Map temp2 = JsonParser
			.parseBalanceNum(lotteryPresenter.result);
			balance = (Integer) temp2.get("balance");
			timesText.setText(temp2.get("num")+"");
			balanceText.setText(temp2.get("balance")+"");
			if(successDialog == null) {
				// The dialog is 90 percent of the display width, e.g. 972 pixels on a
				// 1080-pixel-wide screen.
				int width = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.9);
				successDialog = new CommonDialog(this, width, R.layout.lottery_success);
				TextView defaultTitle = (TextView)successDialog.findViewById(R.id.tv_title);
				// Saving the layout's own title in the tag lets a later winning draw put it back
				// after a losing draw has replaced it.
				defaultTitle.setTag(defaultTitle.getText());
			}
			TextView titleView = (TextView)successDialog.findViewById(R.id.tv_title);
			TextView congratulation = (TextView)successDialog.findViewById(R.id.tv_congrtulation);
			TextView integral_use = (TextView)successDialog.findViewById(R.id.tv_integral_use);
			TextView integral_name = (TextView)successDialog.findViewById(R.id.tv_integral_name);
			ImageView awardImage = (ImageView)successDialog.findViewById(R.id.lottery_image); // 图片（奖励项）
			if(lotteryResult.note != null) { // 显示图片奖励信息
				// The note field is used as the prize image address; with no note, the reused
				// image view keeps whatever it showed before.
				ImageLoaderHelper.displayImage(lotteryResult.note, awardImage, R.drawable.detail_default);
			}
			int flag = 11; // 默认未中奖
			// The email field carries the prize grade as a number; text that does not parse leaves
			// flag at 11, the no-win value.
			try {
				flag = Integer.valueOf(lotteryResult.email);
			} catch(NumberFormatException e) {
			}
			// Grades 1 to 10 map to their Chinese numerals and any other flag keeps 十; e.g. email
			// "3" gives flag 3 and the text 三等奖.
			String grade = "十";
			switch(flag) {
			case 1:
				grade = "一";
				break;
			case 2:
				grade = "二";
				break;
			case 3:
				grade = "三";
				break;
			case 4:
				grade = "四";
				break;
			case 5:
				grade = "五";
				break;
			case 6:
				grade = "六";
				break;
			case 7:
				grade = "七";
				break;
			case 8:
				grade = "八";
				break;
			case 9:
				grade = "九";
				break;
			case 10:
				grade = "十";
				break;
			}
			integral_use.setText(grade+"等奖");
			integral_name.setText(lotteryResult.name);
			// A losing draw hides the congratulation, grade and image; a winning draw restores
			// them and the original title on the reused dialog.
			if(flag >= 11) { // 未中奖
				titleView.setText("不要灰心");
				congratulation.setVisibility(View.INVISIBLE);
				integral_use.setVisibility(View.INVISIBLE);
				integral_name.setText("很遗憾，您没有中奖！");
				awardImage.setVisibility(View.GONE);
			} else {
				titleView.setText((CharSequence) titleView.getTag());
				congratulation.setVisibility(View.VISIBLE);
				integral_use.setVisibility(View.VISIBLE);
				awardImage.setVisibility(View.VISIBLE);
			}
			successDialog.setCanceledOnTouchOutside(true);
			// The listener is set again on every reply and only closes the dialog.
			successDialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					successDialog.dismiss();
				}
			});
			// Showing a dialog for a finishing activity can fail on Android; a dialog that is
			// already open just has its views updated in place.
			if (!successDialog.isShowing()) {
				if (!isFinishing()) {
					successDialog.show();
				}
			}
			break;
		case 30095: // 5倍投注抽奖成功
			dismissLoadingDialog();
			// Results of the five-times draw; the list's size decides whether the grid or the info
			// text is shown.
			ArrayList list = JsonParser.parseGradeList(lotteryPresenter.result);
			Map temp3 = JsonParser.parseBalanceNum(lotteryPresenter.result);
			balance = (Integer)temp3.get("balance");
			timesText.setText(temp3.get("num")+"");
			balanceText.setText(temp3.get("balance")+"");
			Logger.info("LotteryFiveAdapter", "start showFiveResult()");
			if(fiveDialog == null) {
				int width = (int) (getWindowManager().getDefaultDisplay().getWidth()*0.9);
				fiveDialog = new CommonDialog(this, width, R.layout.lottery_five_dlg);
			}
			fiveDialog.setCanceledOnTouchOutside(true);
			fiveDialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fiveDialog.dismiss();
				}
			});
			// The grid adapter is rebuilt from this reply only while the dialog is closed, so a
			// reply arriving while it is open updates the balance and count but not the grid.
			if (!fiveDialog.isShowing()) {
				if (!isFinishing()) {
					GridView gv = (GridView)fiveDialog.findViewById(R.id.lottery_five_grid);
					LotteryFiveAdapter adapter = new LotteryFiveAdapter(this, list, 1);
					gv.setAdapter(adapter);
					TextView info = (TextView)fiveDialog.findViewById(R.id.lottery_five_info);
					// With an empty list the info text takes the grid's place.
					if(list.size() == 0) {
						info.setVisibility(View.VISIBLE);
						gv.setVisibility(View.GONE);
					} else {
						Logger.info("LotteryFiveAdapter", "显示列表");
						info.setVisibility(View.GONE);
						gv.setVisibility(View.VISIBLE);
					}
					fiveDialog.show();
				}
			}
			break;
		case 30096:
			// 5倍投注抽奖失败
			Toast.makeText(this, (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		case 30098:
			// 吉祥币抽奖失败
			Toast.makeText(this, (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.lottery:
			// A userId of -1 means no logged-in user, so no draw is sent and a login toast is
			// shown instead.
			if (-1 != SessionState.userId) {
				Logger.info("LotteryActivity", "balance : "+balance);
				// A single draw needs a cached balance of at least 2; e.g. a balance of 1 shows
				// the recharge toast and sends nothing.
				if(balance >= 2) {
					showLoadingDialog("正在连接服务器...");
					lotteryPresenter.submitPrize(SessionState.userId);
				} else {
					Toast.makeText(this, "余额不足，请充值！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lottery_five:
			if (-1 != SessionState.userId) {
				// The five-times draw needs at least 10, five times the single-draw threshold.
				if(balance >= 10) {
					showLoadingDialog("正在连接服务器...");
					lotteryPresenter.submitPrizes(SessionState.userId);
				} else {
					Toast.makeText(this, "余额不足，请充值！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.win:
			Intent win = new Intent(this, MoneyLotteryAllActivity.class);
			startActivity(win);
			break;
		case R.id.win_person:
			Intent winPerson = new Intent(this, MoneyLotteryPersonActivity.class);
			startActivity(winPerson);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_lottery);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		// On this screen the header is drawn without its background and without the divider below.
		headerLayout.setBackgroundDrawable(null);
		
		titleText = (TextView) findViewById(R.id.txtHeaderString);
		titleText.setText("吉祥币抽奖");
		titleText.setTextColor(getResources().getColor(R.color.white));
		backButton = (ImageView) findViewById(R.id.back);
		findViewById(R.id.line).setVisibility(View.GONE);
		
		awardGrid = (GridView)findViewById(R.id.gv_award_infos);
		lotteryButton = (Button)findViewById(R.id.lottery);
		lotteryFiveButton = (Button)findViewById(R.id.lottery_five);
		winButton = (Button)findViewById(R.id.win);
		winPersonButton = (Button)findViewById(R.id.win_person);
		timesText = (TextView)findViewById(R.id.tv_times);
		balanceText = (TextView)findViewById(R.id.tv_bablance);

		backButton.setOnClickListener(this);
		lotteryButton.setOnClickListener(this);
		lotteryFiveButton.setOnClickListener(this);
		winButton.setOnClickListener(this);
		winPersonButton.setOnClickListener(this);
		// 设置奖品展示面板
		awardList = new ArrayList();
		awardAdapter = new LotteryAwardAdapter(this, awardList);
		awardGrid.setAdapter(awardAdapter);
		
		// The control object receives the inherited handler; the codes in handleMessage are its
		// replies.
		lotteryPresenter = new CreditsExchangeControl2(this, handler);
		// Unlike the draw buttons, this request is sent without a login check, using whatever
		// userId currently holds.
		lotteryPresenter.fetchPrizeDetails(SessionState.userId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued messages keeps replies from reaching handleMessage after teardown, and
		// the destroyed check covers any that still get through.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		dismissLoadingDialog();
		titleText = null;
		backButton = null;
		lotteryButton = null;
		winButton = null;
		timesText = null;
		lotteryPresenter = null;
		handler = null;
		System.gc();
	}

}
