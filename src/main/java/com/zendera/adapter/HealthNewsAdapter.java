/*
 * Binds HealthNewsBean entries to recycled rows. Each row has an image, a title and content with
 * markup stripped, and a red marker icon. getView reuses rows through a HealthNewsHolder tag and
 * sets every view on each bind, so nothing from the previous item survives recycling. The marker
 * shows only when retries is 0 and loaded is true.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.HealthNewsBean;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for health news. There is no setter, so callers replace or change the public mData
 * list and then notify the adapter themselves. Each entry must be a HealthNewsBean.
 */
public final class HealthNewsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Declared with a HealthNewsBean element type but created as a raw ArrayList. A null value
     * gives zero rows.
     */
    public List<HealthNewsBean> mData;
    Context context;

    public HealthNewsAdapter(Context context) {
        this.mData = new ArrayList();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        HealthNewsHolder holder;

        // A holder is built only for a new inflation. Recycled rows get theirs back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_health_news, null);

            holder = new HealthNewsHolder();

            holder.image = (ImageView) view.findViewById(R.id.img);
            holder.title = (TextView) view.findViewById(R.id.newsTitle);
            holder.contents = (TextView) view.findViewById(R.id.newsContents);
            holder.redIcon = (ImageView) view.findViewById(R.id.iv_red_icon);

            view.setTag(holder);
        } else {
            holder = (HealthNewsHolder) view.getTag();
        }

        if (((HealthNewsBean) mData.get(position)).img != null) {

            ImageLoaderHelper.displayImage(((HealthNewsBean) mData.get(position)).img, holder.image, R.drawable.knowledge_item_background);
        } else {
            holder.image.setImageResource(R.drawable.knowledge_item_background);
        }

        // Any retries value other than 0 hides the marker, whatever loaded holds. For example,
        // retries 0 with loaded true shows it, but retries 2 with loaded true hides it.
        if (((HealthNewsBean) mData.get(position)).retries == 0) {
            if (((HealthNewsBean) mData.get(position)).loaded) {
                holder.redIcon.setVisibility(View.VISIBLE);
            } else {
                holder.redIcon.setVisibility(View.GONE);
            }
        } else {
            holder.redIcon.setVisibility(View.GONE);
        }

        holder.title.setText(TextFormatter.stripMarkup(((HealthNewsBean) mData.get(position)).title));
        holder.contents.setText(TextFormatter.stripMarkup(((HealthNewsBean) mData.get(position)).content));

        return view;
    }
}
