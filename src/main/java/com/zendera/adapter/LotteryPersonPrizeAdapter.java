/*
 * Binds a list of DeviceInfoBean records to the rows of a personal prize list. Each row shows a
 * grade label derived from the type field, the grade and time fields, and a redemption state with
 * a code taken from the image field. setData swaps the list and asks the attached view to redraw.
 * getView recycles rows through a LotteryPersonPrizeViewHolder stored as the row's tag. The list
 * is raw-typed, so every read casts its element to DeviceInfoBean.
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

public final class LotteryPersonPrizeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Raw list read by position; getCount returns its size, so it must not be null.
	 */
	private ArrayList data;
	
	
	public LotteryPersonPrizeAdapter(Context context, ArrayList data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * Keeps the given list reference rather than a copy, then notifyDataSetChanged makes the view
	 * call getCount and getView again.
	 */
	public final void setData(ArrayList data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	
	@Override
	public final int getCount() {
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
		LotteryPersonPrizeViewHolder holder;
		// A recycled view with no tag is inflated anew, because the else branch casts the tag to a
		// holder.
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = inflater.inflate(R.layout.lottery_person_prize_item, null);
			holder = new LotteryPersonPrizeViewHolder(this);
			holder.gradeText = (TextView) convertView.findViewById(R.id.order_grade);
			holder.timeText = (TextView) convertView.findViewById(R.id.order_time);
			holder.jpNameText = (TextView) convertView.findViewById(R.id.order_jp_name);
			holder.awardCodeText = (TextView) convertView.findViewById(R.id.tv_award_code);
			holder.awardStateText = (TextView) convertView.findViewById(R.id.tv_award_state);

			convertView.setTag(holder);
		} else {
			holder = (LotteryPersonPrizeViewHolder) convertView.getTag();
		}
		// type must be non-null, since equals is called on it directly. "固定奖励" is shown unchanged.
		// Any other value is parsed as a number, and 1 to 11 map to a numeral plus "等奖", so "3"
		// gives "三等奖". Numbers outside 1 to 11 take the eleven numeral. A non-numeric type throws
		// NumberFormatException, which is caught, leaving the recycled grade text in place.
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
		// The time view shows the bean's grade field, and the name view shows its time field.
		holder.timeText.setText(((DeviceInfoBean) this.data.get(position)).grade);
		holder.jpNameText.setText(((DeviceInfoBean) this.data.get(position)).time);
		// Status "1" shows the second label, and any other non-null status shows the first. A null
		// status also shows the second label, while the check below hides the code for it.
		holder.awardStateText.setText(((DeviceInfoBean) this.data.get(position)).status!=null&&!"1".equals(((DeviceInfoBean) this.data.get(position)).status)?"未兑换":"已兑换");
		// INVISIBLE rather than GONE keeps the code view's space in the row. The code is shown
		// only for status "1", with the image field after the label.
		if(((DeviceInfoBean) this.data.get(position)).status == null || !("1".equals(((DeviceInfoBean) this.data.get(position)).status))){
			holder.awardCodeText.setVisibility(View.INVISIBLE);
		}else{
			holder.awardCodeText.setVisibility(View.VISIBLE);
			holder.awardCodeText.setText("兑换码："+((DeviceInfoBean) this.data.get(position)).image);
		}

		return convertView;
	}

}
