/*
 * Builds one scrolling list from four parts: a banner of top posts at row 0, the posts in tieList,
 * a divider row, and then the posts in generalTies. getView maps each position to one of these
 * parts and to an index into its list. Post rows are bound through a TieViewHolder, and each row
 * gets new click listeners that carry that index. The listeners read the adapter's lists, context
 * and likeHandler when clicked. The caller owns the lists and must call notifyDataSetChanged after
 * changing them, because getCount and the divider position come from their current sizes.
 */
package com.zendera.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendera.bean.ProductDetailBean;
import com.zendera.control.UploadTieInfoControl2;
import com.zendera.database.DatabaseManager;
import com.zendera.model.MarqueeImage;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;

public final class TieListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Posts shown after the divider. The List* listeners index into this list at click time, so
	 * its indices must match the rows last bound.
	 */
	ArrayList generalTies;
	/**
	 * Used only for the banner: loadTopImages builds one image per entry, and setItems receives
	 * the list itself.
	 */
	private ArrayList topTies;
	/**
	 * Posts shown in rows 1 through tieList.size(). The Top* listeners index into this list.
	 */
	ArrayList tieList;
	
	Context context;
	
	ImageView[] topImages = new ImageView[8];
	
	LayoutInflater inflater;
	
	// row 0 is the banner, then the top ties, then this divider row, then the general ties
	int dividerPosition = 0;
	
	private MarqueeImage topBanner;
	private Handler handler;
	/**
	 * Receives the like uploads from both like listeners.
	 */
	UploadTieInfoControl2 likeHandler;
	
	private com.zendera.control.ProductCommentControl controller;
	
	private DatabaseManager dataHolder;

	/**
	 * Stores the lists by reference, so changes the caller makes later appear on the next bind.
	 */
	public TieListAdapter(Context context, Handler handler, com.zendera.control.ProductCommentControl productCommetnControl, UploadTieInfoControl2 uploadControl, 
			ArrayList topList, ArrayList list, ArrayList generalList,
			DatabaseManager dataHolder) {
		super();
		this.context = context;
		this.handler = handler;
		this.controller = productCommetnControl;
		this.generalTies = generalList;
		this.topTies = topList;
		this.tieList = list;
		this.likeHandler = uploadControl;
		
		this.dataHolder = dataHolder;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Banner images rebuilt each time row 0 is bound.
	 */
	private ArrayList topImageViews = new ArrayList();

	public static void collectGarbage() {
		System.gc();
	}

	/**
	 * Creates one full-size, stretched ImageView per top post, in topTies order, and loads that
	 * post's first image with a default placeholder. A post with no images still gets a blank
	 * view, so this list stays aligned by index with topTies for setItems.
	 */
	private void loadTopImages() {
		int i = 0;
		int max = topTies.size();

		for (; i < max; i++) {
			ImageView tmpView = new ImageView(context);
			tmpView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			tmpView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			if(((ProductDetailBean)topTies.get(i)).getImages().size() > 0) {
			    ImageLoaderHelper.displayImage((String) ((ProductDetailBean)topTies.get(i)).getImages().get(0), tmpView, R.drawable.health_list_item_default);
			}

			topImageViews.add(tmpView);
		}
	}

	/**
	 * The two extra rows are the banner and the divider. With 3 entries in tieList and 5 in
	 * generalTies this gives 10 rows: row 0 is the banner, rows 1–3 are tieList, row 4 is the
	 * divider and rows 5–9 are generalTies. topTies is not counted because all of it sits inside
	 * row 0.
	 */
	public final int getCount() {
		return tieList.size() + generalTies.size() + 2;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		
		Logger.info("TieListAdapter", "列表项position = " + position);
		
		// Recomputed on every bind from the current tieList size, so the divider follows list
		// changes. With 3 entries it is row 4.
		dividerPosition = tieList.size() + 1;
		
		TieViewHolder holder = null;
		DividerViewHolder dividerViewHolder = null;
		View view = convertView;

		// The banner ignores convertView and is inflated fresh each time. Its view carries no tag.
		if(position == 0) {
			view = inflater.inflate(R.layout.pro_community_top_view, null);
			topBanner = (MarqueeImage) view.findViewById(R.id.marquee_image_test);
			
			Logger.debug("TieListAdapter", "start setTopData()");
			Logger.verbose("TieListAdapter", "start clearTopView()");
			
			// Emptied before the banner is refilled, so binding row 0 again does not append a
			// second copy of every image.
			if (topImageViews != null)
				topImageViews.clear();
			if (topBanner != null) {
				topBanner.clear();
			}
			
			Logger.verbose("TieListAdapter", "end clearTopView()");
			

			loadTopImages();

			// Passes the images together with the posts they belong to. Both lists have the same
			// length and order.
			topBanner.setItems(topImageViews, topTies);
			Logger.debug("TieListAdapter", "end setTopData()");
		} else if(position > 0 && position < dividerPosition) {
			// Banner and divider views carry no tag. If one of them is recycled here, this check
			// fails and a fresh item view is inflated, instead of casting a null tag.
			if (convertView != null && convertView.getTag() != null) {
				holder = (TieViewHolder) convertView.getTag();
			} else {
				view = inflater.inflate(R.layout.tie_list_item, null);
				holder = new TieViewHolder();
				holder.clickableLayout = (RelativeLayout) view.findViewById(R.id.cilckable_layout);
				holder.likeLayout = (LinearLayout) view.findViewById(R.id.lin_dz);
				holder.commentLayout = (LinearLayout) view.findViewById(R.id.lin_comment);
				holder.userIcon = (ImageView) view.findViewById(R.id.tie_user_icon);
				holder.userName = (TextView) view.findViewById(R.id.tie_user_name);
				holder.title = (TextView) view.findViewById(R.id.tie_title);
				holder.date = (TextView) view.findViewById(R.id.tie_date);
				holder.content = (TextView) view.findViewById(R.id.tie_content);
				holder.image1 = (ImageView) view.findViewById(R.id.tie_img_1);
				holder.image2 = (ImageView) view.findViewById(R.id.tie_img_2);
				holder.image3 = (ImageView) view.findViewById(R.id.tie_img_3);
				holder.commentCount = (TextView) view.findViewById(R.id.tie_comment_count);
				holder.approveCount = (TextView) view.findViewById(R.id.tie_approve_count);
				holder.approveIcon = (ImageView) view.findViewById(R.id.tie_approve);
				
				view.setTag(holder);
			}
			
			// Skips the banner row, so position 1 becomes index 0 of tieList. The listeners below
			// receive this shifted index.
			position = position - 1;
			
			// getDesc holds the avatar URL here. A null value or the "no_image" marker shows the
			// default icon. Setting the icon in every case keeps a recycled row from showing the
			// previous avatar.
			String iconUrl = ((ProductDetailBean) tieList.get(position)).getDesc();
			
			if(iconUrl != null && !iconUrl.equals("no_image")) {
			    ImageLoaderHelper.displayImage(iconUrl, holder.userIcon, R.drawable.default_icon);
			} else {
				holder.userIcon.setImageResource(R.drawable.default_icon);
			}
			
			String nickName = ((ProductDetailBean) tieList.get(position)).getBrand();
			// A nickname that is the text "null" or is empty falls back to getCover. getBrand must
			// not return null, or equals throws.
			if(nickName.equals("null") || nickName.equals("")) {
			    holder.userName.setText(((ProductDetailBean) tieList.get(position)).getCover());
			}else {
				holder.userName.setText(nickName);
			}
			
			holder.title.setText(((ProductDetailBean) tieList.get(position)).getPrice());
			// Made visible first because a recycled row may have hidden it. An empty remark hides
			// it again, and a non-empty remark is shown with markup stripped.
			holder.content.setVisibility(View.VISIBLE);
			String tempContent = ((ProductDetailBean) tieList.get(position)).getRemark();
			if(tempContent.length() == 0) {
				holder.content.setVisibility(View.GONE);
			} else {
			    holder.content.setText(TextFormatter.stripMarkup(tempContent));
			}
			
			// getSpec holds a timestamp. substring(5, 10) keeps characters 5 to 9, so a
			// "yyyy-MM-dd HH:mm" value shows as "MM-dd". A non-null value shorter than 10
			// characters throws, and a null value shows a fixed text instead.
			String time = ((ProductDetailBean) tieList.get(position)).getSpec();
			if(time == null) {
			    holder.date.setText("2015-06-25 17:30");
			}else {
				String month = time.substring(5, 10);
				holder.date.setText(month);
			}
			
			// getCount is the like count and getStock is the comment count. isSold chooses between
			// the liked and the unliked icon.
			holder.approveCount.setText(((ProductDetailBean) tieList.get(position)).getCount() + "");
			
			if(((ProductDetailBean) tieList.get(position)).isSold()) {
				holder.approveIcon.setBackgroundResource(R.drawable.cpsq_after_dz);
			} else {
				holder.approveIcon.setBackgroundResource(R.drawable.cpsq_dz_image);
			}
			holder.commentCount.setText(((ProductDetailBean) tieList.get(position)).getStock() + "");
			
			ArrayList<String> tempList = ((ProductDetailBean) tieList.get(position)).getImages();
			int size = tempList.size();
			
			// All three images are reset to visible before the size check, so each branch starts
			// from a known state whatever the recycled row last showed.
			holder.image1.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.VISIBLE);
			holder.image3.setVisibility(View.VISIBLE);
			
			// With one or two images, the unused slots become INVISIBLE so the filled ones keep
			// their place. With more than three, only the first three are shown. With none, all
			// three become GONE, which collapses the image row.
			if(size == 1) {
			    ImageLoaderHelper.displayImage(tempList.get(0), holder.image1, R.drawable.health_list_item_default);
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.INVISIBLE);
				holder.image3.setVisibility(View.INVISIBLE);
			} else if(size == 2) {
			    ImageLoaderHelper.displayImage(tempList.get(0), holder.image1, R.drawable.health_list_item_default);
				
				ImageLoaderHelper.displayImage(tempList.get(1), holder.image2, R.drawable.health_list_item_default);

				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.INVISIBLE);
			} else if(size >= 3) {
				ImageLoaderHelper.displayImage(tempList.get(0), holder.image1, R.drawable.health_list_item_default);
				
				ImageLoaderHelper.displayImage(tempList.get(1), holder.image2, R.drawable.health_list_item_default);
				
				ImageLoaderHelper.displayImage(tempList.get(2), holder.image3, R.drawable.health_list_item_default);
				
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.VISIBLE);
			} else {
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.image3.setVisibility(View.GONE);
			}
			
			// New listeners are attached on every bind, so taps on a recycled row reach the item
			// it now shows. Each listener carries the tieList index, and the Top* listeners send
			// type 0.
			holder.likeLayout.setOnClickListener(new TopTieLikeListener(this, position));
			
			holder.commentLayout.setOnClickListener(new TopTieDetailListener(this, position));
			
			holder.clickableLayout.setOnClickListener(new TopTieLayoutListener(this, position));

		} else if(position == dividerPosition) {
			
			// The divider is inflated fresh, with a fixed title and its count and spare views
			// hidden. Its holder is never stored as a tag.
			view = inflater.inflate(R.layout.divider_notif_info, null);
			
			dividerViewHolder = new DividerViewHolder();
			dividerViewHolder.titleView = (TextView) view.findViewById(R.id.divider_title);
			dividerViewHolder.countView = (TextView) view.findViewById(R.id.divider_count);
			dividerViewHolder.noUseView = (TextView) view.findViewById(R.id.divider_no_use);
			
			dividerViewHolder.titleView.setText("普通帖");
			dividerViewHolder.countView.setVisibility(View.GONE);
			dividerViewHolder.noUseView.setVisibility(View.GONE);
			
		} else{
			
			// Same tag check as the tieList rows, for the same reason.
			if (convertView != null && convertView.getTag() != null) {
				holder = (TieViewHolder) convertView.getTag();
			} else {
				view = inflater.inflate(R.layout.tie_list_item, null);
				holder = new TieViewHolder();
				holder.clickableLayout = (RelativeLayout) view.findViewById(R.id.cilckable_layout);
				holder.likeLayout = (LinearLayout) view.findViewById(R.id.lin_dz);
				holder.commentLayout = (LinearLayout) view.findViewById(R.id.lin_comment);
				holder.userIcon = (ImageView) view.findViewById(R.id.tie_user_icon);
				holder.userName = (TextView) view.findViewById(R.id.tie_user_name);
				holder.title = (TextView) view.findViewById(R.id.tie_title);
				holder.date = (TextView) view.findViewById(R.id.tie_date);
				holder.content = (TextView) view.findViewById(R.id.tie_content);
				holder.image1 = (ImageView) view.findViewById(R.id.tie_img_1);
				holder.image2 = (ImageView) view.findViewById(R.id.tie_img_2);
				holder.image3 = (ImageView) view.findViewById(R.id.tie_img_3);
				holder.commentCount = (TextView) view.findViewById(R.id.tie_comment_count);
				holder.approveCount = (TextView) view.findViewById(R.id.tie_approve_count);
				holder.approveIcon = (ImageView) view.findViewById(R.id.tie_approve);
				
				view.setTag(holder);
			}
			
			// Skips the banner, the tieList rows and the divider. With 3 tieList entries, position
			// 5 becomes generalTies index 0.
			position = position - 2 - tieList.size();
			
			String iconUrl = ((ProductDetailBean) generalTies.get(position)).getDesc();
			
			if(iconUrl != null && !iconUrl.equals("no_image")) {
			    ImageLoaderHelper.displayImage(iconUrl, holder.userIcon, R.drawable.default_icon);
			} else {
				holder.userIcon.setImageResource(R.drawable.default_icon);
			}
			
			String nickName = ((ProductDetailBean) generalTies.get(position)).getBrand();
			// Unlike the tieList rows, only the text "null" falls back to getCover. An empty
			// nickname is shown as it is.
			if(!nickName.equals("null")) {
			    holder.userName.setText(nickName);
			} else {
				holder.userName.setText(((ProductDetailBean) generalTies.get(position)).getCover());
			}
			holder.title.setText(((ProductDetailBean) generalTies.get(position)).getPrice());
			holder.content.setVisibility(View.VISIBLE);
			String tempContent = ((ProductDetailBean) generalTies.get(position)).getRemark();
			if(tempContent.length() == 0) {
				holder.content.setVisibility(View.GONE);
			} else {
			    holder.content.setText(TextFormatter.stripMarkup(tempContent));
			}
			
			// Same date rule as the tieList rows.
			String time = ((ProductDetailBean) generalTies.get(position)).getSpec();
			if(((ProductDetailBean) generalTies.get(position)).getSpec() == null) {
				holder.date.setText("2015-06-25 17:30");
			} else {
				String month = time.substring(5, 10);
				holder.date.setText(month);
			}
			
			holder.approveCount.setText(((ProductDetailBean) generalTies.get(position)).getCount() + "");
			
			if(((ProductDetailBean) generalTies.get(position)).isSold()) {
				holder.approveIcon.setBackgroundResource(R.drawable.cpsq_after_dz);
			} else {
				holder.approveIcon.setBackgroundResource(R.drawable.cpsq_dz_image);
			}
			holder.commentCount.setText(((ProductDetailBean) generalTies.get(position)).getStock() + "");
			
			ArrayList<String> tempList = ((ProductDetailBean) generalTies.get(position)).getImages();
			int size = tempList.size();
			
			holder.image1.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.VISIBLE);
			holder.image3.setVisibility(View.VISIBLE);
			
			// Same image-slot rules as the tieList rows.
			if(size == 1) {
				ImageLoaderHelper.displayImage(tempList.get(0), holder.image1, R.drawable.health_list_item_default);
				
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.INVISIBLE);
				holder.image3.setVisibility(View.INVISIBLE);
			} else if(size == 2) {
				ImageLoaderHelper.displayImage(tempList.get(0), holder.image1, R.drawable.health_list_item_default);
				
				ImageLoaderHelper.displayImage(tempList.get(1), holder.image2, R.drawable.health_list_item_default);
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.INVISIBLE);
			} else if(size >= 3) {
				ImageLoaderHelper.displayImage(tempList.get(0), holder.image1, R.drawable.health_list_item_default);
				
				ImageLoaderHelper.displayImage(tempList.get(1), holder.image2, R.drawable.health_list_item_default);
				
				ImageLoaderHelper.displayImage(tempList.get(2), holder.image3, R.drawable.health_list_item_default);
				
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.VISIBLE);
			} else {
				holder.image1.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
				holder.image3.setVisibility(View.GONE);
			}
			
			// The List* listeners index into generalTies and send type 2.
			holder.likeLayout.setOnClickListener(new ListTieLikeListener(this, position));
			
			holder.commentLayout.setOnClickListener(new ListTieDetailListener(this, position));
			
			holder.clickableLayout.setOnClickListener(new ListTieLayoutListener(this, position));
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {

	}

}
