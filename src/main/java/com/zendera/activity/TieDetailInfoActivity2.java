/*
 * Shows a post and its paged comment list, and lets a logged-in user comment and like. onStart
 * reads the post and its images from DatabaseManager, or else asks ProductIntroductionControl to
 * fetch it (message 100077). showTieDetail then builds the adapter over commentData, and
 * SubjectUpdateControl fetches comment pages (message 100155). Every control reports through the
 * shared handler, and handleMessage chains follow-ups: a posted comment (100136) triggers a
 * refresh (100149), which rebuilds the list and broadcasts the post's new state to the community
 * list.
 */
package com.zendera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.TieDetailAdapter;
import com.zendera.bean.AddressBean;
import com.zendera.bean.GoodsCategoryBean;
import com.zendera.bean.ProductBean2;
import com.zendera.config.SessionState;
import com.zendera.control.ProductIntroductionControl;
import com.zendera.control.SubjectUpdateControl;
import com.zendera.control.UploadReplyControl;
import com.zendera.control.UploadTieInfoControl2;
import com.zendera.database.DatabaseManager;
import com.zendera.json.JsonParser;
import com.zendera.model.SendTieSuccessDialog;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 帖子正文
 */
public class TieDetailInfoActivity2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the 1-based comment page number. It is reset to 1 on each fresh load and raised by one
	 * for each load-more request (message 0).
	 */
	private int currentPage;
	/**
	 * Both values are set in onStart and passed to the adapter. itemWidth is WRAP_CONTENT, and
	 * contentWidth is 70% of the display width, e.g. 756 on a 1080-pixel display.
	 */
	private int itemWidth, contentWidth;   // item宽,内容宽

	private ImageView backButton;
	private TextView headerText;
	private ImageView progressImage;
	private AnimationDrawable loadingAnimation;
	private ExpandableListView commentListView;
	private RelativeLayout commentLayout;
	private EditText commentEdit;
	private Button sendButton;

	private GoodsCategoryBean commentModel;
	private AddressBean replyModel;
	/**
	 * Position of the comment last replied to, taken from msg.arg1 on 100139; -1 means no reply
	 * has been made yet.
	 */
	private int replyPosition = -1;
	private int tieId;
	private String tieUserName;
	/**
	 * Together with listPosition, this comes from the launching intent (default -1). Both are only
	 * echoed back, in the 100149 broadcast and in the login redirect.
	 */
	private int tieType = -1;
	private int listPosition = -1;
	
	private ProductBean2 tieInfo;
	/**
	 * Index 0 always holds a blank GoodsCategoryBean used as the load-more row, and real comments
	 * start at index 1. So the number of loaded comments is size() - 1.
	 */
	private ArrayList commentData;
	private int loadedCount = 0;

	private TieDetailAdapter commentAdapter;

	private SubjectUpdateControl commentLoader;
	private ProductIntroductionControl tieLoader;
	private UploadReplyControl commentSender;
	private UploadTieInfoControl2 likeRequester;

	private DatabaseManager commentStore;
	private Bitmap defaultBitmap;
	
	// 发送成功对话框
	private SendTieSuccessDialog rewardDialog = null;	
	
	/**
	 * 显示评论列表以及主帖
	 */
	private void showTieDetail() {
		GoodsCategoryBean dataModel;
		dataModel = new GoodsCategoryBean();
		// 创建一条特殊数据，用于显示加载更多的视图item
		commentData.add(0, dataModel);
		Logger.debug("TieDetailInfoActivity2", "ProductName = " + tieInfo.getCode());
		Logger.debug("TieDetailInfoActivity2", "dz = " + tieInfo.getCount());
		Logger.debug("TieDetailInfoActivity2", "pl = " + tieInfo.getTotal());
		// 创建适配器
		commentAdapter = new TieDetailAdapter(this, handler, itemWidth, contentWidth, commentSender, likeRequester, tieInfo, commentData);
		commentListView.setAdapter(commentAdapter);
		commentListView.setGroupIndicator(null); // 隐藏分组左边的箭头
		commentListView.setOnGroupClickListener(new TieDetailGroupClickListener(this));
		
		// Stopping the animation and swapping the progress image for the comment layout ends the
		// initial loading state started in onStart.
		loadingAnimation.stop();
		progressImage.setVisibility(View.GONE);
		commentLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示发表成功对话框
	 */
	private void showRewardDialog() {
		// The dialog width is 90% of the display width, e.g. 972 on a 1080-pixel screen. The
		// dialog is created once and reused, and it is shown only when not already visible and
		// while the activity is not finishing.
		int tempWidth = (int)(getWindowManager().getDefaultDisplay().getWidth()*0.9);
	    if(rewardDialog == null) {
	    	rewardDialog = new SendTieSuccessDialog(this, tempWidth, new TieDetailCallback(this), "奖励积分", "1", true);
	    }	    
	    if(!rewardDialog.isShowing() && !isFinishing()) {
	    	rewardDialog.show();
	    }
	}
	
	/**
	 * 处理消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		Logger.info("TieDetailInfoActivity2", "msg.what = " + msg.what);		
		if(destroyed) return;
		
		switch(msg.what) {
			// Message 0 requests the next comment page.
			case 0: {
				Logger.debug("TieDetailInfoActivity2", "start loadMoreData()");
				// Example: with a total of 25 and commentData holding the placeholder plus 20
				// comments, 20 <= 25, so page 3 is requested with a page size of "10" and comes
				// back as 100155.
				int mCommentNum = tieInfo.getTotal();
				// 已加载的评论数(不含头部item)不超过实际评论数时继续加载
				if((commentData.size() - 1) <= mCommentNum) {
					currentPage += 1; // 触发加载更多时，当前页数就自然加1
					String version = tieInfo.getExtra();
					commentLoader.checkSubjectUpdate(tieInfo.getId(), version, currentPage+"", 
							"10", 100155);	
				}
				Logger.debug("TieDetailInfoActivity2", "end loadMoreData()");
				Logger.debug("TieDetailInfoActivity2", "加载更多数据");
				break;
			}
			// Sent by the 100155 branch when a page returns fewer than 10 comments. It only logs
			// and does not stop later load-more requests.
			case 1:
				Logger.debug("TieDetailInfoActivity2", "数据已全部加载完成...");
				break;
			case 100077:  // 获取主题正文信息
				// This is the network path for a post missing from the database. The nickname from
				// the intent is stored in the post's code field before display. A null result
				// leaves the progress animation running and the comment layout hidden.
				tieInfo = tieLoader.getIntroduction();
				if(tieInfo != null){
					tieInfo.setCode(tieUserName);
					// 显示评论列表
					showTieDetail();
					currentPage = 1;
					// 加载相应帖子的评论
					commentLoader.checkSubjectUpdate(
							tieInfo.getId(),tieInfo.getExtra(), "1", "10", 100155);
				}
				break;
			case 100136: {	// 发表评论成功
				// An arg2 of 2 shows the reward dialog in place of the plain success toast.
				int type = msg.arg2;
				// 刷新数据
				commentLoader.checkSubjectUpdate(tieInfo.getId(), tieInfo.getExtra(), "1", "10", 100149);
				// The input is cleared only on success. On failure (100142) the text stays so the
				// user can send it again.
				commentEdit.setText("");
				if(type == 2) {
					showRewardDialog();
				} else {
					Toast.makeText(TieDetailInfoActivity2.this, "评论发表成功!", Toast.LENGTH_SHORT).show();
				}
				Logger.debug("TieDetailInfoActivity2", "发表新评论成功");
				break;
			}
			case 100139: {  // 回复评论成功
				// 刷新相应评论下的回复列表
				commentLoader.checkSubjectUpdate(tieInfo.getId(), tieInfo.getExtra(), "1", "10", 100151);
				replyPosition = msg.arg1;   // 获取回复评论项position
				int type = msg.arg2;
				if(type == 2) {
					showRewardDialog();
				} else {
					Toast.makeText(TieDetailInfoActivity2.this, "回复评论成功!", Toast.LENGTH_SHORT).show();
				}
				Logger.debug("TieDetailInfoActivity2", "回复评论成功！");
				break;
			}
			case 100142: {	// 发表评论失败
				// This restores the send button that onClick disabled; on the success path, 100149
				// restores it instead.
				sendButton.setClickable(true);
				dismissLoadingDialog();
				Toast.makeText(TieDetailInfoActivity2.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}		
			// 点赞成功
			case 100144: {
				// A like updates the local count and selected state without refetching, e.g. a
				// count of 7 becomes 8, and the adapter is redrawn.
				int count = tieInfo.getCount();
				tieInfo.setCount(count + 1);
				tieInfo.select();
				// 刷新列表
				commentAdapter.notifyDataSetChanged();
				Toast.makeText(TieDetailInfoActivity2.this, "点赞成功!", Toast.LENGTH_SHORT).show();
				Logger.debug("TieDetailInfoActivity2", "点赞成功位置 ");
				break;
			}			
			case 100145:  // 点赞失败
				Toast.makeText(TieDetailInfoActivity2.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				Logger.warn("TieDetailInfoActivity2", "点赞失败");
				break;
			case 100148:
				// This resets the load-more row to idle. The null check covers a failure that
				// arrives before showTieDetail has created the adapter.
				if(commentAdapter != null) {
					commentAdapter.showLoadMoreIdle();
				}
				Toast.makeText(TieDetailInfoActivity2.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 100149: {  // 评论发表后刷新主贴数据和评论列表
				Logger.warn("TieDetailInfoActivity2", "评论帖子成功后刷新数据");
				sendButton.setClickable(true);
				// The refreshed stats are written to the database first, then read back by id.
				// Only count, total and extra are copied into tieInfo, so other fields such as the
				// nickname in code keep their values.
				ProductBean2 tempUser = JsonParser.parseTopicDetail(commentLoader.result);
				// 插入到数据库表Subject中 
				commentStore.updateSubjectStats(tempUser);
				ProductBean2 tempTie = commentStore.getSubject(tieInfo.getId());
				if(tieInfo != null && tempTie != null) {	
					tieInfo.setCount(tempTie.getCount());
					tieInfo.setTotal(tempTie.getTotal());
					tieInfo.setExtra(tempTie.getExtra());
				}
				if(commentData != null) {
					// The list is reduced to the placeholder alone, and a 100155 is posted. That
					// message parses commentLoader.result, the same response just used for the
					// stats, as comment page 1.
					currentPage = 1;
					commentData.clear();
					GoodsCategoryBean dataModel;
					dataModel = new GoodsCategoryBean();
					// 创建一条特殊数据，用于显示加载更多的视图item
					commentData.add(0, dataModel);
					Message messages = handler.obtainMessage();
					messages.what = 100155;
					handler.sendMessage(messages);
				} else {
					Logger.warn("TieDetailInfoActivity2", "null == mCommentInfo");
				}
				// 通知帖子列表更新相应行
				Intent intent = new Intent();
				// The broadcast carries the list position, type and post id from the launching
				// intent, so the receiver can update the matching row.
				intent.setAction(ProductCommunityActivity.updateTieAction);	
				intent.putExtra("position", listPosition);
				intent.putExtra("type", tieType);
				intent.putExtra("sub_id", tieInfo.getId());
				sendBroadcast(intent);
				break;
			}
			case 100151:  // 回复评论后重新加载评论列表
				// This is the same reset as 100149 but without the stats update or the broadcast.
				// It runs after a reply so that reply lists are reloaded from the first page.
				if(commentData != null) {
					this.commentData.clear();
					GoodsCategoryBean dataModel;
					dataModel = new GoodsCategoryBean();
					// 创建一条特殊数据，用于显示加载更多的视图item
					commentData.add(0, dataModel);
					Message message = handler.obtainMessage();
					message.what = 100155;
					handler.sendMessage(message);
				}
				break;
			case 100155: { // 获取评论列表
				// New comments are appended after those already held, so successive pages build up
				// in order behind the placeholder.
				ArrayList listComment = JsonParser.parseCommentList(commentLoader.result);
				Logger.debug("TieDetailInfoActivity2", "新评论数 = " + listComment.size());
				Logger.warn("TieDetailInfoActivity2", "mCommentInfo.size() = " + commentData.size());
				// 依次在相应list后边添加评论列表
				if(listComment.size() > 0) {
					commentData.addAll(listComment);
				}
				Logger.warn("TieDetailInfoActivity2", "mCommentInfo.size() = " + commentData.size());
				// The adapter's load state is set from the number of comments this page returned.
				commentAdapter.setLoadState(listComment.size());
				// 刷新评论列表
				commentAdapter.notifyDataSetChanged();
				// 展开所有可展开的评论项
				int listCount = commentListView.getExpandableListAdapter().getGroupCount();
				for(int i = 0; i < listCount; i++) {
					commentListView.expandGroup(i);
				}
				// 关闭加载动画
				dismissLoadingDialog();
				// A page shorter than the requested size of 10, e.g. 4 comments, is taken as the
				// last page and reported with message 1.
				if(listComment.size() < 10) {
					handler.sendEmptyMessage(1);
				}					
				break;
			}
			case 100156: { // 对评论点赞成功
				Logger.warn("TieDetailInfoActivity2", "对评论点赞成功");
				int position2 = msg.arg2;
				// arg2 indexes commentData directly, where index 0 is the placeholder. The comment
				// at that index has its level raised by one and open() called before the list is
				// redrawn.
				int level = ((GoodsCategoryBean)commentData.get(position2)).getLevel();
				((GoodsCategoryBean)commentData.get(position2)).setLevel((level + 1));
				((GoodsCategoryBean)commentData.get(position2)).open();
				// 刷新列表
				commentAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * 处理Button点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:{    // 页面左上角的返回按钮
				finish();
				break;
			}
			case R.id.tie_send_content: { 
				// 检查用户是否已经登入
				if(SessionState.userId == -1) {
					Toast.makeText(TieDetailInfoActivity2.this, "请先登录!", Toast.LENGTH_SHORT).show();
					// 跳转到登录页面
					Intent intent = new Intent();
					intent.putExtra("from", 6);
					intent.putExtra("sub_id", tieId);
					intent.putExtra("type", tieType);
					intent.putExtra("position", listPosition);
					intent.setClass(this, UserLoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					String str = commentEdit.getText().toString();
			        // Both checks reject text shorter than 5 characters: "abcd" (4) gives the
			        // too-short toast, while "abcde" is sent.
			        if(str.equals("") || str.length() <= 4) {
						Toast.makeText(TieDetailInfoActivity2.this, "评论内容过短！", Toast.LENGTH_SHORT).show();
			        } else {
			        	String title = commentEdit.getText().toString();
						if(title.equals("") || title.length() < 5) {
							Toast.makeText(TieDetailInfoActivity2.this, "评论内容过短！", Toast.LENGTH_SHORT).show();
						} else {
							// Disabling send blocks repeat submits until 100142 or 100149
							// re-enables it. The submit result arrives as 100136 or 100142.
							sendButton.setClickable(false);
							// 显示发布加载动画
							showLoadingDialog("正在发表...");
							commentSender.submitReply(
					    			SessionState.userId,   // 用户Id
					    			title,                     // 评论内容
					    			tieInfo.getId(),        // 主贴编号
					    			0,
					    			1);
						}
			        }       
		    	}
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * 创建Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tie_detail_activity2);
		
		Intent intent = getIntent();
		// tie_id defaults to 0 when absent, and onStart uses it to look up the post locally or
		// over the network.
		tieId = intent.getIntExtra("tie_id", 0);   // 获取帖子编号
		tieUserName = intent.getStringExtra("tie_user_name");   // 获取发贴用户昵称
		tieType = intent.getIntExtra("type", -1);
		listPosition = intent.getIntExtra("position", -1);
		Logger.debug("TieDetailInfoActivity2", "mTieId = " + tieId);
		Logger.debug("TieDetailInfoActivity2", "mType = " + tieType);
		Logger.debug("TieDetailInfoActivity2", "mPosition = " + listPosition);
		
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		headerText = (TextView)findViewById(R.id.txtHeaderString);
		headerText.setText("正文");
		
		progressImage = (ImageView)findViewById(R.id.tie_detail_progress_anim);
		loadingAnimation = (AnimationDrawable) progressImage.getDrawable();
		
		commentListView = (ExpandableListView)findViewById(R.id.tie_info_list);
		commentLayout = (RelativeLayout)findViewById(R.id.tie_comment_layout);
		commentEdit = (EditText)findViewById(R.id.tie_edit_comment);
		sendButton = (Button)findViewById(R.id.tie_send_content);
		sendButton.setOnClickListener(this);
		
		// All four controls share the activity handler, which is how their results reach
		// handleMessage.
		commentLoader = new SubjectUpdateControl(this, handler);
		tieLoader = new ProductIntroductionControl(this, handler);
		commentSender = new UploadReplyControl(this, handler);
		likeRequester = new UploadTieInfoControl2(this, handler);
		
		commentStore = new DatabaseManager(getApplicationContext());		
		defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.health_list_item_default);
	}
	
	/**
	 * 销毁Activity
	 */
	@Override
	protected void onDestroy() {
		// Pending messages are removed before super.onDestroy and before the fields are nulled, so
		// no queued message runs against cleared fields.
		if(handler != null) handler.removeCallbacksAndMessages(null);   
		
    	super.onDestroy();  
    	
    	if(commentAdapter != null) {
    		// The adapter's static cleanup runs only if this screen ever created an adapter.
    		TieDetailAdapter.collectGarbage();
    	}
    	
    	backButton = null;
    	headerText = null;
    	progressImage = null;
    	loadingAnimation = null;
    	commentListView = null;	
    	commentLayout = null;
    	commentEdit = null;
    	sendButton = null;
    	
    	commentModel = null;
    	replyModel = null;
    	
    	tieUserName = null;
    	tieInfo = null;
    	commentData = null;
    	commentAdapter = null;

    	commentLoader = null;
    	tieLoader = null;
    	commentSender = null;
    	likeRequester = null;	

    	rewardDialog = null;
    	commentStore = null;
    	defaultBitmap = null;
    	
    	handler = null;

		System.gc();
	}
		
	/**
	 * 加载帖子正文及评论
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Display display = getWindowManager().getDefaultDisplay();
		
		itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Example: a 1080-pixel-wide display gives contentWidth = (int)(1080 * 0.7) = 756.
		contentWidth = (int) (display.getWidth() * 0.7);
		
		// commentData is recreated on every onStart, so coming back to the screen rebuilds the
		// list and reloads comments from page 1.
		commentData = new ArrayList();
		
		Logger.info("TieDetailInfoActivity2", "取主题信息");
		
		ProductBean2 aTie;
		// The local copy is preferred. When stored images exist, they replace the post's tag list
		// before display.
		aTie = commentStore.getSubject(tieId);
		if (aTie != null) {
			// 获取主贴相应图片列表
			ArrayList iList = commentStore.getSubjectImages(aTie.getId());
			if (iList != null) {
				aTie.getTags().clear();
				aTie.getTags().addAll(iList);
			}
		}	
		tieInfo = aTie;
		if(tieInfo != null) {
			// 显示评论列表
			showTieDetail();
			currentPage = 1;
			// 加载相应帖子的评论
			commentLoader.checkSubjectUpdate(
					tieInfo.getId(), tieInfo.getExtra(), "1", "10", 100155);
		} else {
			// In the network fallback, display waits until 100077 delivers the post.
			tieLoader.loadIntroduction(tieId);
		}
		// 数据加载中显示加载动画
		loadingAnimation.start();
	}
}
