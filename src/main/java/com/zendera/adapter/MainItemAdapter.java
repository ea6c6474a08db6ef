/*
 * Binds IntegrationEventBean entries to main-screen rows, each an image with a title over it.
 * getView reuses the row view but looks up both child views on every bind. It then picks, by the
 * bean's type, a default drawable for the image and a background for the title. The constructor's
 * list is held as the public items field, so later changes show once the caller notifies the
 * adapter.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.IntegrationEventBean;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public final class MainItemAdapter extends BaseAdapter {

	LayoutInflater inflater;
	public List items;
	Context context;

	public MainItemAdapter(Context context1, ArrayList arraylist) {
		inflater = LayoutInflater.from(context1);
		context = context1;
		items = arraylist;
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
	public final View getView(int i, View view, ViewGroup viewgroup) {

		// No holder tag is used, so findViewById runs on every bind, whether the row is recycled
		// or new.
		if (view == null) {
			view = inflater.inflate(R.layout.list_main_item, null);
		}

		ImageView img = (ImageView) view.findViewById(R.id.imgBackground);
		TextView textView = (TextView) view.findViewById(R.id.txtTitle);
		textView.setText(((IntegrationEventBean) items.get(i)).title);

		// Types 0, 1, 2, 3 and 5 each have a case. Any other type sets only the title text.
		switch (((IntegrationEventBean) items.get(i)).type) {
			case 0:

				// Each case passes its own drawable as the third argument. Types 2, 3 and 5 share
				// one title background.
				ImageLoaderHelper.displayImage(((IntegrationEventBean) items.get(i)).imgUrl, img, R.drawable.hong_bao_bg);
				textView.setBackgroundResource(R.drawable.list_main_txt_background);
				break;
			case 1:

				ImageLoaderHelper.displayImage(((IntegrationEventBean) items.get(i)).imgUrl, img, R.drawable.xsqg_bg);

				textView.setBackgroundResource(R.drawable.list_main_txt_bg_qg);
				break;
			case 2:

				ImageLoaderHelper.displayImage(((IntegrationEventBean) items.get(i)).imgUrl, img, R.drawable.jfdh_bg);
				textView.setBackgroundResource(R.drawable.list_main_txt_bg_jfhg);
				break;
			case 3:

				ImageLoaderHelper.displayImage(((IntegrationEventBean) items.get(i)).imgUrl, img, R.drawable.chou_jiang_bg);
				textView.setBackgroundResource(R.drawable.list_main_txt_bg_jfhg);
				break;
			case 5:
				// Type 5 also sets the drawable directly before the load call and passes the same
				// drawable to that call.
				img.setImageResource(R.drawable.money_lottery);

				ImageLoaderHelper.displayImage(((IntegrationEventBean) items.get(i)).imgUrl, img, R.drawable.money_lottery);
				textView.setBackgroundResource(R.drawable.list_main_txt_bg_jfhg);
				break;
		}

		return view;
	}
}
