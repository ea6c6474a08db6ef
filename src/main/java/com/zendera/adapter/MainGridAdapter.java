/*
 * Fills a grid of icon cells from a list of CheckItemBean entries. Each cell shows a drawable
 * whose resource id is held in count, a label from name, and a red marker that is visible only
 * while selected is true. setItems replaces the list and redraws. getView recycles cells through a
 * MainGridViewHolder kept in the view tag.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.CheckItemBean;
import com.obtevo.R;

import java.util.List;

public final class MainGridAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	private List items = null;
	private Context context = null;
	public MainGridAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);

		this.context = context;
		this.items = items;

	}
	public final void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MainGridViewHolder holder;
		// Only a null convertView is inflated; any recycled view must already carry a
		// MainGridViewHolder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_grid_item, null);
			holder = new MainGridViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.text = (TextView) convertView.findViewById(R.id.txt);
			holder.redIcon = (ImageView) convertView.findViewById(R.id.iv_red_icon);
			convertView.setTag(holder);
		} else {
			holder = (MainGridViewHolder) convertView.getTag();
		}
		// Both branches set visibility, so a recycled cell never keeps the marker of its former
		// item. GONE also frees the marker's space.
		if(((CheckItemBean) this.items.get(position)).selected){
			holder.redIcon.setVisibility(View.VISIBLE);
		}else{
			holder.redIcon.setVisibility(View.GONE);
		}
		// count must hold a valid drawable resource id, since setImageResource resolves it from
		// the app's resources.
		holder.icon.setImageResource(((CheckItemBean) this.items.get(position)).count);
		holder.text.setText(((CheckItemBean) this.items.get(position)).name);
		return convertView;
	}
}
