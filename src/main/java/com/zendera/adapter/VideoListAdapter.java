/*
 * Shows a list of VideoItem entries, and each row has a cover image, a name, an introduction and a
 * red marker. The list passed to the constructor or to setVideos is held by reference and read on
 * every call. getView reuses the holder tagged on a recycled row, or it inflates video_list_item
 * and tags a new holder.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.VideoItem;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.util.List;

public final class VideoListAdapter extends BaseAdapter {
	
	/**
	 * Not copied. A null list makes getCount throw, and every entry must be a VideoItem.
	 */
	private List videos = null;
	private Context context;
	private LayoutInflater inflater;
	
	public VideoListAdapter(Context context, List items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		videos = items;
	}
	
	/**
	 * Replaces the list and triggers a redraw. Changing the old list in place instead needs its
	 * own notifyDataSetChanged call.
	 */
	public void setVideos(List items) {
	    this.videos = items;
	    this.notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		VideoViewHolder holder;
		View view;

		if (convertView == null) {
			view = inflater.inflate(R.layout.video_list_item, null);
			holder = new VideoViewHolder();
			holder.name = (TextView) view.findViewById(R.id.video_name);
			holder.background = (ImageView) view.findViewById(R.id.video_img_background);
			holder.introduce = (TextView) view.findViewById(R.id.video_introduce);
			holder.redIcon = (ImageView) view.findViewById(R.id.iv_red_icon);

			view.setTag(holder);
		} else {
			// Any non-null convertView must carry a VideoViewHolder tag set by this method.
			holder = (VideoViewHolder) convertView.getTag();
			view = convertView;
		}

		// A null imageUrl shows the placeholder directly. Setting it in either case keeps a
		// recycled row from keeping an old cover.
		if(((VideoItem)videos.get(position)).imageUrl != null) {
		    ImageLoaderHelper.displayImage(((VideoItem)videos.get(position)).imageUrl, holder.background, R.drawable.video_list_no_img);
		} else {
			holder.background.setImageResource(R.drawable.video_list_no_img);
		}
		
		// The red marker shows only for type 0 items flagged unread and not yet opened (state 1).
		// Every other type always hides it.
		if (((VideoItem)videos.get(position)).type == 0) {
			if (((VideoItem)videos.get(position)).unread == true && ((VideoItem)videos.get(position)).state != 1) {
				holder.redIcon.setVisibility(View.VISIBLE);
			} else {
				holder.redIcon.setVisibility(View.GONE);
			}
		} else {
			holder.redIcon.setVisibility(View.GONE);
		}
		
		// The name and introduction are set on every bind, so a recycled row shows the current
		// item's text.
		holder.name.setText(((VideoItem)videos.get(position)).name);
		holder.introduce.setText(((VideoItem)videos.get(position)).introduction);

		return view;
	}
}
