/*
 * Adapter that shows one product picture per ImageItemBean, or a placeholder when the bean has no
 * imageUrl. Each row's ImageView is cached in an AwardViewHolder set as the view tag. setItems
 * swaps in a new list and refreshes the attached view.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendera.bean.ImageItemBean;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.util.List;

public final class LotteryAwardAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List items = null;

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes the caller
     * makes to it show up at the next refresh.
     */
    public final void setItems(List items2) {
        this.items = items2;
        notifyDataSetChanged();
    }

    public LotteryAwardAdapter(Context context2, List items2) {
        this.inflater = LayoutInflater.from(context2);
        this.context = context2;
        this.items = items2;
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
        AwardViewHolder holder;
        // Only a null convertView inflates; any recycled view is expected to carry an
        // AwardViewHolder in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.money_lottery_award_item, null);
            holder = new AwardViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imgProduct);
            convertView.setTag(holder);
        } else {
            holder = (AwardViewHolder) convertView.getTag();
        }
        ImageItemBean item = (ImageItemBean) this.items.get(position);
        // A URL is loaded with the same drawable as its default image that the placeholder branch
        // uses.
        if (item.imageUrl != null) {
            ImageLoaderHelper.displayImage(item.imageUrl, holder.image, R.drawable.product_list_no_img);
        } else {
            // A picture still loading for the row's previous item must not land here.
            ImageLoaderHelper.getImageLoader().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.product_list_no_img);
        }
        return convertView;
    }
}
