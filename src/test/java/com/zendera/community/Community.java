package com.zendera.community;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.ProductCommunityActivity;
import com.zendera.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import zendera.server.StandInServer;

/** Shared steps of the community tests: fresh seeded community data, the post list as the main screen opens it. */
final class Community {

	private Community() {
	}

	/**
	 * Puts the seeded community data (and the members' seeded points) back into the stand-in, and
	 * empties the app's stored posts (the database helper is a singleton that outlives one test).
	 */
	static void reset() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication()).clearSubjects();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) > 0;) {
				buf.write(chunk, 0, n);
			}
		}
		JSONObject seed = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
		AppHost.server.data.put("community", seed.getJSONObject("community"));
		JSONArray users = seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = AppHost.server.user(users.getJSONObject(i).getInt("id"));
			if (user != null) {
				user.put("points", users.getJSONObject(i).getInt("points"));
			}
		}
	}

	/** Opens the post list as the main screen's tile does and waits until its rows are bound. */
	static ProductCommunityActivity openList() {
		ProductCommunityActivity list = AppHost.launch(ProductCommunityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductCommunityActivity.class));
		ListView view = list.findViewById(R.id.test_tie_list);
		if (!AppHost.waitFor(() -> view.getAdapter() != null, 10000)) {
			throw new AssertionError("the post list was never bound");
		}
		return list;
	}

	/** The list's own adapter (without the pull-down header and the footer). */
	static ListAdapter rows(ProductCommunityActivity list) {
		ListView view = list.findViewById(R.id.test_tie_list);
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}
}
