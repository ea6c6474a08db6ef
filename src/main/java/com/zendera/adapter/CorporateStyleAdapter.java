/*
 * Fills a list view with news rows taken from the public items list, and every entry must be an
 * EnterpriseNewsBean. Callers fill or replace items directly. getView reuses the holder tagged on
 * a recycled row, or it inflates corporate_style_list_item and tags a new holder. It then sets a
 * red marker and shows the title and content with markup stripped.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.EnterpriseNewsBean;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public final class CorporateStyleAdapter extends BaseAdapter {

	/**
	 * getCount, getItem and getView read this list directly on each call. An entry that is not an
	 * EnterpriseNewsBean makes getView throw ClassCastException.
	 */
	public List items = new ArrayList();
	LayoutInflater inflater;

	public CorporateStyleAdapter(Context context) {
		super();

		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CorporateStyleViewHolder holder;
		View view;

		if (convertView == null) {
			view = inflater.inflate(R.layout.corporate_style_list_item, null);
			holder = new CorporateStyleViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.redIcon = (ImageView) view.findViewById(R.id.iv_red_icon);

			view.setTag(holder);
		} else {

			// Any non-null convertView is assumed to come from this method and to carry a
			// CorporateStyleViewHolder tag.
			holder = (CorporateStyleViewHolder) convertView.getTag();
			view = convertView;
		}

		// The marker shows only when readCount is 0 and pinned is true. Every other combination
		// hides it, so a recycled row never keeps an old marker.
		if (((EnterpriseNewsBean) items.get(position)).readCount == 0) {
			if (((EnterpriseNewsBean) items.get(position)).pinned == true) {
				holder.redIcon.setVisibility(View.VISIBLE);
			} else {
				holder.redIcon.setVisibility(View.GONE);
			}
		} else {
			holder.redIcon.setVisibility(View.GONE);
		}
		
		holder.title.setText(TextFormatter.stripMarkup(((EnterpriseNewsBean) items.get(position)).title));
		holder.content.setText(TextFormatter.stripMarkup(((EnterpriseNewsBean) items.get(position)).content));

		return view;
	}
}
