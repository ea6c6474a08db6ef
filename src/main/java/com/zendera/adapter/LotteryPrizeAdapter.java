/*
 * Binds DeviceInfoBean records to the rows of a prize winners list. The grade label comes from
 * type, the time and name views from the grade and time fields, a masked user name from title, and
 * an optional store name from detail. Rows are recycled through a LotteryPrizeViewHolder kept in
 * the view tag, and setData swaps the list and triggers a redraw. Each read casts the raw list
 * element to DeviceInfoBean.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendera.bean.DeviceInfoBean;
import com.obtevo.R;

import java.util.ArrayList;

public final class LotteryPrizeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList data;
	
	
	public LotteryPrizeAdapter(Context context, ArrayList data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * Stores the new list reference, then notifyDataSetChanged makes the view rebuild its rows
	 * from it.
	 */
	public final void setData(ArrayList data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	
	@Override
	public final int getCount() {
		// data must be non-null here; the constructor and setData store whatever they are given.
		return data.size();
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		LotteryPrizeViewHolder holder;
		// Untagged recycled views are re-inflated so the cast in the else branch always finds a
		// holder.
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = inflater.inflate(R.layout.lottery_prize_item, null);
			holder = new LotteryPrizeViewHolder(this);
			holder.gradeText = (TextView) convertView.findViewById(R.id.order_grade);
			holder.timeText = (TextView) convertView.findViewById(R.id.order_time);
			holder.jpNameText = (TextView) convertView.findViewById(R.id.order_jp_name);
			holder.userNameText = (TextView) convertView.findViewById(R.id.order_user_name);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.tv_store_name);
			convertView.setTag(holder);
		} else {
			holder = (LotteryPrizeViewHolder) convertView.getTag();
		}
		// type must be non-null. "固定奖励" is shown as is, and numeric text 1 to 11 becomes a numeral
		// plus "等奖", so "10" shows "十等奖". Other numbers fall to the eleven numeral. Non-numeric
		// text is caught as NumberFormatException and leaves the previous grade text.
		try {
			String type = ((DeviceInfoBean) this.data.get(position)).type;
			if(type.equals("固定奖励")){
				holder.gradeText.setText(type);
			}else{
				int number = Integer.valueOf(((DeviceInfoBean) this.data.get(position)).type);
				String str = "";
				switch (number) {
					case 1:
						str = "一";
						break;
					case 2:
						str = "二";
						break;
					case 3:
						str = "三";
						break;
					case 4:
						str = "四";
						break;
					case 5:
						str = "五";
						break;
					case 6:
						str = "六";
						break;
					case 7:
						str = "七";
						break;
					case 8:
						str = "八";
						break;
					case 9:
						str = "九";
						break;
					case 10:
						str = "十";
						break;
					case 11:
						str = "十一";
						break;
					default:
						str = "十一";
						break;
				}
				holder.gradeText.setText(str+"等奖");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The time view takes the grade field, and the name view takes the time field.
		holder.timeText.setText(((DeviceInfoBean) this.data.get(position)).grade);
		holder.jpNameText.setText(((DeviceInfoBean) this.data.get(position)).time);
		String userName = ((DeviceInfoBean) this.data.get(position)).title;
		// Names longer than 5 characters keep their first 4, so "abcdefg" shows as "abcd****".
		// Shorter ones keep their first character, so "abc" shows as "a**". An empty name shows as "**".
		// A null name leaves the old recycled text in place.
		if(userName!=null){
			if(userName.length()>5){
				holder.userNameText.setText(userName.substring(0, 4)+"****");
			}else{
				holder.userNameText.setText(userName.substring(0, Math.min(1, userName.length()))+"**");
			}
		}
		
		// The store view is GONE, giving up its space, when detail is null or the literal text
		// "null". Otherwise it is shown with detail as its text, and both branches set visibility
		// so recycled rows stay correct.
		if(((DeviceInfoBean) this.data.get(position)).detail == null || "null".equals(((DeviceInfoBean) this.data.get(position)).detail)){
			holder.storeNameText.setVisibility(View.GONE);
		}else{
			holder.storeNameText.setVisibility(View.VISIBLE);
			holder.storeNameText.setText(((DeviceInfoBean) this.data.get(position)).detail);
		}

		return convertView;
	}

}
