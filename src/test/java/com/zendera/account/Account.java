package com.zendera.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.UserSettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the account tests: the stand-in's members and questions put back, the settings screen, dialogs. */
final class Account {

	private static String users;
	private static String account;

	private Account() {
	}

	/** Remembers the members (profiles, passwords) and the security questions before a test changes them. */
	static void save() throws Exception {
		AppHost.server();
		users = AppHost.server.data.getJSONArray("users").toString();
		account = AppHost.server.data.getJSONObject("account").toString();
	}

	/** Puts them back in place (sessions keep pointing at the same member objects). */
	static void restore() throws Exception {
		JSONArray saved = new JSONArray(users);
		for (int i = 0; i < saved.length(); i++) {
			JSONObject user = AppHost.server.user(saved.getJSONObject(i).getInt("id"));
			JSONArray names = user.names();
			for (int k = 0; k < names.length(); k++) {
				user.remove(names.getString(k));
			}
			for (java.util.Iterator<String> it = saved.getJSONObject(i).keys(); it.hasNext();) {
				String key = it.next();
				user.put(key, saved.getJSONObject(i).get(key));
			}
		}
		AppHost.server.data.put("account", new JSONObject(account));
	}

	/** The settings screen as the member centre opens it (or an order screen, with from_order 10086). */
	static UserSettingActivity settings(int fromOrder) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class);
		return AppHost.launch(UserSettingActivity.class, fromOrder == 0 ? intent : intent.putExtra("from_order", fromOrder));
	}

	/** Waits for a shown dialog holding the notify text, and returns that text. */
	static String notice() {
		AppHost.waitFor(() -> dialog() != null && dialog().findViewById(R.id.notify_text) != null, 10000);
		return ((TextView) dialog().findViewById(R.id.notify_text)).getText().toString();
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}
}
