/*
 * Lists referral rewards as rows with a grade, a name, the referred person and a claim button.
 * getView reuses a row's ReferralAwardViewHolder tag or inflates new_referral_award_item, then
 * binds the PrizeOrderBean2 at the position. It also attaches a ReferralClaimClickListener for
 * that position, which forwards presses to the ReferralClaimListener set through setClaimListener.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendera.bean.PrizeOrderBean2;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 推荐奖励列表数据适配器
 *
 */
public final class ReferralAwardAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private Context context = null;
	public ArrayList records = null;
	/**
	 * ReferralClaimClickListener calls this on each press, so it must be set before any enabled
	 * button is pressed.
	 */
	ReferralClaimListener claimListener;
	
	public ReferralAwardAdapter(Context context, ArrayList records)
	{
		this.context = context;
		this.records = records;
		
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public void setClaimListener(ReferralClaimListener listener)
	{
		this.claimListener = listener;
	}
	
	/**
	 * Replaces the rows and redraws; a null list shows no rows.
	 */
	public void setRecords(ArrayList records)
	{
		this.records = records;
		this.notifyDataSetChanged();
	}
	
	public int getCount()
	{
		return records!=null ? records.size() : 0;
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
		ReferralAwardViewHolder holder = null;
		
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.new_referral_award_item, null);
			
			holder = new ReferralAwardViewHolder(this);
			holder.gradeView = (TextView) convertView.findViewById(R.id.order_grade);
			holder.nameView = (TextView) convertView.findViewById(R.id.order_jp_name);
			holder.statusButton = (Button) convertView.findViewById(R.id.order_status);
			holder.codeView = (TextView) convertView.findViewById(R.id.prize_code);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ReferralAwardViewHolder) convertView.getTag();
		}
		
		holder.gradeView.setText(((PrizeOrderBean2) records.get(position)).grade);
		holder.nameView.setText(((PrizeOrderBean2) records.get(position)).orderNo);
		
		String statusStr = ((PrizeOrderBean2) records.get(position)).status;
		String remark = ((PrizeOrderBean2) records.get(position)).remark;
		// When prize is null, the code view keeps whatever text the row had before.
		if (((PrizeOrderBean2) records.get(position)).prize != null)
			holder.codeView.setText("被推荐人: " + ((PrizeOrderBean2) records.get(position)).prize);
		
		// remark 1 or status 2 disables the button and shows 未达到或已领取 (not reached or already
		// claimed). Otherwise the button reads 领取 (claim) and is enabled. remark must be non-null;
		// status is read only when remark is not 1.
		if (remark.equals("1"))
		{
			holder.statusButton.setText("未达到或已领取");
			holder.statusButton.setEnabled(false);
		}
		else if (statusStr.equals("2"))
		{
			holder.statusButton.setText("未达到或已领取");
			holder.statusButton.setEnabled(false);
		}
		else
		{
			holder.statusButton.setText("领取");
			holder.statusButton.setEnabled(true);
		}
		// A new listener is attached on every bind, so a click reports the position this row
		// currently shows.
		holder.statusButton.setOnClickListener(new ReferralClaimClickListener(this, position));
		
		return convertView;
	}
}
