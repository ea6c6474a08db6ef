/*
 * Binds StepRecordBean entries to flash-sale rows, each with countdown text, a stock figure and a
 * buy button. getView reuses rows through a FlashSaleHolder tag, then follows one of two paths
 * chosen by the bean's visible flag. Both paths decide whether the sale has ended and disable the
 * button if it has. formatCountdown turns a count of remaining seconds into the display text. Each
 * bind attaches a new FlashSaleClickListener carrying the row position, which passes taps to the
 * OnBuyClickListener given to setListener. setListener must therefore be called before any button
 * is tapped.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.StepRecordBean;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public final class FlashSaleAdapter extends BaseAdapter {

    LayoutInflater inflater;
    public List items;
    private Context context;
    /**
     * Read at tap time by FlashSaleClickListener. It stays null until setListener is called.
     */
    OnBuyClickListener listener;

    public FlashSaleAdapter(Context context1) {
        items = new ArrayList();
        inflater = LayoutInflater.from(context1);
        context = context1;
    }

    /**
     * Left-pads values below 10 with one zero. For example, 7 gives "07" and 12 gives "12".
     */
    private static String padTwoDigits(int i) {
        return i >= 10 ? String.valueOf(i) : (new StringBuilder("0")).append(i).toString();
    }

    /**
     * Picks a range by size: under a minute, under an hour, under a day, or a day and over.
     * Example: 3725 is in the hour range. 3725 % 60 = 5 seconds, (3725 - 5) / 3600 = 1 hour and
     * (3720 % 3600) / 60 = 2 minutes, so the result is 剩01小时02分05秒.
     */
    private static String formatCountdown(long seconds) {
        String s;

        // Zero or a negative value gives the ended text.
        if(seconds <= 0)
            s = "抢购已结束";
        else if(0 < seconds && seconds < 60){
            s = "剩"+padTwoDigits((int)seconds)+"秒";
        }else if(60 <= seconds && seconds < 60*60){
            int minute = (int)(seconds/60);
            int second = (int)(seconds%60);
            s = "剩"+padTwoDigits(minute)+"分"+padTwoDigits(second)+"秒";
        }else if(60*60 <= seconds && seconds < 24*60*60){
            int hour = (int)((seconds-seconds%60)/(60*60));
            int minute = (int)((seconds-seconds%60)%(60*60)/60);
            int second = (int)(seconds%60);
            s = "剩"+padTwoDigits(hour)+"小时"+padTwoDigits(minute)+"分"+padTwoDigits(second)+"秒";
        }else{
            // Example: for 90061, the seconds are 1, the days are 90060 / 86400 = 1, the hours are
            // (90060 % 86400) / 3600 = 1 and the minutes are (90060 % 3600) / 60 = 1. The day
            // count is not padded, so the result is 剩1天01小时01分01秒.
            int day = (int)((seconds-seconds%60)/(24*60*60));
            int hour = (int)((seconds-seconds%60)%(24*60*60)/(60*60));
            int minute = (int)((seconds-seconds%60)%(60*60)/60);
            int second = (int)(seconds%60);
            s = "剩"+day+"天"+padTwoDigits(hour)+"小时"+padTwoDigits(minute)+"分"+padTwoDigits(second)+"秒";
        }
        return s;
    }

    public final void setListener(OnBuyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in the caller's list by reference and asks the list view to rebind.
     */
    public final void setItems(List items1) {
        items = items1;

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        FlashSaleHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_flash_sale, null);

            holder = new FlashSaleHolder();

            holder.icon = (ImageView) view.findViewById(R.id.img);
            holder.title = (TextView) view.findViewById(R.id.newsTitle);
            holder.contents = (TextView) view.findViewById(R.id.newsContents);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.remaining = (TextView) view.findViewById(R.id.tv_last);
            holder.buyButton = (Button) view.findViewById(R.id.btn_buy_now);
            view.setTag(holder);
        } else {
            holder = (FlashSaleHolder) view.getTag();
        }
        // The visible flag chooses between two paths. This one decides the end state from
        // timestamp, count and path. The other decides it from selected and count.
        if(((StepRecordBean) items.get(position)).visible) {
            if (((StepRecordBean) items.get(position)).name != null) {

                // The bean's name field is passed as the image URL.
                ImageLoaderHelper.displayImage(((StepRecordBean) items.get(position)).name, holder.icon, R.drawable.health_list_item_default);
            }
            holder.title.setText(((StepRecordBean) items.get(position)).code);
            // timestamp is handed to formatCountdown as remaining seconds.
            holder.contents.setText(formatCountdown(((StepRecordBean) items.get(position)).timestamp));
            holder.price.setText("价格：" + ((StepRecordBean) items.get(position)).ratio);
            holder.remaining.setText(((StepRecordBean) items.get(position)).price);
            holder.remaining.setText(((StepRecordBean) items.get(position)).count + "/" + ((StepRecordBean) items.get(position)).price);
            // Enabled first, so a recycled row disabled for an ended sale can be tapped again
            // unless the check below disables it.
            holder.buyButton.setEnabled(true);
            // count stays 0 when the text is null or not an integer, and the check below then
            // treats the item as sold out.
            int count = 0;
            try {
                count = Integer.valueOf(((StepRecordBean) items.get(position)).count);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

            // The sale has ended if there is no time left, if no stock is left, or if path equals
            // "1". A null path throws NullPointerException here.
            if (((StepRecordBean) items.get(position)).timestamp <= 0 || count <= 0 || ((StepRecordBean) items.get(position)).path.equals("1")) {
                holder.contents.setText("抢购已结束");
                // Shows 0 as the stock, whatever count held.
                holder.remaining.setText("0" + "/" + ((StepRecordBean) items.get(position)).price);
                holder.buyButton.setEnabled(false);
            }
        }else{
            holder.title.setText(((StepRecordBean) items.get(position)).code);
            holder.price.setText("价格：" + ((StepRecordBean) items.get(position)).ratio);
            // A row bought down to no stock is not selected, but its sale has ended too.
            if(((StepRecordBean) items.get(position)).selected || "0".equals(((StepRecordBean) items.get(position)).count)) {
                holder.contents.setText("抢购已结束");
                holder.remaining.setText("0" + "/" + ((StepRecordBean) items.get(position)).price);
                holder.buyButton.setEnabled(false);
            }else {
                // On this path the countdown text is set only while the sale is still open.
                holder.remaining.setText(((StepRecordBean) items.get(position)).count + "/" + ((StepRecordBean) items.get(position)).price);
                holder.buyButton.setEnabled(true);
                holder.contents.setText(formatCountdown(((StepRecordBean) items.get(position)).timestamp));
            }
        }


        // A new listener is made on every bind, so the position it captures matches the item the
        // recycled row now shows.
        holder.buyButton
                .setOnClickListener(new FlashSaleClickListener(this, position));
        return view;
    }
}
