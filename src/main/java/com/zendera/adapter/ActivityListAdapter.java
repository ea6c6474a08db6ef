/*
 * List adapter that renders each ProductDetailBean as a post row: avatar and name, title, trimmed
 * content, short date, approve and comment counts, and up to three pictures. Rows reuse a
 * TieViewHolder kept in the view's tag. The bean's getters fill the row this way: getBrand the
 * name, getPrice the title, getRemark the content, getSpec the date, getCount the approve count,
 * getStock the comment count, and isSold the approve icon. Each bound row gets a
 * TieItemClickListener that reads items and userName back from this adapter.
 */
package com.zendera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendera.bean.ProductDetailBean;
import com.zendera.config.SessionState;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public final class ActivityListAdapter extends BaseAdapter {
    Context context = null;
    LayoutInflater inflater = null;
    /**
     * TieItemClickListener looks up the tapped bean in this list by position, and getCount reads
     * its size directly.
     */
    ArrayList items = null;
    String userName = null;

    public ActivityListAdapter(Context ctx, ArrayList items2) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.items = items2;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        // Always returns null; code that needs a row's bean indexes items directly, as
        // TieItemClickListener does.
        return null;
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TieViewHolder holder;
        // A recycled view without a tag is inflated afresh rather than reused, so holder is never
        // null below.
        if (convertView != null && convertView.getTag() != null) {
            holder = (TieViewHolder) convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.tie_list_item, null);
            holder = new TieViewHolder();
            holder.clickableLayout = (RelativeLayout) convertView.findViewById(R.id.cilckable_layout);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.lin_dz);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.lin_comment);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.tie_user_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.tie_user_name);
            holder.title = (TextView) convertView.findViewById(R.id.tie_title);
            holder.date = (TextView) convertView.findViewById(R.id.tie_date);
            holder.content = (TextView) convertView.findViewById(R.id.tie_content);
            holder.image1 = (ImageView) convertView.findViewById(R.id.tie_img_1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.tie_img_2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.tie_img_3);
            holder.commentCount = (TextView) convertView.findViewById(R.id.tie_comment_count);
            holder.approveCount = (TextView) convertView.findViewById(R.id.tie_approve_count);
            holder.approveIcon = (ImageView) convertView.findViewById(R.id.tie_approve);
            convertView.setTag(holder);
        }
        // Like and comment bars are hidden on every bind, recycled rows included.
        holder.likeLayout.setVisibility(View.GONE);
        holder.commentLayout.setVisibility(View.GONE);
        // Avatar source order: the session bitmap, then SessionState.avatarUrl passed to the image
        // loader, then the default icon.
        if (SessionState.avatar != null) {
            holder.userIcon.setImageBitmap(SessionState.avatar);
        } else if (SessionState.avatarUrl != null) {
            Logger.warn("TieListAdapter", "\u6211\u7684\u52a8\u6001\u5934\u50cf = " + SessionState.avatarUrl);
            ImageLoaderHelper.displayImage(SessionState.avatarUrl, holder.userIcon, R.drawable.default_icon);
        } else {
            holder.userIcon.setImageResource(R.drawable.default_icon);
        }
        String name = ((ProductDetailBean) this.items.get(position)).getBrand();
        // Both a null reference and the literal text "null" count as missing, for the brand and
        // for the mobile fallback alike.
        if (name == null || name.equals("null")) {
            name = SessionState.mobile;
            // Masking keeps the first three characters and everything from index 7 on, so the
            // mobile needs at least seven characters; for example, 12345678901 becomes
            // 123****8901.
            if (name != null && !name.equals("null")) {
                // hide the middle digits of the phone number
                name = new StringBuilder(String.valueOf(name.substring(0, 3))).append("****")
                        .append(name.substring(7, name.length())).toString();
            }
        }
        holder.userName.setText(name);
        // Overwritten on every bind, so it holds the name of the most recently bound row.
        this.userName = name;
        holder.title.setText(((ProductDetailBean) this.items.get(position)).getPrice());
        holder.content.setVisibility(View.VISIBLE);
        String content = ((ProductDetailBean) this.items.get(position)).getRemark();
        // Fewer than four characters hides the content. Otherwise the first four characters are dropped, so the
        // content needs at least four.
        if (content.length() < 4) {
            holder.content.setVisibility(View.GONE);
        } else {
            // For example, a remark of abcdefg shows as efg.
            String text = content.substring(4);
            holder.content.setText(text);
        }
        String date = ((ProductDetailBean) this.items.get(position)).getSpec();
        // A null spec falls back to a fixed placeholder text instead of being cut.
        if (date == null) {
            holder.date.setText("2015-06-25 17:30");
        } else {
            // Keeps characters 5 through 15, eleven in all, so a non-null spec needs at least
            // sixteen characters.
            String shortDate = date.substring(5, 16);
            holder.date.setText(shortDate);
        }
        holder.approveCount.setText(String.valueOf(((ProductDetailBean) this.items.get(position)).getCount()));
        if (((ProductDetailBean) this.items.get(position)).isSold()) {
            holder.approveIcon.setBackgroundResource(R.drawable.cpsq_after_dz);
        } else {
            holder.approveIcon.setBackgroundResource(R.drawable.cpsq_dz_image);
        }
        holder.commentCount.setText(String.valueOf(((ProductDetailBean) this.items.get(position)).getStock()));
        ArrayList imageUrls = ((ProductDetailBean) this.items.get(position)).getImages();
        int size = imageUrls.size();
        // All three slots are made visible first, so a recycled row starts from a known state
        // before the URL count decides.
        holder.image1.setVisibility(View.VISIBLE);
        holder.image2.setVisibility(View.VISIBLE);
        holder.image3.setVisibility(View.VISIBLE);
        // With one or two URLs the unused slots become INVISIBLE, which still takes layout space.
        // With zero URLs all slots become GONE and leave the layout. URLs beyond the third are
        // ignored.
        if (size == 1) {
            ImageLoaderHelper.displayImage((String) imageUrls.get(0), holder.image1, R.drawable.health_list_item_default);
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.INVISIBLE);
            holder.image3.setVisibility(View.INVISIBLE);
        } else if (size == 2) {
            ImageLoaderHelper.displayImage((String) imageUrls.get(0), holder.image1, R.drawable.health_list_item_default);
            ImageLoaderHelper.displayImage((String) imageUrls.get(1), holder.image2, R.drawable.health_list_item_default);
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.INVISIBLE);
        } else if (size >= 3) {
            ImageLoaderHelper.displayImage((String) imageUrls.get(0), holder.image1, R.drawable.health_list_item_default);
            ImageLoaderHelper.displayImage((String) imageUrls.get(1), holder.image2, R.drawable.health_list_item_default);
            ImageLoaderHelper.displayImage((String) imageUrls.get(2), holder.image3, R.drawable.health_list_item_default);
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
        } else {
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
        }
        // locally held bitmaps replace the loaded images
        int bitmapCount = ((ProductDetailBean) this.items.get(position)).getSubItems().size();
        // Only counts of exactly one to three replace pictures, in slot order, overwriting the
        // images set from URLs above; any other count leaves them as they are.
        if (bitmapCount == 1) {
            holder.image1.setImageBitmap((Bitmap) ((ProductDetailBean) this.items.get(position)).getSubItems().get(0));
        } else if (bitmapCount == 2) {
            holder.image1.setImageBitmap((Bitmap) ((ProductDetailBean) this.items.get(position)).getSubItems().get(0));
            holder.image2.setImageBitmap((Bitmap) ((ProductDetailBean) this.items.get(position)).getSubItems().get(1));
        } else if (bitmapCount == 3) {
            holder.image1.setImageBitmap((Bitmap) ((ProductDetailBean) this.items.get(position)).getSubItems().get(0));
            holder.image2.setImageBitmap((Bitmap) ((ProductDetailBean) this.items.get(position)).getSubItems().get(1));
            holder.image3.setImageBitmap((Bitmap) ((ProductDetailBean) this.items.get(position)).getSubItems().get(2));
        }
        // A new listener per bind captures this row's position, replacing the one a recycled view
        // carried.
        holder.clickableLayout.setOnClickListener(new TieItemClickListener(this, position));
        return convertView;
    }
}
