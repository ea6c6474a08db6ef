/*
 * Builds chat rows for a list. Each message in the supplied list is read as a ProfileBean, and its
 * getHeight() value is compared with the friend id to choose a left or right row layout. Its
 * getAddress() text fills the content view. Left rows show the avatar URL given to the
 * constructor, and right rows show SessionState.avatarUrl, read at bind time. Every getView call
 * inflates a fresh row and ignores the recycled view it is passed. The caller's list is held by
 * reference, so changes to it show once the caller notifies the adapter.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.ProfileBean;
import com.zendera.config.SessionState;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public final class ChatMessageAdapter extends BaseAdapter {

    /**
     * Avatar URL for left rows. When it is null, the freshly inflated row keeps whatever image its
     * layout defines.
     */
    private String friendImage;
    private ArrayList messages;
    /**
     * Compared with each message's getHeight() value to decide which side the row goes on.
     */
    private int friendId;

    private Context context;
    private LayoutInflater inflater;

    public ChatMessageAdapter(Context context1, int friendId, String friendImage1, ArrayList chatMessages) {
        friendImage = null;
        context = context1;
        inflater = LayoutInflater.from(context1);
        this.friendId = friendId;
        friendImage = friendImage1;
        messages = chatMessages;
        Logger.log("NewMessageAdapter", (new StringBuilder("friend_image = ")).append(friendImage).toString());
    }

    @Override
    public final int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return messages.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null for every position, because getView reads the list directly by index.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        ChatMessageHolder chatMessageHolder;

        // Each element must be a ProfileBean, or the cast throws ClassCastException.
        Logger.log("NewMessageAdapter", (new StringBuilder("getFromwhoID = ")).append(((ProfileBean) messages.get(i)).getHeight()).toString());

        int j;
        // A match with friendId selects the left layout and the friendImage avatar. Any other
        // value selects the right layout and the SessionState.avatarUrl value.
        if (((ProfileBean) messages.get(i)).getHeight() == friendId) {
            // j records the side, so the avatar step below can pick its URL without repeating the
            // comparison.
            j = 0;
            view1 = inflater.inflate(R.layout.list_message_item_left, null);
        } else {
            j = 1;
            view1 = inflater.inflate(R.layout.list_message_item_right, null);
        }

        // A new holder is made on each call and is never stored as a tag, since the row is never
        // reused.
        chatMessageHolder = new ChatMessageHolder(this);

        chatMessageHolder.avatar = (ImageView) view1.findViewById(R.id.iv_userhead);
        chatMessageHolder.content = (TextView) view1.findViewById(R.id.tv_chatcontent);

        if (j == 0) {
            if (friendImage != null) {

                ImageLoaderHelper.displayImage(friendImage, chatMessageHolder.avatar, R.drawable.default_icon);
            }
        } else {

            // Read on each bind, so a changed session avatar shows on rows bound afterward.
            String imgUrl = SessionState.avatarUrl;
            if (imgUrl != null) {

                ImageLoaderHelper.displayImage(imgUrl, chatMessageHolder.avatar, R.drawable.default_icon);
            }
        }

        chatMessageHolder.content.setText(((ProfileBean) messages.get(i)).getAddress());

        return view1;
    }
}
