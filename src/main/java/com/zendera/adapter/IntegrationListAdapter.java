/*
 * Feeds a list of point-change records into rows of three text views. getView reuses a row when it
 * carries a holder; otherwise it inflates integration_list_item and caches its views in an
 * IntegrationViewHolder tag. It then reads the AddressInfoBean at the position and shows its name
 * in the event view, its phone in the count view and its address, split onto two lines, in the
 * time view.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendera.bean.AddressInfoBean;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 积分变化记录数据适配器
 *
 */
public final class IntegrationListAdapter extends BaseAdapter
{
    private LayoutInflater inflater = null;
    private Context context = null;
    private ArrayList records = null;

    /**
     * Keeps the caller's list itself, so getCount and getView read whatever that list holds at the
     * time they run.
     */
    public IntegrationListAdapter(Context context, ArrayList records)
    {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount()
    {
        return this.records.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        IntegrationViewHolder holder = null;

        // A recycled view with no tag has no holder to reuse, so a fresh row is inflated in its
        // place.
        if (convertView == null || convertView.getTag() == null)
        {
            convertView = this.inflater.inflate(R.layout.integration_list_item, null);

            holder = new IntegrationViewHolder(this);
            holder.eventView = (TextView) convertView.findViewById(R.id.integration_event);
            holder.countView = (TextView) convertView.findViewById(R.id.integration_count);
            holder.timeView = (TextView) convertView.findViewById(R.id.integration_time);

            convertView.setTag(holder);
        }
        else
        {
            holder = (IntegrationViewHolder) convertView.getTag();
        }

        holder.eventView.setText(((AddressInfoBean) this.records.get(position)).getName());
        holder.countView.setText(((AddressInfoBean) this.records.get(position)).getPhone());

        String timeStr = ((AddressInfoBean) this.records.get(position)).getAddress();
        // When the value is longer than 10 characters, the first 10 go on line one, the character
        // at index 10 is dropped and the rest go on line two. For example, 19 characters become
        // 10, a line break, then 8. A null or shorter value leaves the time view as it was.
        if (timeStr != null && timeStr.length() > 10)
        {
            String dateStr = timeStr.substring(0, 10) + "\n";
            timeStr = dateStr + timeStr.substring(11);
            holder.timeView.setText(timeStr);
        }

        return convertView;
    }
}
