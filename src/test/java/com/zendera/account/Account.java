package com.zendera.account;

import android.app.Dialog;
import android.content.Intent;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.UserSettingActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the account tests: the settings screen, dialogs. */
final class Account {

	private Account() {
	}

	/** The settings screen as the member centre opens it (or an order screen, with from_order 10086). */
	static UserSettingActivity settings(int fromOrder) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class);
		// 0 means no from_order extra.
		return AppHost.launch(UserSettingActivity.class, fromOrder == 0 ? intent : intent.putExtra("from_order", fromOrder));
	}

	/** Waits for a shown dialog holding the notify text, and returns that text. */
	static String notice() {
		// Waits up to 10 s for a dialog showing notify_text.
		return AppHost.text(AppHost.dialogWith(R.id.notify_text, 10000), R.id.notify_text);
	}

	/**
	 * Null when no dialog is showing.
	 */
	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}
}
