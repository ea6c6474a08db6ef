/*
 * Lists orders as rows with product name, redemption code, piece count, time, total and status.
 * getView reuses a row's OrderDetailViewHolder tag or inflates order_detail_item, then fills it
 * from the OrderBean at the position. The order type picks the unit of the total, and the status
 * decides the status text and whether the code shows.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendera.bean.OrderBean;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 订单明细数据适配器
 *
 */
public final class OrderDetailAdapter extends BaseAdapter
{
    private LayoutInflater inflater = null;
    private Context context = null;
    public ArrayList records = null;

    public OrderDetailAdapter(Context context, ArrayList records)
    {
        this.context = context;
        this.records = records;

        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount()
    {
        // A null or empty list yields zero rows.
        return this.records != null && this.records.size() > 0 ? this.records.size() : 0;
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
        OrderDetailViewHolder holder = null;

        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.order_detail_item, null);

            holder = new OrderDetailViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.order_pro_name);
            holder.orderNoView = (TextView) convertView.findViewById(R.id.order_no);
            holder.countView = (TextView) convertView.findViewById(R.id.product_number);
            holder.timeView = (TextView) convertView.findViewById(R.id.order_time);
            holder.priceView = (TextView) convertView.findViewById(R.id.product_price);
            holder.statusView = (TextView) convertView.findViewById(R.id.order_status);

            convertView.setTag(holder);
        }
        else
        {
            holder = (OrderDetailViewHolder) convertView.getTag();
        }

        holder.nameView.setText(((OrderBean) this.records.get(position)).name);
        holder.orderNoView.setText("兑换码: " + ((OrderBean) this.records.get(position)).orderNo);
        holder.timeView.setText(((OrderBean) this.records.get(position)).time);
        // The piece count is wrapped as 共计N件商品, so 3 reads 共计3件商品 (3 items in total).
        holder.countView.setText("共计" + ((OrderBean) this.records.get(position)).piece + "件商品");

        // Type 1 totals in points (积分) using the absolute value of integrals, so -200 shows as
        // 200积分. Type 2 shows prices in 吉祥币, and any other type shows them in 元.
        if (1 == ((OrderBean) this.records.get(position)).type)
        {
            holder.priceView.setText("合计： " + Math.abs(((OrderBean) this.records.get(position)).integrals) + "积分");
        }
        else
        {
            holder.priceView.setText("合计： " + ((OrderBean) this.records.get(position)).prices + ((((OrderBean) this.records.get(position)).type == 2) ? "吉祥币" : "元"));
        }

        String statusStr = ((OrderBean) this.records.get(position)).status;
        // Status 9000 or 1 means not redeemed (未兑换) and hides the code; 2 means redeemed (已兑换) and
        // shows it. Any other status leaves both as the row last had them. The status must be
        // non-null.
        if (statusStr.equals("9000") || statusStr.equals("1"))
        {
            holder.statusView.setText("未兑换");
            holder.orderNoView.setVisibility(View.INVISIBLE);
        }
        else if (statusStr.equals("2"))
        {
            holder.statusView.setText("已兑换");
            holder.orderNoView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
