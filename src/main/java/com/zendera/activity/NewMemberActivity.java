/*
 * Shows one of two prize lists, chosen by the "type" extra, and lets the user claim prizes from
 * the referral list. When a user id is set, onStart asks orderLoader for the list. The reply
 * reaches handleMessage, which parses orderLoader.result and then binds the sign-in adapter or the
 * referral adapter, or shows emptyView when nothing was parsed. A claim tap from the referral
 * adapter goes to onClaim, which records the row and sends only one request at a time. The 30121
 * and 30122 cases reopen that gate, and 30121 also marks the claimed row.
 */
package com.zendera.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.NewMemberAwardAdapter;
import com.zendera.adapter.ReferralAwardAdapter;
import com.zendera.adapter.ReferralClaimListener;
import com.zendera.bean.PrizeOrderBean2;
import com.zendera.config.SessionState;
import com.zendera.control.ConfirmOrderControl2;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public class NewMemberActivity extends BaseActivity implements
		ReferralClaimListener {

	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	private TextView emptyView;

	/**
	 * Holds PrizeOrderBean2 records. onClaim and the 30121 case index it by adapter position, so
	 * it must remain the list the adapter shows.
	 */
	private ArrayList orderList;
	private ArrayList friendList;
	private NewMemberAwardAdapter friendAdapter;
	private ReferralAwardAdapter orderAdapter;
	private ConfirmOrderControl2 orderLoader;

	/**
	 * Read from the intent with 0 as the default: 0 loads sign-in prizes, 1 loads referral prizes
	 * for the stored username.
	 */
	private int type;
	/**
	 * Cleared when a claim is sent and set again only by the 30121 and 30122 replies, so further
	 * taps send nothing while a claim is pending.
	 */
	private boolean canRequest = true;
	/**
	 * Row of the latest claim, which the 30121 case marks as claimed.
	 */
	private int selectedPosition;

	private SharedPreferences userPrefs;

	private LinearLayout footerView;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;

	@Override
	public final void handleMessage(Message msg) {
		Logger.debug("NewMemberActivity", "msg.what = " + msg.what);
		// Messages that arrive after teardown are ignored, so no view or adapter is touched.
		if (!destroyed) {
			switch (msg.what) {
			case 30117:
				friendList = JsonParser.parseSignDays(orderLoader.result);
				Logger.info("NewMemberActivity", "");
				// A null or empty parse replaces the list with emptyView rather than binding an
				// empty adapter.
				if ((friendList != null) && (friendList.size() > 0)) {
					friendAdapter = new NewMemberAwardAdapter(this, friendList);
					listView.setAdapter(friendAdapter);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				dismissLoadingDialog();
				break;
			case 30118:
			case 30120:
				// Both list-load failures show a toast, and the text depends on whether the
				// network is reachable.
				if (orderLoader != null) {
					if (!isNetworkAvailable(NewMemberActivity.this)) {
						Toast.makeText(NewMemberActivity.this,
								"",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(NewMemberActivity.this,
								"", Toast.LENGTH_SHORT)
								.show();
					}
				}
				dismissLoadingDialog();
				break;
			case 30119:
				orderList = JsonParser.parseLoginNameList(orderLoader.result);
				Logger.info("NewMemberActivity", "");
				if ((orderList != null) && (orderList.size() > 0)) {
					orderAdapter = new ReferralAwardAdapter(this, orderList);
					orderAdapter.setClaimListener(this);
					listView.setAdapter(orderAdapter);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				dismissLoadingDialog();
				break;
			case 30121:
				canRequest = true;
				dismissLoadingDialog();
				Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();

				((PrizeOrderBean2) orderList.get(selectedPosition)).status = "2";
				orderAdapter.setRecords(orderList);
				break;
			case 30122:
				canRequest = true;
				dismissLoadingDialog();
				Toast.makeText(this, "", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_order_detail);
		
		type = getIntent().getIntExtra("type", 0);

		titleView = (TextView) findViewById(R.id.txtHeaderString);
		titleView.setText(type == 0 ? "" : (type == 1 ? ""
				: ""));

		backButton = (ImageView) findViewById(R.id.back);

		listView = (ListView) findViewById(R.id.my_order_list3);
		emptyView = (TextView) findViewById(R.id.friends_info);

		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.load_more_layout, null);

		loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
		loadMoreText.setText("\u5df2\u66f4\u65b0\u81f3\u6700\u540e\u4e00\u9875");
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.pb_load_more);
		// The footer is added here, before handleMessage sets any adapter, because older Android
		// versions require ListView footers to be added before setAdapter.
		listView.addFooterView(footerView);

		orderLoader = new ConfirmOrderControl2(this, handler);

		backButton.setOnClickListener(new NewMemberCloseListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// -1 means no signed-in user, so no dialog is shown and nothing is requested. Because this
		// runs in onStart, the list reloads each time the screen comes back to the foreground.
		if (-1 != SessionState.userId) {
			showLoadingDialog("\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f...");
			switch (type) {
			case 0:
				orderLoader.fetchContinuousSignPrize(SessionState.userId);
				break;
			case 1:
				// The referral list is keyed by the username saved in the "userfile" preferences.
				userPrefs = getSharedPreferences("userfile", Context.MODE_PRIVATE);
				String bigMan = userPrefs.getString("username", "");
				orderLoader.fetchRecommendPrize(bigMan);
				break;
			}
		}
	}

	@Override
	public final void onClaim(int position) {
		selectedPosition = position;
		showLoadingDialog("");
		if (canRequest) {
			canRequest = false;
			orderLoader.fetchReceiveRecommendPrize(SessionState.userId,
					((PrizeOrderBean2) orderList.get(position)).prize);
		}
	}
}
