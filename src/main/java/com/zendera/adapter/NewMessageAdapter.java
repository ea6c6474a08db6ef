/*
 * Shows message threads as rows with an avatar, a display name, a content preview, a time and a
 * new-message count. All of these are read from ProfileBean fields used as carriers: gender for
 * the avatar address, name or phone for the name, address for the content, email for the time and
 * weight for the count. getView reuses a row's NewMessageViewHolder tag or inflates
 * message_list_item, then binds the entry at the position. Each bind also stores a badge view in
 * countViews, which hideBadge looks up by index.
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
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 消息提示适配器
 *
 */
public final class NewMessageAdapter extends BaseAdapter
{
    private LayoutInflater inflater = null;
    private Context context = null;
    private ArrayList records = null;
    private TextView lastNewCountView;
    /**
     * Filled by getView and read by hideBadge.
     */
    private ArrayList countViews;

    public NewMessageAdapter(Context context, ArrayList records)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.records = records;
        this.countViews = new ArrayList();
    }

    /**
     * Hides the badge view stored at index. An index at or beyond the list size is ignored.
     */
    public void hideBadge(int index)
    {
        if (index < this.countViews.size())
        {
            ((View) this.countViews.get(index)).setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount()
    {
        return this.records.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewMessageViewHolder holder = null;

        if (convertView == null || convertView.getTag() == null)
        {
            convertView = this.inflater.inflate(R.layout.message_list_item, null);

            holder = new NewMessageViewHolder(this);

            holder.icon = (ImageView) convertView.findViewById(R.id.message_friends__icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.message_friend__name);
            holder.contentView = (TextView) convertView.findViewById(R.id.message_friend__content);
            holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
            holder.newCountView = (TextView) convertView.findViewById(R.id.message_new_count);
            this.lastNewCountView = (TextView) convertView.findViewById(R.id.message_new_count);

            convertView.setTag(holder);
        }
        else
        {
            holder = (NewMessageViewHolder) convertView.getTag();
        }

        this.countViews.add(this.lastNewCountView);

        // The gender field holds the avatar address; with null the default icon is shown.
        String imageURL = ((ProfileBean) this.records.get(position)).getGender(); // 借用此字段为头像地址
        if (imageURL != null)
        {
            ImageLoaderHelper.displayImage(imageURL, holder.icon, R.drawable.default_icon);
        }
        else
        {
            // Cancels any load still pending for this recycled icon, so an earlier row's picture
            // cannot replace the default icon set next.
            ImageLoaderHelper.getImageLoader().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.default_icon);
        }

        String name = ((ProfileBean) this.records.get(position)).getName();
        Logger.debug("NewMessageAdapter", "friend_name = " + name);
        // A name that is null, empty or the literal text null falls back to the phone number.
        if (name != null && !name.equals("") && !name.equals("null"))
        {
            holder.nameView.setText(((ProfileBean) this.records.get(position)).getName());
        }
        else
        {
            name = ((ProfileBean) this.records.get(position)).getPhone(); // 不存在昵称时使用手机号码
            Logger.debug("NewMessageAdapter", "phone = " + name);

            holder.nameView.setText(name);
        }

        // Content and time are set as hints, which a TextView shows only while its text is empty.
        holder.contentView.setHint(((ProfileBean) this.records.get(position)).getAddress());

        String timeStr = ((ProfileBean) this.records.get(position)).getEmail();

        // 时间字符串格式化
        if (timeStr != null && timeStr.length() > 16)
        {
            // A value longer than 16 characters keeps only indexes 5 to 15. For example, 19
            // characters lose the first 5 and the last 3, leaving 11. Shorter values are shown
            // whole.
            timeStr = timeStr.substring(5, 16);
        }
        holder.timeView.setHint(timeStr);

        // A weight of 0 hides the badge; any other weight shows it with a plus sign, so 3 becomes
        // +3.
        if (((ProfileBean) this.records.get(position)).getWeight() == 0)
        {
            holder.newCountView.setVisibility(View.GONE);
        }
        else
        {
            holder.newCountView.setVisibility(View.VISIBLE);
            holder.newCountView.setText("+" + ((ProfileBean) this.records.get(position)).getWeight());
        }

        return convertView;
    }
}
