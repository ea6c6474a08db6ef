/*
 * Loads company profile, feature, event, article and contact data, caches the list data through
 * dbHelper and reports progress to the UI through Handler messages. Each public request method
 * starts one task thread, which sends a ConnectBean through netClient under a request code. The
 * constructor registers this object as the callback, so the reply arrives in insertItem or
 * setItemName keyed by that code. insertItem parses the reply with JsonParser, writes it to the
 * cache and then posts a message carrying the code and the raw reply. The list getters and count
 * methods read that cache back afterwards.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.CorporateEventsBean;
import com.zendera.bean.EnterpriseNewsBean;
import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *         企业风采控制类
 */
public final class EnterpriseControl extends BaseControl implements ItemCallback {
	/**
	 * Shared cache access comes through dbHelper from BaseControl; this class only parses
	 * replies and decides insert, update or replace.
	 */
	private Context context;
	private Handler handler;
	int pageIndex = 0;
	int pageSize = 0;

	public EnterpriseControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
	}

	// 按时间计算企业资讯的状态
	public static void computeEnterpriseStates(List<EnterpriseNewsBean> list) {
		// Sets pinned in place. An unread item (readCount 0) is pinned only while isWithinOneDay
		// accepts its time, and any item with reads is unpinned. A null list throws
		// NullPointerException.
		for (EnterpriseNewsBean bean : list) {
			if (bean.readCount == 0) {
				Logger.info("EnterpriseControl", "time : " + bean.time);
				bean.pinned = isWithinOneDay(bean.time);
				Logger.info("EnterpriseControl", "state : " + bean.pinned);
			} else {
				bean.pinned = false;
			}
		}
	}

	// 按时间计算企业事件的状态
	public static void computeEventStates(List<CorporateEventsBean> list) {
		// Same rule as computeEnterpriseStates, applied to events with viewCount as the read
		// measure.
		for (CorporateEventsBean bean : list) {
			if (bean.viewCount == 0) {
				Logger.info("EnterpriseControl", "time : " + bean.time);
				bean.pinned = isWithinOneDay(bean.time);
				Logger.info("EnterpriseControl", "state : " + bean.pinned);
			} else {
				bean.pinned = false;
			}
		}
	}

	public String formatState(boolean paramBoolean) {
		// Returns the newest cached time of the feature list, the list filled by codes 10003 and
		// 300261; formatTime is the matching method for events.
		return dbHelper.getLatestCompanyFeatureTime(paramBoolean);
	}

	// 请求企业简介数据
	public void requestAboutData() {
		Logger.info("EnterpriseControl", "Start requestEnterpriseAboutData.");
		// The profile task sends with code 10002. On success the reply is stored by
		// insertCompanyProfiles, and a failure arrives as 30024.
		new Thread(new EnterpriseProfileTask(this)).start();
		Logger.info("EnterpriseControl", " requestEnterpriseAboutData.");
	}

	// 企业文章详情请求
	public void getEnterpriseDetail(int id) {
		Logger.info("EnterpriseControl", "Start getEnterpriseDetail. id=" + id);
		// The detail reply (code 20003) is not cached, only forwarded; a failure arrives as 30013.
		new Thread(new EnterpriseContentTask(this, id)).start();
		Logger.info("EnterpriseControl", "End getEnterpriseDetail.");
	}

	// 更新企业列表数据
	public void updateEnterpriseData(int type, int request_code, int num, int page,
			String time) {
		Logger.info("EnterpriseControl", "Start updateEnterpriseData.");
		// The constructor call reorders the values (type lands in the task's num, num in its page,
		// page in its type), and the task's JSON keys shift them back. For example,
		// updateEnterpriseData(1, 300261, 20, 2, t) sends type=1, num=20, page=2 under request
		// code 300261.
		new Thread(new UpdateEnterpriseListTask(this, type, num, page, time,
				request_code)).start();
		Logger.info("EnterpriseControl", "End updateEnterpriseData.");
	}

	// 企业列表数据请求
	public void requestEnterpriseData(int num, int page, int type, String time) {
		Logger.info("EnterpriseControl", "Start requestEnterpriseData.");
		// The first argument is sent as "type" and is also the request code; the second is sent as
		// "num" and the third as "page". For example, requestEnterpriseData(10003, 20, 1, t) sends
		// type=10003, num=20, page=1, and the reply takes the 10003 feature branch.
		new Thread(new EnterpriseListTask(this, num, page, type, time)).start();
		Logger.info("EnterpriseControl", "End requestEnterpriseData.");
	}

	// 请求成功回调
	@Override
	public void insertItem(int responseKey, ExtraDataBean response) {
		// The reply must not be null, because it is dereferenced for this log before anything
		// else.
		Logger.info("EnterpriseControl",
				"Start onSuccess. result="
						+ response.getValue().toString());

		// The reply is kept in result and is also set as msg.obj. A code not listed in the switch
		// sends no message at all.
		result = response;
		Message msg = handler.obtainMessage();
		msg.what = responseKey;
		msg.obj = response;

		// Parsed once for all codes, but used only as the stored total for 10003 and 10001.
		int totalCount = JsonParser.parseRecordTotal(response);
		List tmp;
		List list1;
		List list2;
		List insert;
		List update;

		switch (responseKey) {
		case 20003:
			this.handler.sendMessage(msg);
			break;
		case 10002:
			List list = JsonParser.parseCompanyInfoList(response);
			dbHelper.insertCompanyProfiles(list);
			this.handler.sendMessage(msg);
			break;
		case 10003:
			tmp = JsonParser.parseEnterpriseNewsList(response);
			dbHelper.insertCompanyFeatures(tmp);
			dbHelper.updateCompanyFeatureTotal(totalCount);
			list1 = dbHelper.getFeatureImages();
			// Images are stored only when none are cached yet, so later 10003 pages leave the
			// stored images unchanged.
			if ((list1 == null) || (list1.size() == 0)) {
				list2 = JsonParser.parseImageList(response);
				dbHelper.insertFeatureImages(list2);
			}
			this.handler.sendMessage(msg);
			break;
		case 10001:
			List cultures = JsonParser
					.parseCorporateEvents(response);
			dbHelper.insertCompanyEvents(cultures);
			dbHelper.updateCompanyEventTotal(totalCount);
			this.handler.sendMessage(msg);
			break;
		case 300261:
			tmp = JsonParser.parseEnterpriseNewsList(response);
			list1 = JsonParser.parseImageList(response);
			// getId selects the mode: 0 merges the reply into the cached features, and 2 clears
			// them and stores the reply as it is. Any other value writes nothing and sends
			// nothing.
			if (response.getId() == 0) {
				list2 = dbHelper.getCompanyFeatures(0);
				insert = new ArrayList();
				update = new ArrayList();

				if ((tmp != null) && (tmp.size() > 0)) {
					Logger.info("EnterpriseControl", "tmp.size() : " + tmp.size());
					Logger.info("EnterpriseControl", "list.size() : "
							+ list2.size());

					// Each reply item is matched by id against every cached item. For example,
					// cached ids {5, 7} and reply ids {7, 9} give update [7] and insert [9].
					for (int i = 0; i < tmp.size(); i++) {
						boolean isUpdate = false;
						for (int j = 0; j < list2.size(); j++) {
							Logger.debug("EnterpriseControl", "tmp.get(i).id : "
									+ ((EnterpriseNewsBean) tmp.get(i)).id);
							Logger.verbose("EnterpriseControl", "list.get(j).id : "
									+ ((EnterpriseNewsBean) list2.get(j)).id);
							if (((EnterpriseNewsBean) tmp.get(i)).id == ((EnterpriseNewsBean) list2
									.get(j)).id) {
								isUpdate = true;
								break;
							}
							isUpdate = false;
						}

						if (isUpdate) {
							update.add(tmp.get(i));
						} else {
							insert.add(tmp.get(i));
						}
					}

					Logger.info("EnterpriseControl", "update.size() : "
							+ update.size());
					Logger.info("EnterpriseControl",
							"insert.size() : " + insert.size());

					dbHelper.insertCompanyFeatures(insert);
					dbHelper.updateCompanyFeatures(update);
					msg.what = 300261;
					// The list message is sent only when the reply had items, but the image update
					// below runs either way.
					this.handler.sendMessage(msg);
				}

				if ((list1 != null) && (list1.size() > 0)) {
					// A second Message is obtained because msg has already been handed to the
					// Handler; 300262 reports the image change separately from 300261.
					Message mg = handler.obtainMessage();
					dbHelper.updateFeatureImages(list1);
					mg.what = 300262;
					handler.sendMessage(mg);
				}
			} else if (response.getId() == 2) {
				// Replace mode clears the cache first, so afterwards it holds exactly the reply,
				// and the list message goes out even when the reply was empty.
				dbHelper.clearCompanyFeatures();
				dbHelper.insertCompanyFeatures(tmp);
				msg.what = 300261;
				this.handler.sendMessage(msg);

				if ((list1 != null) && (list1.size() > 0)) {
					Message mg = handler.obtainMessage();
					dbHelper.clearFeatureImages();
					dbHelper.insertFeatureImages(list1);
					mg.what = 300262;
					handler.sendMessage(mg);
				}
			}
			break;
		case 300251:
			List media = JsonParser.parseCorporateEvents(response);
			// The cached events are read before the mode check, even though replace mode does not
			// use them.
			List stories = dbHelper.getCompanyEvents(0);
			List update1 = new ArrayList();
			List insert1 = new ArrayList();

			// Unlike 300261, an empty reply sends no message in either mode. A non-empty reply
			// whose id is neither 0 nor 2 still sends one, without writing the cache.
			if ((media != null) && (media.size() > 0)) {
				if (response.getId() == 0) {
					Logger.info("EnterpriseControl", "tmp.size() : "
							+ media.size());
					Logger.info("EnterpriseControl", "list.size() : "
							+ stories.size());
					for (int i = 0; i < media.size(); i++) {
						boolean isUpdate = false;
						// Same id match as in the 300261 branch, applied to events.
						for (int j = 0; j < stories.size(); j++) {
							Logger.debug("EnterpriseControl", "tmp.get(i).id : "
									+ ((CorporateEventsBean) media.get(i)).id);
							Logger.verbose("EnterpriseControl", "list.get(j).id : "
									+ ((CorporateEventsBean) stories.get(j)).id);
							if (((CorporateEventsBean) media.get(i)).id == ((CorporateEventsBean) stories
									.get(j)).id) {
								isUpdate = true;
								break;
							}
							isUpdate = false;
						}

						if (isUpdate) {
							update1.add(media.get(i));
						} else {
							insert1.add(media.get(i));
						}
					}

					Logger.info("EnterpriseControl", "update.size() : "
							+ update1.size());
					Logger.info("EnterpriseControl",
							"insert.size() : " + insert1.size());

					dbHelper.insertCompanyEvents(insert1);
					dbHelper.updateCompanyEvents(update1);
				} else if (response.getId() == 2) {
					dbHelper.clearCompanyEvents();
					dbHelper.insertCompanyEvents(media);
				}
				this.handler.sendMessage(msg);
			}
			break;
		case 30071:
			ArrayList arrayList = JsonParser.parseContactList(response);
			dbHelper.insertContactUs(arrayList);
			this.handler.sendMessage(msg);
			break;
		default:
			break;
		}

		Logger.info("EnterpriseControl", "Start onSuccess.");
	}

	@Override
	public void updateItemRange(int requestCode, ExtraDataBean response, int index, int type) {
	}

	@Override
	public void setItemName(int responseKey, String message) {
		Logger.info("EnterpriseControl", "Start onFail.");
		Message msg = this.handler.obtainMessage();

		// Only 10002 (gives 30024), 10001 (30025), 10003 (30026) and 20003 (30013) get their own
		// failure code. Any other code, including 300261, 300251 and 30071, posts what 0 with the
		// error text.
		if (responseKey == 10002) {
			msg.what = 30024;
		} else if (responseKey == 10001) {
			msg.what = 30025;
		} else if (responseKey == 10003) {
			msg.what = 30026;
		} else if (responseKey == 20003) {
			msg.what = 30013;
		}

		msg.obj = message;
		this.handler.sendMessage(msg);
		Logger.info("EnterpriseControl", "End onFail.");
	}

	public String formatTime(boolean paramBoolean) {
		return dbHelper.getLatestCompanyEventTime(paramBoolean);
	}

	public List getEventsList(int where) { 
		// Returns cached features rather than events: the table filled by 10003 and 300261, with
		// where passed to dbHelper unchanged.
		return dbHelper.getCompanyFeatures(where);
	}

	public int getCount(int paramInt) {
		// 10003 returns the feature total; every other code, not just 10001, returns the event
		// total.
		if (paramInt == 10003) {
			return dbHelper.getCompanyFeatureTotal();
		}
		return dbHelper.getCompanyEventTotal();
	}

	public List getCorporateEventsList(int where) {
		Logger.info("EnterpriseControl", "Start getCorporateEventsList.");
		// Reads the cached events that the 10001 and 300251 branches fill.
		return dbHelper.getCompanyEvents(where);
	}
}
