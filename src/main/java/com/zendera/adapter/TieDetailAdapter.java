/*
 * Backs an expandable list that shows one post with its comments and their replies. Group 0 draws
 * the post from tieDetail. Groups 1 to size-1 draw the tieComments entry at the same index. One
 * extra last group is a load-more footer whose look follows loadState. Each comment's children are
 * its getChildren() replies, drawn as AddressBean rows. Row clicks go to small listener classes
 * that keep this adapter and a position and call the presenters, showReplyDialog or the login
 * screen. The footer's own click posts message 0 to the host handler, and setLoadState and
 * showLoadMoreIdle let the owner change the footer afterwards.
 */
package com.zendera.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendera.bean.AddressBean;
import com.zendera.bean.GoodsCategoryBean;
import com.zendera.bean.ProductBean2;
import com.zendera.control.UploadReplyControl;
import com.zendera.control.UploadTieInfoControl2;
import com.zendera.model.InputDialog;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.List;

/**
 * 类描述： 帖子详情适配器
 */
public final class TieDetailAdapter extends BaseExpandableListAdapter implements
        View.OnClickListener {
    private LayoutInflater inflater = null;
    private InputDialog replyDialog;

    /**
     * These five fields are package-private because the listener classes read them directly.
     * tieComments is kept by reference, so the owner's later changes to that list appear on the
     * next redraw.
     */
    ProductBean2 tieDetail;
    List tieComments;
    Context context;
    UploadReplyControl commentPresenter;
    UploadTieInfoControl2 praisePresenter;
    /**
     * Used only when building the reply dialog.
     */
    private int tieId, forumId;

    /**
     * Reassigned each time a comment row is inflated, so they point at the views of the most
     * recently inflated row.
     */
    private TextView groupDzCount;
    private ImageView groupDzImage;

    /**
     * These are set each time the footer row is built and are used by showLoadMoreIdle and
     * onClick. They stay null until getGroupView has drawn the footer once.
     */
    private ImageView loadMoreProgress;
    private TextView loadMoreText;
    private AnimationDrawable loadMoreAnimation;
    private Handler handler;
    // -1：加载中；10：还有更多；小于10：已到最后一页
    private int loadState = -1;

    /**
     * Only asks the runtime to collect garbage. System.gc() is a hint, and nothing in the adapter
     * depends on it.
     */
    public static void collectGarbage() {
        System.gc();
    }

    /**
     * The Context must supply the layout inflater service. All other arguments are stored as
     * given, and none is checked for null.
     */
    public TieDetailAdapter(Context context, Handler handler, int tieId,
                            int forumId, UploadReplyControl commentPresenter,
                            UploadTieInfoControl2 praisePresenter, ProductBean2 tieDetail,
                            List tieComments) {
        this.context = context;
        this.handler = handler;
        this.tieId = tieId;
        this.forumId = forumId;
        this.tieComments = tieComments;
        this.tieDetail = tieDetail;
        this.commentPresenter = commentPresenter;
        this.praisePresenter = praisePresenter;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Puts the live footer into the same tappable state that loadState 10 draws. It does nothing
     * before the footer exists, and it leaves loadState alone, so a later redraw still follows the
     * stored value.
     */
    public final void showLoadMoreIdle() {
        if (loadMoreText != null) {
            loadMoreText.setHint("点击加载更多");
            loadMoreText.setClickable(true);
            loadMoreAnimation.stop();
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a reply dialog for the comment at position in tieComments. The name shown is
     * getIcon(), falling back to getCode() only when it is the string "null"; unlike getGroupView,
     * an empty string is kept. The CommentSubmitCallback sends the typed text back as a reply to
     * that same comment.
     */
    public final void showReplyDialog(int position) {
        Logger.debug("TieDetailAdapter", "position = " + position);
        replyDialog = null;
        if (replyDialog == null) {
            String toName = ((GoodsCategoryBean) tieComments.get(position)).getIcon();
            if (toName.equals("null")) {
                toName = (((GoodsCategoryBean) tieComments.get(position))
                        .getCode());
            }
            replyDialog = new InputDialog(context, toName, forumId, tieId,
                    new CommentSubmitCallback(this, position));
            replyDialog.show();
        }
    }

    /**
     * Only stores the value. The footer shows it the next time getGroupView draws that row.
     */
    public final void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * Returns one reply of the comment at groupPosition, which getChildView casts to AddressBean.
     * Callers must stay within getChildrenCount, which reports 0 where getChildren() is null.
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return ((GoodsCategoryBean) tieComments.get(groupPosition)).getChildren().get(childPosition);
    }

    /**
     * Ids are plain positions, which shift when the lists change; hasStableIds therefore returns
     * false.
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses the ChildCommentHolder tagged on a recycled row, or inflates tie_main_child_item and
     * looks up its three views once. It then fills the name, time and text from the reply.
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        AddressBean childComment = (AddressBean) getChild(groupPosition, childPosition);
        ChildCommentHolder holder;
        if (convertView != null) {
            holder = (ChildCommentHolder) convertView.getTag();
        } else {
            holder = new ChildCommentHolder(this, (byte) 0);
            convertView = inflater.inflate(R.layout.tie_main_child_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.child_item_name);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.child_item_time);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.child_item_content);
        }
        String nickname = childComment.getName();
        // The literal string "null" marks a missing nickname, in which case the masked phone
        // (getZipCode()) is shown instead.
        if (!nickname.equals("null")) {
            holder.nameView.setText(nickname);
        } else {
            holder.nameView.setText(childComment.getZipCode());
        }
        // getPhone() carries the reply's time text.
        String timeText = childComment.getPhone();
        if (timeText == null) {
            holder.timeView.setText("2015-06-25 17:30");
        } else {
            // Keeps characters 5 to 15, so "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm". A non-null
            // value shorter than 16 characters makes substring throw.
            timeText = timeText.substring(5, 16);
            holder.timeView.setText(timeText);
        }
        String comment = childComment.getAddress();
        // A missing body becomes empty text, so a recycled row doesn't keep the previous reply's
        // text.
        if (comment == null) {
            comment = "";
        }
        holder.contentView.setText(comment);
        // The holder is tagged on every bind, fresh or reused, so it stays attached for the next
        // recycle.
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Returns 0 for the footer and for any comment whose getChildren() is null. For example, with
     * three entries, group 3 is the footer and gets 0.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        if (groupPosition >= tieComments.size()) {
            return 0;
        } else {
            if (((GoodsCategoryBean) tieComments.get(groupPosition))
                    .getChildren() == null) {
                return 0;
            } else {

                int childrenSize = ((GoodsCategoryBean) tieComments.get(groupPosition))
                        .getChildren().size();
                return childrenSize;
            }
        }
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return tieComments.get(groupPosition);
    }

    /**
     * The count is one more than tieComments. For example, 4 entries give groups 0 to 4: 0 is the
     * post, 1 to 3 are comments and 4 is the footer.
     */
    @Override
    public final int getGroupCount() {
        // "加载更多"
        return tieComments.size() + 1;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Picks one of three layouts by position: the post at 0, the footer at tieComments.size(), and
     * a recyclable comment row for everything else.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        GroupCommentHolder holder;
        Logger.log("TieDetailAdapter", "groupPosition = " + groupPosition);
        // 主贴
        if (groupPosition == 0) {
            // The post row is inflated anew on every draw and never tagged, so any recycled view
            // passed in is dropped.
            convertView = inflater.inflate(R.layout.tie_main_info, null);
            ImageView photo = (ImageView) convertView
                    .findViewById(R.id.tie_touxiang);
            TextView nname = (TextView) convertView
                    .findViewById(R.id.tie_main_username);
            TextView commenttime = (TextView) convertView
                    .findViewById(R.id.tie_date);
            TextView title = (TextView) convertView.findViewById(R.id.tie_title);
            TextView content = (TextView) convertView
                    .findViewById(R.id.tie_content);
            LinearLayout linearImg = (LinearLayout) convertView
                    .findViewById(R.id.tie_lin_1);
            ImageView photo_one = (ImageView) convertView
                    .findViewById(R.id.tie_img_1);
            ImageView photo_two = (ImageView) convertView
                    .findViewById(R.id.tie_img_2);
            ImageView photo_three = (ImageView) convertView
                    .findViewById(R.id.tie_img_3);
            ((LinearLayout) convertView.findViewById(R.id.lin_dz))
                    .setOnClickListener(new TiePraiseListener(this));
            ImageView dzImage = (ImageView) convertView
                    .findViewById(R.id.tie_main_dz_image);
            // isSelected() on the post picks the filled praise icon.
            if (tieDetail.isSelected()) {
                dzImage.setBackgroundResource(R.drawable.cpsq_after_dz);
            } else {
                dzImage.setBackgroundResource(R.drawable.cpsq_dz_image);
            }
            TextView dzcount = (TextView) convertView
                    .findViewById(R.id.tie_main_info_approve);
            TextView pinglun_count = (TextView) convertView
                    .findViewById(R.id.tie_total_comment_count);
            // 头像
            String avatarUrl = tieDetail.getUnit();
            // When the avatar URL is null, nothing is loaded and the view keeps its layout
            // default.
            if (avatarUrl != null) {
                ImageLoaderHelper.displayImage(avatarUrl, photo,
                        R.drawable.default_icon);
            }
            commenttime.setText(tieDetail.getExtra());
            nname.setText(tieDetail.getCode());
            String userData = tieDetail.getCode();
            // getCode() is the name. When it is empty or the string "null", getContent() is shown
            // instead. getCode() must be non-null because equals is called on it.
            if (userData.equals("null") || userData.equals("")) {
                nname.setText(tieDetail.getContent());
            } else {
                nname.setText(userData);
            }
            String tit = tieDetail.getTitle();
            title.setText(tit);

            // getName() holds the post body. A null body hides the TextView; otherwise
            // TextFormatter.formatMultiline prepares the text.
            String body = tieDetail.getName();
            if (body == null) {
                content.setVisibility(View.GONE);
            } else {
                content.setText(TextFormatter.formatMultiline(body));
            }
            // Joining the count to a string makes setText receive text rather than a resource id.
            dzcount.setText(tieDetail.getCount() + " ");
            pinglun_count.setText("评论   " + tieDetail.getTotal());
            // getTags() holds the image URLs and must be non-null. A count of zero hides the strip
            // and all three slots. One or two images load from the left, and the unused slots turn
            // INVISIBLE, not GONE, so they still take their space. Three images fill every slot,
            // and a count above three matches no branch, so nothing is loaded.
            int imgcount = tieDetail.getTags().size();
            if (imgcount == 0) {
                linearImg.setVisibility(View.GONE);
                photo_one.setVisibility(View.GONE);
                photo_two.setVisibility(View.GONE);
                photo_three.setVisibility(View.GONE);
            } else if (imgcount == 1) {
                ImageLoaderHelper.displayImage((String) tieDetail.getTags().get(0),
                        photo_one, R.drawable.health_list_item_default);
                photo_two.setVisibility(View.INVISIBLE);
                photo_three.setVisibility(View.INVISIBLE);
            } else if (imgcount == 2) {
                ImageLoaderHelper.displayImage((String) tieDetail.getTags().get(0),
                        photo_one, R.drawable.health_list_item_default);
                ImageLoaderHelper.displayImage((String) tieDetail.getTags().get(1),
                        photo_two, R.drawable.health_list_item_default);
                photo_three.setVisibility(View.INVISIBLE);
            } else if (imgcount == 3) {
                ImageLoaderHelper.displayImage((String) tieDetail.getTags().get(0),
                        photo_one, R.drawable.health_list_item_default);
                ImageLoaderHelper.displayImage((String) tieDetail.getTags().get(1),
                        photo_two, R.drawable.health_list_item_default);
                ImageLoaderHelper.displayImage((String) tieDetail.getTags().get(2),
                        photo_three, R.drawable.health_list_item_default);
            }

        }
        // "加载更多"
        else if (groupPosition == tieComments.size()) {
            // The footer is inflated fresh on each draw and its views are saved in fields, so
            // showLoadMoreIdle and onClick act on the latest footer. The adapter itself listens
            // for clicks on the text.
            convertView = inflater.inflate(R.layout.load_more, null);
            loadMoreText = (TextView) convertView
                    .findViewById(R.id.tv_load_more);
            loadMoreText.setOnClickListener(this);
            loadMoreProgress = (ImageView) convertView
                    .findViewById(R.id.pb_load_more);
            loadMoreAnimation = (AnimationDrawable) loadMoreProgress
                    .getDrawable();
            // A value of -1 shows the spinner and blocks clicks; 10 is tappable; any other value
            // below 10 gives the final, untappable state. Values above 10 match no branch and
            // leave the layout's default look.
            if (loadState == -1) {
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreText.setHint("正在加载中...");
                loadMoreText.setClickable(false);
                loadMoreAnimation.start();
            } else if (loadState == 10) {
                loadMoreText.setHint("点击加载更多");
                loadMoreText.setClickable(true);
                loadMoreAnimation.stop();
                loadMoreProgress.setVisibility(View.GONE);
            } else if (loadState < 10) {
                loadMoreText.setHint("已加载到最后一页");
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreAnimation.stop();
                loadMoreText.setClickable(false);
            }
        } else {
            // Only a view tagged by this branch is reused. Post and footer rows are never tagged,
            // so when the list hands one back, a new comment row is inflated instead of casting a
            // missing holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater
                        .inflate(R.layout.tie_main_group_item, null);
                holder = new GroupCommentHolder(this, (byte) 0);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.group_item_icon);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.group_item_name);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.group_item_time);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.group_item_content);
                holder.dzImageView = (ImageView) convertView
                        .findViewById(R.id.group_item_dz_image);
                holder.dzCountView = (TextView) convertView
                        .findViewById(R.id.group_item_dz_count);
                holder.recoveryView = (TextView) convertView
                        .findViewById(R.id.group_item_recovery);
                holder.divider2View = (ImageView) convertView
                        .findViewById(R.id.normal_divider2);
                holder.dividerView = (ImageView) convertView
                        .findViewById(R.id.normal_divider);
                holder.dzLayout = (LinearLayout) convertView
                        .findViewById(R.id.lin_dz);
                groupDzImage = (ImageView) convertView
                        .findViewById(R.id.group_item_dz_image);
                groupDzCount = (TextView) convertView
                        .findViewById(R.id.group_item_dz_count);

                convertView.setTag(holder);
            } else {
                holder = (GroupCommentHolder) convertView.getTag();
            }
            // The footer branch already took tieComments.size(), so every position reaching here
            // within getGroupCount passes this check.
            if (groupPosition < tieComments.size()) {
                // getName() is the avatar URL here. A null URL sets the default icon explicitly so
                // a recycled row doesn't show the previous avatar.
                String imgUrl = ((GoodsCategoryBean) tieComments
                        .get(groupPosition)).getName();

                if (imgUrl != null) {
                    ImageLoaderHelper.displayImage(imgUrl, holder.iconView,
                            R.drawable.default_icon);
                } else {
                    holder.iconView
                            .setImageResource(R.drawable.default_icon);
                }
                // The name is getIcon(), or getCode() when getIcon() is empty or the string
                // "null". getIcon() must be non-null.
                String groupName = (((GoodsCategoryBean) tieComments
                        .get(groupPosition)).getIcon());
                if (groupName.equals("") || groupName.equals("null")) {
                    holder.nameView.setText(((GoodsCategoryBean) tieComments
                            .get(groupPosition)).getCode());
                } else {
                    holder.nameView.setText(groupName);
                }
                // getUrl() is the comment time, trimmed the same way as a reply's time: characters
                // 5 to 15, and it must be at least 16 long.
                String groupTime = (((GoodsCategoryBean) tieComments
                        .get(groupPosition)).getUrl());
                if (groupTime == null) {
                    holder.timeView.setText("2015-06-25 17:30");
                } else {
                    groupTime = groupTime.substring(5, 16);
                    holder.timeView.setText(groupTime);
                }
                String groupContent = (((GoodsCategoryBean) tieComments
                        .get(groupPosition)).getDesc());
                // A null body is shown as empty text, so a recycled row never keeps old content.
                if (groupContent != null) {
                    holder.contentView.setText(groupContent);
                } else {
                    holder.contentView.setText("");
                }
                Logger.log("TieDetailAdapter", "评论内容 " + groupContent);
                Logger.log("TieDetailAdapter", "子评论数  = " + (((GoodsCategoryBean) tieComments
                        .get(groupPosition)).getChildren() == null ? 0 : ((GoodsCategoryBean) tieComments
                        .get(groupPosition)).getChildren().size()));
                // A comment with any replies list, even an empty one, shows divider2 instead of
                // the normal divider. Only a null list counts as having no replies.
                if (((GoodsCategoryBean) tieComments.get(groupPosition))
                        .getChildren() == null) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.divider2View.setVisibility(View.INVISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.INVISIBLE);
                    holder.divider2View.setVisibility(View.VISIBLE);
                }
                // isOpen() picks the filled praise icon. Both branches set a drawable, so a
                // recycled row never keeps the other state.
                if (((GoodsCategoryBean) tieComments.get(groupPosition))
                        .isOpen()) {
                    holder.dzImageView
                            .setBackgroundResource(R.drawable.cpsq_after_dz);
                } else {
                    holder.dzImageView
                            .setBackgroundResource(R.drawable.cpsq_dz_image);
                }
                holder.dzCountView
                        .setText(((GoodsCategoryBean) tieComments.get(groupPosition))
                                .getLevel() + "");
                // New listeners are attached on every bind so they carry this row's current
                // position. The ones from a previous bind would act on another comment.
                holder.dzLayout
                        .setOnClickListener(new CommentPraiseListener(this, groupPosition));
                holder.recoveryView
                        .setOnClickListener(new CommentReplyClickListener(this, groupPosition));
            }
        }

        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Replies are not selectable rows in the list.
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Only the footer text uses this adapter as its listener. A click shows the spinner and sends
     * empty message 0 to the host handler. loadState is left as is, so the host's setLoadState
     * decides the footer's look on the next redraw.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_load_more:
                Logger.log("TieDetailAdapter", "加载更多");
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreText.setHint("正在加载中...");
                handler.sendEmptyMessage(0);
                loadMoreAnimation.start();
                break;
            default:
                break;
        }
    }

}
