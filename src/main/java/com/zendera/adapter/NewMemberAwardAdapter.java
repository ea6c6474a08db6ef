/*
 * Lists new-member prize records as rows showing grade, prize name, time, claim status and, for
 * claimed prizes, a prize code. getView reuses a row's NewMemberAwardViewHolder tag or inflates
 * new_member_award_item and builds one. It then fills the row from the PrizeOrderBean at the
 * position. The status decides the status text, its color and whether the code shows.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendera.bean.PrizeOrderBean;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 新会员奖励列表数据适配器
 *
 */
public final class NewMemberAwardAdapter extends BaseAdapter
{
    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * Public, and read directly by getCount, getItem and getView on each call, so a replaced list
     * takes effect on the next redraw.
     */
    public ArrayList records = null;

    public NewMemberAwardAdapter(Context context, ArrayList records)
    {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount()
    {
        // A null list counts as zero rows.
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

    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewMemberAwardViewHolder holder = null;

        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.new_member_award_item, null);

            holder = new NewMemberAwardViewHolder(this);
            holder.gradeView = (TextView) convertView.findViewById(R.id.order_grade);
            holder.nameView = (TextView) convertView.findViewById(R.id.order_jp_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.order_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.order_status);
            holder.codeView = (TextView) convertView.findViewById(R.id.prize_code);

            convertView.setTag(holder);
        }
        else
        {
            holder = (NewMemberAwardViewHolder) convertView.getTag();
        }

        holder.gradeView.setText(((PrizeOrderBean) this.records.get(position)).grade);
        holder.nameView.setText(((PrizeOrderBean) this.records.get(position)).name);
        holder.timeView.setText(((PrizeOrderBean) this.records.get(position)).time);

        String statusStr = ((PrizeOrderBean) this.records.get(position)).status;
        // Status 2 or 3 counts as claimed (已领取), and anything else as unclaimed (未领取). The status
        // must be non-null because equals is called on it.
        if (statusStr.equals("2") || statusStr.equals("3"))
        {
            holder.statusView.setText("已领取");
            // Each branch sets the text, color and code visibility, so a recycled row always gets
            // this item's claim state. INVISIBLE hides the code but keeps its space in the layout.
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.gray_text));

            if (((PrizeOrderBean) this.records.get(position)).note != null)
            {
                holder.codeView.setText("兑奖码: " + ((PrizeOrderBean) this.records.get(position)).note);
                holder.codeView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.codeView.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            holder.statusView.setText("未领取");
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.select_text_color));
            holder.codeView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
