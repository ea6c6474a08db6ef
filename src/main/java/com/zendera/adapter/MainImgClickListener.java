/*
 * Click handler bound to one image position. On click it sends a broadcast with the
 * MainActivity.broadcastAction action and the bound position as the "position" extra, through the
 * adapter's context.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;

import com.zendera.activity.MainActivity;

final class MainImgClickListener implements View.OnClickListener {
	private final int position;

	MainImgClickListener(MainImgAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final MainImgAdapter adapter;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(MainActivity.broadcastAction);
		intent.putExtra("position", this.position);
		adapter.context.sendBroadcast(intent);
	}

}
