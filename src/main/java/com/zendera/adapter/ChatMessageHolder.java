/*
 * Holds the avatar and text views of one chat row, plus the adapter that owns it.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatMessageHolder {

	final ChatMessageAdapter adapter;

	ImageView avatar;
	TextView content;

	ChatMessageHolder(ChatMessageAdapter messageAdapter) {
		adapter = messageAdapter;
	}
}
