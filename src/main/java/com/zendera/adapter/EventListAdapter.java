/*
 * List adapter for CorporateEventsBean rows: title and content pass through
 * TextFormatter.stripMarkup, the time is shown as given, plus up to three photos and a marker
 * icon. A CommentViewHolder built on first inflation holds the text views and an ordered list of
 * three image slots, and is reused through the view tag.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.CorporateEventsBean;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public final class EventListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Public and initially empty; getCount and getView read it directly, so it holds whatever the
     * caller last put there.
     */
    public List items = new ArrayList();

    public EventListAdapter(Context context2) {
        this.inflater = LayoutInflater.from(context2);
        this.context = context2;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A holder is built only on first inflation, so a recycled view must already carry a
        // CommentViewHolder in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.corporate_events_list_item, null);
            holder = new CommentViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.countView = (TextView) convertView.findViewById(R.id.content);
            // Slot order img1 to img3 lines up with photos indices 0 to 2.
            holder.items.add((ImageView) convertView.findViewById(R.id.img1));
            holder.items.add((ImageView) convertView.findViewById(R.id.img2));
            holder.items.add((ImageView) convertView.findViewById(R.id.img3));
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_red_icon);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.nameView.setText(TextFormatter.stripMarkup(((CorporateEventsBean) this.items.get(position)).title));
        holder.timeView.setText(((CorporateEventsBean) this.items.get(position)).time);
        holder.countView.setText(TextFormatter.stripMarkup(((CorporateEventsBean) this.items.get(position)).content));
        if (((CorporateEventsBean) this.items.get(position)).photos != null) {
            for (int i = 0; i < ((CorporateEventsBean) this.items.get(position)).photos.size(); i++) {
                // A null entry gets the default picture in its slot instead of a load.
                if (((CorporateEventsBean) this.items.get(position)).photos.get(i) != null) {
                    // Only indices 0 to 2 have a slot, so later non-null URLs are skipped; for
                    // example, five URLs fill img1 to img3 with the first three.
                    if (i < 3) {
                        ImageLoaderHelper.displayImage((String) ((CorporateEventsBean) this.items.get(position)).photos.get(i), (ImageView) holder.items.get(i), R.drawable.health_list_item_default);
                    }
                } else {
                    ((ImageView) holder.items.get(i)).setImageResource(R.drawable.health_list_item_default);
                }
            }
        }
        // The icon shows only when viewCount is 0 and the event is pinned; any non-zero viewCount
        // hides it whatever pinned says.
        if (((CorporateEventsBean) this.items.get(position)).viewCount == 0) {
            if (((CorporateEventsBean) this.items.get(position)).pinned) {
                holder.avatarView.setVisibility(View.VISIBLE);
            } else {
                holder.avatarView.setVisibility(View.GONE);
            }
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
