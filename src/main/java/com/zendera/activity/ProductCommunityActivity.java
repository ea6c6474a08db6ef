/*
 * Shows a scrolling list of community subjects kept in three lists: topTies, proTies and a paged
 * tieList. The lists are filled first from the local DatabaseManager and then from the server
 * through ProductCommentControl. Server replies reach handleMessage as code 100071. saveTies
 * merges each reply into the store, the lists are reloaded from the store, and a follow-up message
 * with what 0 or 1 ends the AutoListView refresh or load-more state. pageIndex, loadedTieCount and
 * totalTieCount drive paging: pages come from the store until every stored subject is shown, and
 * after that older subjects are requested from the server.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.TieListAdapter;
import com.zendera.bean.ProductBean2;
import com.zendera.bean.ProductDetailBean;
import com.zendera.control.ProductCommentControl;
import com.zendera.control.UploadTieInfoControl2;
import com.zendera.database.DatabaseManager;
import com.zendera.json.JsonParser;
import com.zendera.model.AutoListView;
import com.zendera.model.RefreshCallback;
import com.zendera.model.Refreshable;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public class ProductCommunityActivity extends BaseActivity implements View.OnClickListener,
		RefreshCallback, Refreshable {
	
	private ImageView backButton;
	private TextView titleText;
	private ArrayList tieList;
	ArrayList topTies;
	private ArrayList proTies;

	private ProductCommentControl tieDataLoader;

	private AutoListView tieListView;
	private TieListAdapter adapter;

	/**
	 * Page number of the last tieList page read from the store; the first page is 1.
	 */
	private int pageIndex = 0;
	/**
	 * Total parsed from the raw server response in saveTies.
	 */
	private int totalCount = 0;

	/**
	 * Set by refresh() and cleared only when a reply with data is merged into an already bound
	 * list.
	 */
	boolean isRefreshing = false;

	private String tag = "ProCommunity";

	private DatabaseManager tieDatabase;

	private ImageView progressImage;
	private AnimationDrawable progressAnim;

	private UploadTieInfoControl2 tieRequester;

	/**
	 * Number of subjects in the store, reread on every resume and after each save.
	 */
	private int totalTieCount = 0;
	/**
	 * Number of subjects currently shown, the sum of the three list sizes.
	 */
	private int loadedTieCount = 0;

	int newCount;
	int oldCount;

	/**
	 * Reads one group from the store: type 0 gives getSubjects, type 1 getHotSubjects, type 2 the
	 * page given by index. Each subject's image list is replaced with its stored images when the
	 * store returns a list for its id. A null result leaves that subject's images unchanged.
	 */
	private ArrayList loadTieList(int type, int index) {
		ArrayList targetList = null;
		switch (type) {
		case 0:
			targetList = tieDatabase.getSubjects();
			break;
		case 1:
			targetList = tieDatabase.getHotSubjects();
			break;
		case 2:
			targetList = tieDatabase.getSubjectPage(index);
		}

		int len = targetList.size();
		for (int i = 0; i < len; i++) {
			ArrayList tieImages = tieDatabase.getSubjectImages(((ProductDetailBean) (targetList.get(i))).getId());
			if (tieImages != null) {
				((ProductDetailBean) (targetList.get(i))).getImages().clear();
				((ProductDetailBean) (targetList.get(i))).getImages().addAll(tieImages);
			}
		}
		return targetList;
	}

	/**
	 * Type 0 asks the server for subjects newer than the latest stored update time, or from a
	 * fixed start time when nothing is stored; in that case pageIndex is reset to 1. Type 1 either
	 * builds the first screen from the store or loads the next page. Other types do nothing.
	 */
	private void loadTies(int type) {
		switch (type) {
		case 0:
			String tieLatestUpdateTime = tieDatabase.getLatestSubjectUpdateTime();
			if (tieLatestUpdateTime == null) {
				pageIndex = 1;
				tieDataLoader.loadComments("2015-05-01 00:00:00");
			} else {
				tieDataLoader.loadComments(tieLatestUpdateTime);
			}
			break;
		case 1:
			if (adapter == null) {
				pageIndex = 1;

				topTies = loadTieList(1, 0);
				proTies = loadTieList(0, 0);
				tieList = loadTieList(2, 1);

				// The adapter is bound only when the store held something; otherwise the list
				// stays unbound until a server reply with data binds it in handleMessage.
				if (topTies.size() > 0 || proTies.size() > 0 || tieList.size() > 0) {
					bindAdapter();
				}

				// after showing the stored ties, ask the server for newer ones
				loadTies(0);
			} else {
				pageIndex++;
				// While fewer subjects are shown than are stored, the next page comes from the
				// store. Once they are all shown, older subjects are requested from the server
				// using the oldest stored subject time.
				if (loadedTieCount < totalTieCount) {
					ArrayList ties = loadTieList(2, pageIndex);
					Message message = handler.obtainMessage();

					if (ties.size() > 0) {
						tieList.addAll(ties);
						// Example: 3 top, 4 pro and 20 paged subjects give 27; once this reaches
						// totalTieCount, the next load-more takes the server branch.
						loadedTieCount = topTies.size() + proTies.size() + tieList.size();

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// Footer state 10 marks that a page was added.
						message.arg1 = 10;
					} else {
						// No stored page is left: the next load-more asks the server for older
						// subjects, so the footer stays in state 10.
						loadedTieCount = totalTieCount;
						// pageIndex is rolled back so it stays at the last page actually read from
						// the store.
						pageIndex--;
						message.arg1 = 10;
					}

					message.what = 1;
					handler.sendMessage(message);
				} else {
					// With an empty store there is no earliest time, so no request is made and no
					// completion message is sent.
					String tieDescendTime = tieDatabase.getEarliestSubjectTime();
					if (tieDescendTime != null) {
						tieDataLoader.submitComment(tieDescendTime);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Merges one server reply into the store. In each of the three groups, subjects whose id is
	 * already stored are updated in place and the rest are inserted in one batch. The category
	 * codes are 1, 0 and 2 for the first, second and third argument. totalTieCount is then reread
	 * so paging counts the new rows.
	 */
	private void saveTies(ArrayList newTopTies, ArrayList allTies, ArrayList newProTies) {

		totalCount = JsonParser.parseTopicTotal(tieDataLoader.result);

		int allTieLen = newTopTies.size();
		if (allTieLen > 0) {
			ArrayList newTieList = new ArrayList();
			for (int i = 0; i < allTieLen; i++) {
				if (tieDatabase.getSubject(((ProductDetailBean) (newTopTies.get(i))).getId()) == null) {
					newTieList.add((ProductDetailBean) newTopTies.get(i));
				} else {
					tieDatabase.updateSubject((ProductDetailBean) newTopTies.get(i), 1);
				}
			}
			tieDatabase.insertSubjects(newTieList, 1);
		}

		int hotTieLen = allTies.size();
		if (hotTieLen > 0) {
			ArrayList newTieList = new ArrayList();
			for (int i = 0; i < hotTieLen; i++) {
				if (tieDatabase.getSubject(((ProductDetailBean) allTies.get(i)).getId()) == null) {
					newTieList.add((ProductDetailBean) allTies.get(i));
				} else {
					tieDatabase.updateSubject((ProductDetailBean) allTies.get(i), 0);
				}
			}
			tieDatabase.insertSubjects(newTieList, 0);
		}

		int proTieLen = newProTies.size();
		if (proTieLen > 0) {
			ArrayList newTieList = new ArrayList();
			for (int i = 0; i < proTieLen; i++) {
				if (tieDatabase.getSubject(((ProductDetailBean) newProTies.get(i)).getId()) == null) {
					newTieList.add((ProductDetailBean) newProTies.get(i));
				} else {
					tieDatabase.updateSubject((ProductDetailBean) newProTies.get(i), 2);
				}
			}
			tieDatabase.insertSubjects(newTieList, 2);
		}
		
		totalTieCount = tieDatabase.getSubjectCount();

	}

	/**
	 * Creates the adapter over the current three lists and hides the progress animation. After
	 * this, the code changes tieList in place and calls notifyDataSetChanged instead of rebinding.
	 * loadedTieCount starts from the list sizes bound here.
	 */
	void bindAdapter() {
		Logger.info("ProductCommunityActivity", "start addOldTieView()");

		adapter = new TieListAdapter(ProductCommunityActivity.this, handler, tieDataLoader, tieRequester, topTies, proTies, tieList, tieDatabase);
		tieListView.setAdapter(adapter);
		loadedTieCount = topTies.size() + proTies.size() + tieList.size();

		progressAnim.stop();
		progressImage.setVisibility(View.GONE);

		Logger.info("ProductCommunityActivity", "end addOldTieView()");
	}

	/**
	 * Copies the stored count and total for id into the shown subject at position: type 0
	 * addresses proTies and type 2 addresses tieList. If the id is not stored, or the type is
	 * neither 0 nor 2, no subject changes, but the adapter is still refreshed.
	 */
	public final void updateTieStatus(int type, int position, int id) {
		ProductBean2 tieItem = tieDatabase.getSubject(id);
		int likeCount = tieItem != null ? tieItem.getCount() : 0;
		int collectCount = tieItem != null ? tieItem.getTotal() : 0;
		switch (type) {
		case 0:
			if (tieItem != null) {
				((ProductDetailBean) (proTies.get(position))).setCount(likeCount);
				((ProductDetailBean) (proTies.get(position))).setStock(collectCount);
			}
			break;
		case 2:
			if (tieItem != null) {
				((ProductDetailBean) (tieList.get(position))).setCount(likeCount);
				((ProductDetailBean) (tieList.get(position))).setStock(collectCount);
			}
			break;
		default:
			break;
		}

		if (adapter != null) {
			Logger.debug("ProductCommunityActivity", "刷新列表...3");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.info("ProductCommunityActivity", "msg.what = " + msg.what);
		// Nothing is handled once destroyed is set, so late messages do not touch the views.
		if (!destroyed) {
			switch (msg.what) {
			// Server result; arg1 is the load type. The reply is saved first so that the lists
			// below can be reloaded from the store.
			case 100071:
				int type = msg.arg1;
				Logger.verbose("ProductCommunityActivity", "加载类型 = " + type);

				ArrayList tiesTop = tieDataLoader.getComments(0);
				ArrayList tiesHot = tieDataLoader.getComments(1);
				ArrayList newTies = JsonParser.parseNewTopicList(tieDataLoader.result);

				saveTies(tiesTop, tiesHot, newTies);

				if (tiesTop.size() > 0 || newTies.size() > 0 || tiesHot.size() > 0) {
					// The first reply with data binds the adapter; later replies reload the paged
					// list. Type 0 clears the list and restarts at page 1; any other type reads
					// the current page again and appends it.
					if (adapter == null) {
						topTies = loadTieList(1, 0);
						proTies = loadTieList(0, 0);
						tieList = loadTieList(2, 1);

						bindAdapter();
					} else {
						if (type == 0) {
							tieList.clear();
							pageIndex = 1;
						}

						ArrayList ties = loadTieList(2, pageIndex);
						tieList.addAll(ties);

						Logger.debug("ProductCommunityActivity", "刷新列表...1");
						adapter.notifyDataSetChanged();

						isRefreshing = false;
					}
				}

				// Hot subjects are not counted. For type 1, five or more new subjects set footer
				// state 10; fewer pass the count itself. For example, 3 top and 4 new give 7 and
				// state 10, while 1 and 2 give 3. Any other type leaves the message at its
				// defaults, what 0 and arg1 0.
				int newCount = tiesTop.size() + newTies.size();
				Message message = handler.obtainMessage();
				if (type == 0) {
					message.arg1 = newCount;
					message.what = 0;
				} else if (type == 1) {
					if (newCount >= 5) {
						message.arg1 = 10;
					} else {
						message.arg1 = newCount;
					}
					message.what = 1;
				}
				handler.sendMessage(message);
				break;

			// Request failure: obj carries the error text, with a fixed fallback when it is null.
			// The progress animation is stopped so the screen leaves its loading state.
			case 100073:
				String errortext = (String) msg.obj;
				if (errortext == null) {
					errortext = "获取数据失败";
				}

				progressAnim.stop();
				progressImage.setVisibility(View.GONE);

				Toast toast = Toast.makeText(this, errortext, Toast.LENGTH_LONG);
				toast.show();
				break;

			// Like succeeded: arg1 selects proTies (0) or tieList (2), and arg2 gives the
			// position. The count rises by one in both the bean and the store, so 4 becomes 5.
			case 100144:
				int type1 = msg.arg1;
				int position = msg.arg2;

				if (type1 == 0) {
					int likeCount = ((ProductDetailBean) proTies.get(position)).getCount();
					((ProductDetailBean) proTies.get(position)).setCount(likeCount + 1);
					((ProductDetailBean) proTies.get(position)).markSold();
					tieDatabase.updateSubjectLikes(((ProductDetailBean) proTies.get(position)).getId(), likeCount + 1);
				}

				if (type1 == 2) {
					int likeCount = ((ProductDetailBean) tieList.get(position)).getCount();
					((ProductDetailBean) tieList.get(position)).setCount(likeCount + 1);
					((ProductDetailBean) tieList.get(position)).markSold();
					tieDatabase.updateSubjectLikes(((ProductDetailBean) tieList.get(position)).getId(), likeCount + 1);
				}

				Logger.debug("ProductCommunityActivity", "刷新列表...4");
				adapter.notifyDataSetChanged();

				Toast.makeText(this, "点赞成功!", Toast.LENGTH_SHORT).show();
				break;

			case 100145:
				String message1 = (String) msg.obj;
				Toast.makeText(this, message1, Toast.LENGTH_SHORT).show();
				break;

			// Ends a pull refresh; the footer is always set to state 10, whatever the count.
			case 0:
				tieListView.onRefreshComplete();
				int updateCount = msg.arg1;
				tieListView.updateFooterState(10);
				break;

			// Ends a load-more; arg1 is the footer state chosen by loadTies or by the server
			// result.
			case 1:
				tieListView.onLoadComplete();
				int arg1 = msg.arg1;
				tieListView.updateFooterState(arg1);

				if (adapter != null) {
					Logger.debug("ProductCommunityActivity", "刷新列表...5");
					adapter.notifyDataSetChanged();
				}

				Toast.makeText(this, "刷新成功!", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public final void onRefresh() {
		loadTies(1);
	}

	@Override
	public final void refresh() {
		isRefreshing = true;
		loadTies(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	// Broadcast receiver

	BroadcastReceiver receiver = new ProductCommunityReceiver(this);
	/**
	 * Actions the receiver registered in onCreate listens for; the receiver is given this
	 * activity.
	 */
	public static String newTieAction = "new.tie.broadcast.action";// new
																	// tie
	public static String clickProAction = "click.pro.broadcast.action";// click

	public static String loadImageAction = "load.image.broadcast.action";// load
																			// image
	public static String updateTieAction = "update.tie.broadcast.action";// update
																			// tie

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("ProductCommunityActivity", "start onCreate()");

		setContentView(R.layout.product_community_test);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// header
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.txtHeaderString);
		titleText.setText("产品社区");

		// progress bar
		progressImage = (ImageView) findViewById(R.id.progress_anim);
		progressAnim = (AnimationDrawable) progressImage.getDrawable();

		sendButton = (TextView) findViewById(R.id.test_send);
		sendButton.setOnClickListener(new CommunityEditClickListener(this));

		tieListView = (AutoListView) findViewById(R.id.test_tie_list);
		tieListView.setOnRefreshListener(this);
		tieListView.setOnLoadListener(this);

		// program data
		Context context = getApplicationContext();
		tieDatabase = new DatabaseManager(context);
		tieDataLoader = new ProductCommentControl(this, this.handler);

		tieRequester = new UploadTieInfoControl2(this, this.handler);

		// broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(newTieAction);
		filter.addAction(clickProAction);
		filter.addAction(loadImageAction);
		filter.addAction(updateTieAction);
		// Registered here and unregistered in onDestroy, so each created activity holds one
		// registration.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		Logger.info("ProductCommunityActivity", "onDestroy");
		if (handler != null) {
			// Pending messages are removed first so that no queued result or footer update runs
			// against the views nulled below.
			handler.removeCallbacksAndMessages(null);
		}
		unregisterReceiver(receiver);
		super.onDestroy();

		if (adapter != null) {
			TieListAdapter.collectGarbage();
		}

		backButton = null;
		titleText = null;
		progressImage = null;
		progressAnim = null;
		tieDataLoader = null;
		topTies = null;
		tieList = null;
		proTies = null;
		sendButton = null;
		tieListView = null;
		adapter = null;
		tieRequester = null;
		tieDatabase = null;
		tag = null;
		handler = null;
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("ProductCommunityActivity", "start onResume()");

		progressAnim.start();

		// When subjects are already stored they are shown first through the paging path. Otherwise
		// the server is asked directly. Once the list is bound, resuming leaves it as it is.
		totalTieCount = tieDatabase.getSubjectCount();
		// totalTieCount is read before this check on every resume, because loadTies(1) compares
		// loadedTieCount with it to choose between store pages and server requests.
		if (adapter != null) {
			return;
		}
		if (totalTieCount > 0) {
			loadTies(1);
		} else {
			loadTies(0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug("ProductCommunityActivity", "start onStart()");
	}

	private TextView sendButton;;

}
