/*
 * Binds a list of ExchangeProduct entries to recycled credits-exchange rows. setItems swaps the
 * list and triggers a redraw. getView inflates a row once and caches its six views in a
 * CreditsExchangeHolder tag. On each bind it sets the image, the title, a points figure derived
 * from the price, and a date prefix taken from the time text. An exchanged product changes the
 * button text and hides the points layout.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendera.bean.ExchangeProduct;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public final class CreditsExchangeAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Replaced as a whole by setItems. A null list gives a count of zero instead of an exception.
     */
    public List items;
    Context context;

    public CreditsExchangeAdapter(Context context) {
        this.items = new ArrayList();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public final void setItems(List items) {
        this.items = items;

        // Makes the attached list view query getCount again and rebind the visible rows.
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (items != null) ? items.size() : 0;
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
        CreditsExchangeHolder holder;

        // Only a fresh inflation builds a holder. Recycled rows get theirs back from the tag set
        // below.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_credits_exchange, null);

            holder = new CreditsExchangeHolder();

            holder.icon = (ImageView) view.findViewById(R.id.img);
            holder.title = (TextView) view.findViewById(R.id.newsTitle);
            holder.contents = (TextView) view.findViewById(R.id.newsContents);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.exchangeButton = (TextView) view.findViewById(R.id.btn_exchange);
            holder.integralLayout = (LinearLayout) view.findViewById(R.id.llyt_integral);
            view.setTag(holder);
        } else {
            holder = (CreditsExchangeHolder) view.getTag();
        }

        // A null imageUrl shows the default image, so a reused row never keeps another product's.
        if (((ExchangeProduct) items.get(position)).imageUrl != null) {

            ImageLoaderHelper.displayImage(((ExchangeProduct) items.get(position)).imageUrl, holder.icon, R.drawable.health_list_item_default);
        } else {
            // Cancelling stops an image load still pending for the row's previous product from
            // landing on this row.
            ImageLoaderHelper.getImageLoader().cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.health_list_item_default);
        }

        if (((ExchangeProduct) items.get(position)).exchanged) {
            holder.exchangeButton.setText("查看");
            holder.integralLayout.setVisibility(View.INVISIBLE);
        }

        holder.title.setText(((ExchangeProduct) items.get(position)).name);
        // The cast applies to price before the multiply. For example, price 2.7 becomes 2, then
        // 100.0, and the text reads "100.0".
        holder.contents.setText(String.valueOf((int) ((ExchangeProduct) items.get(position)).price * 50.0F));
        // Keeps the first 11 characters of time. A time shorter than 11 characters throws
        // StringIndexOutOfBoundsException, and a null time throws NullPointerException.
        holder.time.setText(((ExchangeProduct) items.get(position)).time.substring(0, 11));

        return view;
    }
}
