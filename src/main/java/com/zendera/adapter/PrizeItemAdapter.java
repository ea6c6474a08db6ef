/*
 * Lists won prizes as rows with grade, prize name, time, redemption status, redemption code and an
 * icon. getView reuses a row's PrizeItemViewHolder tag or inflates prize_item, then binds the
 * PrizeOrderBean at the position. Short grades go through toChineseNumber, the status picks the
 * text, color and code visibility, and remark supplies the icon address loaded through
 * ImageLoaderHelper.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.PrizeOrderBean;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 奖品列表数据适配器
 *
 */
public final class PrizeItemAdapter extends BaseAdapter
{
    private LayoutInflater inflater = null;
    private Context context = null;
    public ArrayList records = null;

    public PrizeItemAdapter(Context context, ArrayList records)
    {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount()
    {
        return this.records != null ? this.records.size() : 0;
    }

    public Object getItem(int position)
    {
        return this.records.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Maps the numbers 1 to 10 to Chinese numerals, so "4" gives 四. A value that fails to parse
     * leaves i at 0 after printing the stack trace. 0, or anything outside 1 to 10, falls through
     * to the default 一.
     */
    private static String toChineseNumber(String number)
    {
        int i = 0;

        try
        {
            i = Integer.valueOf(number);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }

        switch (i)
        {
            case 1:
                return "一";

            case 2:
                return "二";

            case 3:
                return "三";

            case 4:
                return "四";

            case 5:
                return "五";

            case 6:
                return "六";

            case 7:
                return "七";

            case 8:
                return "八";

            case 9:
                return "九";

            case 10:
                return "十";
        }

        return "一";
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        PrizeItemViewHolder holder = null;

        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.prize_item, null);

            holder = new PrizeItemViewHolder(this);
            holder.gradeView = (TextView) convertView.findViewById(R.id.order_grade);
            holder.nameView = (TextView) convertView.findViewById(R.id.order_jp_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.order_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.order_status);
            holder.codeView = (TextView) convertView.findViewById(R.id.prize_code);
            holder.iconView = (ImageView) convertView.findViewById(R.id.prize_icon);

            convertView.setTag(holder);
        }
        else
        {
            holder = (PrizeItemViewHolder) convertView.getTag();
        }

        String gradeStr = ((PrizeOrderBean) this.records.get(position)).grade;
        // Grades of three or more characters are shown as they are. Shorter ones become a numbered
        // prize, so "2" gives 二等奖 (second prize). The grade must be non-null.
        if (gradeStr.length() > 2)
        {
            holder.gradeView.setText(gradeStr);
        }
        else
        {
            holder.gradeView.setText(toChineseNumber(gradeStr) + "等奖");
        }
        holder.nameView.setText(((PrizeOrderBean) this.records.get(position)).name);
        holder.timeView.setText(((PrizeOrderBean) this.records.get(position)).time);

        String statusStr = ((PrizeOrderBean) this.records.get(position)).status;
        // Status 0 means not redeemed (未兑换) with the code hidden; 1 means redeemed (已兑换) with the
        // code shown. Any other value leaves the status text, color and code as the row last had
        // them. The status must be non-null.
        if (statusStr.equals("0"))
        {
            holder.statusView.setText("未兑换");
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.select_text_color));
            // INVISIBLE hides the code but keeps its layout space.
            holder.codeView.setVisibility(View.INVISIBLE);
        }
        else if (statusStr.equals("1"))
        {
            holder.statusView.setText("已兑换");
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.gray_text));

            holder.codeView.setText("兑奖码: " + ((PrizeOrderBean) this.records.get(position)).note);
            holder.codeView.setVisibility(View.VISIBLE);
        }

        // Load product Icon
        String imageURL = ((PrizeOrderBean) this.records.get(position)).remark;
        // The remark field holds the icon address; with none the default icon is shown.
        if (imageURL != null && !imageURL.equals(""))
        {
            // detail_default is handed to the loader as the placeholder for this icon.
            ImageLoaderHelper.displayImage(imageURL, holder.iconView, R.drawable.detail_default);
        }
        else
        {
            // A picture still loading for the row's previous item must not land here.
            ImageLoaderHelper.getImageLoader().cancelDisplayTask(holder.iconView);
            holder.iconView.setImageResource(R.drawable.detail_default);
        }

        return convertView;
    }
}
