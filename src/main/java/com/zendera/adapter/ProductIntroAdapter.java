/*
 * Builds one list made of a product header with an image pager, a divider, the top comments, a
 * second divider, the other comments and a trailing load-more row, so getCount adds four fixed
 * rows to the two comment lists. Header, divider and load-more rows are inflated anew on every
 * getView call, while comment rows reuse a GroupItemHolder from the view tag. Binding the header
 * rebuilds pageViews and wires the pager helpers, which share currentPage, product, context and
 * praiseManager through package-private fields. Tapping load more shows the spinner and sends
 * message 0 to the handler; setLoadState and setLoadMoreIdle let the owner update that row
 * afterwards.
 */
package com.zendera.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendera.bean.GoodsCategoryBean;
import com.zendera.bean.ProductBean2;
import com.zendera.control.UploadTieInfoControl2;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;

/*
 * 产品介绍的绑定类
 */
public final class ProductIntroAdapter extends BaseAdapter implements View.OnClickListener {

  /**
   * Holds the page view most recently inflated by setupPager.
   */
  private View pageView;
  /**
   * Rebuilt by setupPager each time row 0 binds and read by PagerItemAdapter by position.
   */
  ArrayList pageViews;

  /***
   * 当前页码
   */
  int currentPage = 0;

  /**
   * Load-more row views from that row's latest bind, used by onClick and setLoadMoreIdle; null
   * until the row is first shown.
   */
  private TextView               loadMoreText;
  private ImageView              loadMoreProgress;
  private AnimationDrawable      loadMoreAnim;
  /**
   * Held by reference; elements are cast to GoodsCategoryBean in getView.
   */
  private ArrayList              comments, topComments;
  /**
   * Recomputed at the start of every getView as the index of the last row.
   */
  private int                    loadMorePosition = 0;
  /**
   * Receives message 0 when load more is tapped.
   */
  private Handler                handler;

  /**
   * The like count view from the latest header bind.
   */
  private TextView               likeCountView;

  /**
   * Starts at -1, so the load-more row first appears in its loading look.
   */
  private int                    loadState        = -1;

  private LayoutInflater         inflater;

  ProductBean2                   product;
  Context                        context;
  UploadTieInfoControl2          praiseManager;

  public ProductIntroAdapter(Context context, Handler handler, UploadTieInfoControl2 praiseManager, ProductBean2 product,
      ArrayList topComments, ArrayList comments) {
    this.context = context;
    this.handler = handler;
    this.comments = comments;
    this.topComments = topComments;
    this.product = product;
    this.praiseManager = praiseManager;
    inflater = LayoutInflater.from(context);
  }

  /**
   * Does nothing before the load-more row has been bound; otherwise shows the clickable hint and
   * stops the spinner. loadState is left unchanged, so the next bind of that row redraws from
   * loadState again.
   */
  public void setLoadMoreIdle() {
    if (loadMoreText != null) {
      loadMoreText.setHint("点击加载更多");
      loadMoreText.setClickable(true);
      loadMoreAnim.stop();
      loadMoreProgress.setVisibility(View.GONE);
    }
  }

  /**
   * Takes effect only on the next bind of the load-more row; no redraw is requested here.
   */
  public void setLoadState(int loadState) {
    this.loadState = loadState;
  }

  @Override
  public int getCount() {
    // With 2 top comments and 3 others this gives 9 rows: header, divider, 2 top comments,
    // divider, 3 comments, load more.
    return 4 + comments.size() + topComments.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int topCommentCount = topComments.size();
    // Equals getCount() - 1, so the load-more row is always last.
    loadMorePosition = topComments.size() + comments.size() + 3;
    if (position == 0) {
      // The header is rebuilt on every call, so setupPager re-inflates all pages and restarts
      // their image loads each time.
      convertView = inflater.inflate(R.layout.product_introduction, null);
      IntroHolder holder = new IntroHolder(this);
      holder.pager = (ViewPager) convertView.findViewById(R.id.viewPager);
      holder.leftButton = (ImageView) convertView.findViewById(R.id.to_left);
      holder.rightButton = (ImageView) convertView.findViewById(R.id.to_right);
      holder.likeButton = (ImageView) convertView.findViewById(R.id.to_dz);
      holder.likeCountView = (TextView) convertView.findViewById(R.id.dz_count);
      likeCountView = (TextView) convertView.findViewById(R.id.dz_count);
      holder.nameView = (TextView) convertView.findViewById(R.id.pro_name);
      holder.descView = (TextView) convertView.findViewById(R.id.pro_decri);
      holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.pro_dz_layout);
      holder.nameView.setText(product.getTitle());
      holder.descView.setText(TextFormatter.formatMultiline(product.getName()));
      // Appending "" turns the count into text; an int passed straight to setText would be read as
      // a resource id.
      holder.likeCountView.setText(product.getCount() + "");
      if (product.isSelected()) {
        holder.likeButton.setBackgroundResource(R.drawable.cpsq_after_dz);
      } else {
        holder.likeButton.setBackgroundResource(R.drawable.cpsq_dz_image);
      }

      setupPager(holder.pager);

      // Both buttons share this holder, so they move the pager just built above.
      holder.leftButton.setOnClickListener(new PrevPageClickListener(this, holder));
      holder.rightButton.setOnClickListener(new NextPageClickListener(this, holder));
      // Taps on the like area go through the login check in LoginGatedClickListener.
      holder.likeLayout.setOnClickListener(new LoginGatedClickListener(this));

    } else if (position == 1) {
      // Title and count stay as the layout defines them.
      convertView = inflater.inflate(R.layout.divider_notif_info, null);
      DividerHolder holder = new DividerHolder(this);
      holder.titleView = (TextView) convertView.findViewById(R.id.divider_title);
      holder.countView = (TextView) convertView.findViewById(R.id.divider_count);
    } else if (position > 1 && position < topCommentCount + 2) {
      GroupItemHolder holder;
      // Only rows carrying a tag are reused; header, divider and load-more rows never set one, so
      // they are never rebound as comment rows.
      if (convertView != null && convertView.getTag() != null) {
        holder = (GroupItemHolder) convertView.getTag();
      } else {
        convertView = inflater.inflate(R.layout.tie_main_group_item, null);
        holder = new GroupItemHolder(this);
        holder.iconView = (ImageView) convertView.findViewById(R.id.group_item_icon);
        holder.nameView = (TextView) convertView.findViewById(R.id.group_item_name);
        holder.timeView = (TextView) convertView.findViewById(R.id.group_item_time);
        holder.contentView = (TextView) convertView.findViewById(R.id.group_item_content);

        holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.lin_dz);
        holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.lin_comment);
        holder.commentRelLayout = (RelativeLayout) convertView.findViewById(R.id.dz_comment_rel);

        holder.likeImage = (ImageView) convertView.findViewById(R.id.group_item_dz_image);
        holder.likeCountView = (TextView) convertView.findViewById(R.id.group_item_dz_count);
        holder.recoveryView = (TextView) convertView.findViewById(R.id.group_item_recovery);
        holder.dividerView = (ImageView) convertView.findViewById(R.id.normal_divider);
        convertView.setTag(holder);
      }
      // The value from getName is loaded as the icon image; null shows default_icon without
      // starting a load.
      String name = ((GoodsCategoryBean) topComments.get(position - 2)).getName();
      if (name != null) {
        ImageLoaderHelper.displayImage(name, holder.iconView, R.drawable.default_icon);
      } else {
        holder.iconView.setImageResource(R.drawable.default_icon);
      }
      String Icon = ((GoodsCategoryBean) topComments.get(position - 2)).getIcon();
      // Literal "null" text falls back to getCode() for the name line.
      if (!Icon.equals("null")) {
        holder.nameView.setText(Icon);
      } else {
        holder.nameView.setText(((GoodsCategoryBean) topComments.get(position - 2)).getCode());
      }
      holder.timeView.setText(((GoodsCategoryBean) topComments.get(position - 2)).getUrl());
      String Desc = ((GoodsCategoryBean) topComments.get(position - 2)).getDesc();
      holder.contentView.setText(Desc);
      // Like, recovery and comment controls are hidden on every bind, so a reused row never shows
      // them.
      holder.likeImage.setVisibility(View.GONE);
      holder.likeCountView.setVisibility(View.GONE);
      holder.recoveryView.setVisibility(View.GONE);
      holder.likeLayout.setVisibility(View.GONE);
      holder.commentLayout.setVisibility(View.GONE);
      holder.commentRelLayout.setVisibility(View.GONE);
      // The last top comment drops its divider because the second divider row follows it directly.
      if (position == topCommentCount + 1) {
        holder.dividerView.setVisibility(View.GONE);
      } else {
        holder.dividerView.setVisibility(View.VISIBLE);
      }
    } else if (position == topCommentCount + 2) {
      convertView = inflater.inflate(R.layout.divider_notif_info, null);
      DividerHolder holder = new DividerHolder(this);
      holder.titleView = (TextView) convertView.findViewById(R.id.divider_title);
      holder.countView = (TextView) convertView.findViewById(R.id.divider_count);
      product.getTotal();
      // The title is fixed text; the count view keeps its layout default.
      holder.titleView.setText("其他评论 ");
    } else if (position == loadMorePosition) {
      // Re-inflated on each bind, and its views replace the fields used by onClick and
      // setLoadMoreIdle.
      convertView = inflater.inflate(R.layout.load_more, null);
      loadMoreText = (TextView) convertView.findViewById(R.id.tv_load_more);
      loadMoreText.setOnClickListener(this);
      loadMoreProgress = (ImageView) convertView.findViewById(R.id.pb_load_more);
      loadMoreAnim = (AnimationDrawable) loadMoreProgress.getDrawable();

      // -1 shows a running spinner and blocks taps; 10 shows the clickable hint; any other value
      // below 10 shows the last-page hint; values above 10 leave the layout defaults.
      if (loadState == -1) {
        loadMoreProgress.setVisibility(View.VISIBLE);
        loadMoreText.setHint("正在加载中...");
        loadMoreText.setClickable(false);
        loadMoreAnim.start();
      } else if (loadState == 10) {
        loadMoreText.setHint("点击加载更多");
        loadMoreText.setClickable(true);
        loadMoreAnim.stop();
        loadMoreProgress.setVisibility(View.GONE);
      } else if ((loadState < 10) && !(loadState == -1)) {
        loadMoreText.setHint("已加载到最后一页");
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreAnim.stop();
        loadMoreText.setClickable(false);
      }

    } else {

      GroupItemHolder holder;
      if (convertView != null && convertView.getTag() != null) {
        holder = (GroupItemHolder) convertView.getTag();
      } else {
        convertView = inflater.inflate(R.layout.tie_main_group_item, null);
        holder = new GroupItemHolder(this);
        holder.iconView = (ImageView) convertView.findViewById(R.id.group_item_icon);
        holder.nameView = (TextView) convertView.findViewById(R.id.group_item_name);
        holder.timeView = (TextView) convertView.findViewById(R.id.group_item_time);
        holder.contentView = (TextView) convertView.findViewById(R.id.group_item_content);
        holder.likeImage = (ImageView) convertView.findViewById(R.id.group_item_dz_image);
        holder.likeCountView = (TextView) convertView.findViewById(R.id.group_item_dz_count);
        holder.recoveryView = (TextView) convertView.findViewById(R.id.group_item_recovery);
        holder.dividerView = (ImageView) convertView.findViewById(R.id.normal_divider);

        holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.lin_dz);
        holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.lin_comment);
        holder.commentRelLayout = (RelativeLayout) convertView.findViewById(R.id.dz_comment_rel);
        convertView.setTag(holder);
      }
      // Skips the header, first divider, top comments and second divider: with 2 top comments,
      // position 5 gives ii 0.
      int ii = position - (topCommentCount + 3);
      String name = ((GoodsCategoryBean) comments.get(ii)).getName();
      if (name != null) {
        ImageLoaderHelper.displayImage(name, holder.iconView, R.drawable.default_icon);
      } else {
        holder.iconView.setImageResource(R.drawable.default_icon);
      }
      String Icon = ((GoodsCategoryBean) comments.get(ii)).getIcon();
      if (!Icon.equals("null")) {
        holder.nameView.setText(Icon);
      } else {
        holder.nameView.setText(((GoodsCategoryBean) comments.get(ii)).getCode());
      }
      holder.timeView.setText(((GoodsCategoryBean) comments.get(ii)).getUrl());
      String des = ((GoodsCategoryBean) comments.get(ii)).getDesc();
      // A null description is shown as empty text.
      if (des == null) {
        des = "";
      }
      holder.contentView.setText(des);
      holder.likeImage.setVisibility(View.GONE);
      holder.likeCountView.setVisibility(View.GONE);
      holder.recoveryView.setVisibility(View.GONE);
      holder.likeLayout.setVisibility(View.GONE);
      holder.commentLayout.setVisibility(View.GONE);
      holder.commentRelLayout.setVisibility(View.GONE);
      // Every row in this section shows its divider, including the one just above load more.
      holder.dividerView.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  /**
   * Builds one full-size FIT_XY image page per entry of product.getTags(), loading each entry as a
   * URL with health_list_item_default as placeholder. With no tags it adds a single page with no
   * image load, so the pager never has zero pages. Both the page listener and the pager adapter
   * read pageViews and currentPage through this adapter.
   */
  private void setupPager(ViewPager pager) {
    pageViews = new ArrayList();
    int count = product.getTags().size();
    for (int i = 0; i < count; i++) {
      pageView = inflater.inflate(R.layout.comment_detail_page_view_item, null);
        // Each tag is cast to String before being used as the image URL.
        String url = (String) product.getTags().get(i);
        ImageView pagerItem = (ImageView) pageView.findViewById(R.id.pager_item);
        pagerItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pagerItem.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderHelper.displayImage(url, pagerItem,R.drawable.health_list_item_default);
        pageViews.add(pageView);      
    }
    if (count == 0) {
      pageView = inflater.inflate(R.layout.comment_detail_page_view_item, null);
      ImageView pagerItem = (ImageView) pageView.findViewById(R.id.pager_item);
      
      pagerItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      pagerItem.setScaleType(ImageView.ScaleType.FIT_XY);
      pageViews.add(pageView);
    }

    pager.setOnPageChangeListener(new PageChangeListener(this));

    pager.setAdapter(new PagerItemAdapter(this));
  }

  /**
   * Only asks the runtime to collect; System.gc gives no promise that a collection runs.
   */
  public static void forceGc() {
    System.gc();
  }

  @Override
  public void onClick(View v) {
    // Only the load-more text is handled; the load-state branches in getView set its clickable
    // flag, and a non-clickable view does not deliver taps.
    switch (v.getId()) {
    case R.id.tv_load_more:
      // 发送通知刷新列表
      Logger.debug("ProductIntroductionAdapter", "加载更多");
      loadMoreProgress.setVisibility(View.VISIBLE);
      loadMoreText.setVisibility(View.VISIBLE);
      loadMoreText.setHint("正在加载中...");
      // Message 0 is the only signal the owner gets for this tap; the row keeps its loading look
      // until setLoadMoreIdle is called or the row is rebound with another loadState.
      handler.sendEmptyMessage(0);
      loadMoreAnim.start();
      break;
    default:
      break;
    }
  }
}
