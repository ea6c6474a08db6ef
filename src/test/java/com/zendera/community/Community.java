package com.zendera.community;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.ProductCommunityActivity;
import com.zendera.database.DatabaseManager;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the community tests: no stored posts, the post list as the main screen opens it. */
final class Community {

	private Community() {
	}

	/** Empties the app's stored posts (the database helper is a singleton that outlives one test). */
	static void reset() {
		// Called before and after each test, so posts stored by one test never appear in another's
		// list.
		new DatabaseManager(RuntimeEnvironment.getApplication()).clearSubjects();
	}

	/** Opens the post list as the main screen's tile does and waits until its rows are bound. */
	static ProductCommunityActivity openList() {
		// A plain intent without extras, the way the tile starts it.
		ProductCommunityActivity list = AppHost.launch(ProductCommunityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductCommunityActivity.class));
		ListView view = list.findViewById(R.id.test_tie_list);
		// A timeout becomes a failure here, so callers can use the returned screen directly.
		if (!AppHost.waitFor(() -> view.getAdapter() != null, 10000)) {
			throw new AssertionError("the post list was never bound");
		}
		return list;
	}

	/** The list's own adapter (without the pull-down header and the footer). */
	static ListAdapter rows(ProductCommunityActivity list) {
		ListView view = list.findViewById(R.id.test_tie_list);
		// The cast assumes the list always has header or footer views. Without them this throws
		// ClassCastException.
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}
}
