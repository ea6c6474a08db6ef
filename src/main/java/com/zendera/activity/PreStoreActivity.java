/*
 * Shows the user's pre-stored money page. onCreate binds the views, joins the money_rules string
 * array into one rules text, and asks the presenter for the balance of SessionState.userId. The
 * presenter answers through handleMessage. On 30088 it parses presenter.result into a map and
 * shows the "balance" and "sum" entries; on 30089 it shows a failure toast. The detail button
 * opens MoneyUseDetailActivity.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.config.SessionState;
import com.zendera.control.CreditsExchangeControl2;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.Map;

public class PreStoreActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backView;

	private TextView headerTitle, balanceText, totalText, ruleInfo;

	private Button detailButton;

	private CreditsExchangeControl2 balancePresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug("LoginActivity", "Start onCreate.");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pre_store);
		Logger.debug("LoginActivity", "Start initComponent.");

		this.backView = (ImageView) this.findViewById(R.id.back);
		this.headerTitle = (TextView) this.findViewById(R.id.txtHeaderString);
		this.headerTitle.setText("我的预存");

		this.balanceText = (TextView) this.findViewById(R.id.tv_balance);
		this.totalText = (TextView) this.findViewById(R.id.tv_all);
		this.detailButton = (Button) this.findViewById(R.id.click_jf_detail);
		this.ruleInfo = (TextView) this.findViewById(R.id.rule_info);

		this.backView.setOnClickListener(this);
		this.detailButton.setOnClickListener(this);

		String[] rules = getResources().getStringArray(R.array.money_rules);
		String rulesInfo = "";
		// Entries are joined with no separator, so any spacing or line breaks must be inside the
		// resources; an empty array gives empty text.
		for (String rule : rules) {
			rulesInfo = rulesInfo + rule;
		}

		if (null != rulesInfo) {
			ruleInfo.setText(rulesInfo);
		}

		Logger.debug("LoginActivity", "End initComponent.");

		this.balancePresenter = new CreditsExchangeControl2(this,
				this.handler);
		// Sent only once, from onCreate, so the figures are not refreshed when returning from the
		// detail page.
		balancePresenter.fetchAccountBalance(SessionState.userId);

		Logger.debug("LoginActivity", "End onCreate.");
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 30088:
			Map account = JsonParser
					.parseBalanceSum(balancePresenter.result);
			// A missing key yields null, which string concatenation shows as the text "null".
			balanceText.setText(account.get("balance") + "");
			totalText.setText(account.get("sum") + "");
			break;
		case 30089: // 账户余额查询失败
			Toast.makeText(this, "获取账户余额失败！", Toast.LENGTH_SHORT).show();
			break;

		}

	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.click_jf_detail:
			// 跳转到预存详细页面
			Intent intent = new Intent();
			intent.setClass(this, MoneyUseDetailActivity.class);
			startActivity(intent);
			break;
		}

	}
}
