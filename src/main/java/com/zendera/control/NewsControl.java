/*
 * Keeps a local news cache in step with the server. The load and update methods start tasks on new
 * threads, and insertItem parses each reply and writes it through the inherited dbHelper before
 * telling the handler. Reads such as getNewsList, getNewsCount and getNewsText go straight to the
 * database, while getCachedNews parses the last reply kept in result. For update replies, the
 * reply's id decides whether the cache is merged or replaced.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.HealthNewsBean;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class NewsControl extends BaseControl implements ItemCallback {

	private Context context;
	private Handler handler;

	public NewsControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
	}

	/**
	 * retries为0的记录根据time重新判断loaded，其余记录一律置为未加载。
	 */
	public static void refreshFlags(List records) {
		if (records == null || records.size() == 0)
			return;

		for (Object news: records) {
			HealthNewsBean healthNews = (HealthNewsBean) news;

			if (healthNews.retries == 0)
				healthNews.loaded = isWithinOneDay(healthNews.time);
			else
				healthNews.loaded = false;
		}
	}

	/**
	 * Splits the fetched records in tmp by id against the cached records in list. An id that is
	 * already cached goes to update, and a new one goes to insert; both batches are then written.
	 * For example, cached ids 1, 2 and fetched ids 2, 3 give update [2] and insert [3]. Nothing is
	 * written when tmp is null or empty, and otherwise list must be non-null.
	 */
	private void splitAndSaveNews(List list, List tmp) {

		List update = new ArrayList();
		List insert = new ArrayList();
		boolean fromtag = false;
		if (tmp != null && tmp.size() > 0) {
			Logger.info("NewsControl", "tmp.size() : " + tmp.size());
			Logger.info("NewsControl", "list.size() : " + list.size());
			for (int i = 0; i < tmp.size(); i++) {
				// Reset for each fetched record so that a match does not carry over to the next
				// one.
				fromtag = false;
				for (int j = 0; j < list.size(); j++) {
					Logger.debug("NewsControl",
							"tmp.get(i).id : "
									+ ((HealthNewsBean) tmp.get(i)).id);
					Logger.verbose("NewsControl",
							"list.get(j).id : "
									+ ((HealthNewsBean) list.get(j)).id);

					if (((HealthNewsBean) tmp.get(i)).id == ((HealthNewsBean) list
							.get(j)).id) {
						fromtag = true;
						break;
					}
				}
				if (fromtag) {
					update.add((HealthNewsBean) tmp.get(i));
				} else {
					insert.add((HealthNewsBean) tmp.get(i));
				}
			}
			Logger.info("NewsControl", "update.size() : " + update.size());
			Logger.info("NewsControl", "insert.size() : " + insert.size());
			dbHelper.insertNews(insert);
			dbHelper.updateNews(update);
			return;
		}
	}

	/**
	 * 返回新闻纪录的最新或最早时间
	 */
	public final String getNewsText(int id, boolean isHealthNews) {
		return dbHelper.getLatestNewsTime(id, isHealthNews);
	}

	/**
	 * 读取新闻列表
	 */
	public final List getNewsList(int code, int index) {
		return dbHelper.getNews(code, index);
	}

	public final void fetchNewsDetail(int id) {
		Logger.info("NewsControl", "Start getNewsDetail. id=" + id);

		new Thread(new NewsDetailTask(this, id)).start();

		Logger.info("NewsControl", "End getNewsDetail.");
	}

	/**
	 * The arguments reach the task in a different order, with rid moved last. rid, not code,
	 * becomes the request id that insertItem sees, such as 300141 or 300142.
	 */
	public final void updateNewsList(int code, int rid, int num, int page,
			String time) {
		new Thread(new NewsListUpdateTask(this, code, num, page, time, rid))
				.start();
	}

	public final void loadNewsList(int code, int num, int page, String time) {
		// Here code doubles as the request id, so a load of type 10005 comes back to insertItem as
		// rid 10005.
		new Thread(new NewsListLoadTask(this, code, num, page, time)).start();
	}

	@Override
	public final void insertItem(int rid, ExtraDataBean data) {
		
		Message msg = handler.obtainMessage();
		result = data;		
		List list = new ArrayList();
		List newlist = new ArrayList();
		switch (rid) {
		case 10004:
		case 10005:
			// Plain loads insert every parsed record without checking ids. They then store the
			// server's record total for this type, so getNewsCount can read it.
			list = JsonParser.parseNoticeList(data, rid);
			dbHelper.insertNews(list);
			final int total = JsonParser.parseRecordTotal(data);
			dbHelper.updateNewsTotal(rid, total);
			msg.what = rid;
			handler.sendMessage(msg);
			break;

		case 20003:
			msg.what = rid;
			handler.sendMessage(msg);
			break;
		case 300141:
			newlist = JsonParser.parseNoticeList(data, 10005);
			if (newlist != null && newlist.size() > 0) {
				msg.what = 300141;
				// A reply id of 0 merges into the cache and 2 wipes and refills it. Any other id
				// stores nothing, though the handler is still told. When the parsed list is empty,
				// nothing is stored or sent.
				if (data.getId() == 0) {
					// 读取本地缓存的新闻
					list = dbHelper.getNews(10005, 0);
					// 和刚获取到的数据进行比较，
					// 拆分包含的和不包含的数据，更新和插入数据库表
					splitAndSaveNews(list, newlist);
				} else if (data.getId() == 2) {
					// 清空原有的缓存，全部插入重新获取到的数据
					dbHelper.clearNews();
					dbHelper.insertNews(newlist);
				}
				handler.sendMessage(msg);
			}
			break;
		// Same handling as 300141, but for type 10004 news.
		case 300142:
			newlist = JsonParser.parseNoticeList(data, 10004);
			if (newlist != null && newlist.size() > 0) {
				msg.what = 300142;
				if (data.getId() == 0) {
					// 读取本地缓存的新闻
					list = dbHelper.getNews(10004, 0);
					// 和刚获取到的数据进行比较，
					// 拆分包含的和不包含的数据，更新和插入数据库表
					splitAndSaveNews(list, newlist);
				} else if (data.getId() == 2) {
					// 清空原有的缓存，全部插入重新获取到的数据
					dbHelper.clearNews();
					dbHelper.insertNews(newlist);
				}
				handler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void updateItemRange(int rid, ExtraDataBean seq, int startAt, int nItem) {

	}

	@Override
	public final void setItemName(int rid, String data) {
		Logger.info("NewsControl", "Start onFail.");
		Logger.info("NewsControl", "requestID = " + rid + "String =" + data);

		Message msg = handler.obtainMessage();

		// Only the three plain requests have failure codes, so update ids 300141 and 300142 fail
		// with what 0. The text is attached in every case.
		switch (rid) {
		case 10005:
			msg.what = 30011;
			break;
		case 10004:
			msg.what = 30012;
			break;
		case 20003:
			msg.what = 30013;
			break;
		}
		msg.obj = data;
		handler.sendMessage(msg);
		Logger.info("NewsControl", "End onFail.");
	}

	/**
	 * 从最近一次返回的数据中解析新闻列表
	 */
	public final synchronized List getCachedNews(int rId) {
		// result must already hold a reply, so call this only after a success. The stored reply is
		// parsed again on every call.
		Logger.info("NewsControl", result.getValue().toString());
		return JsonParser.parseNoticeList(result, rId);
	}

	/**
	 * 本地新闻标记为已读
	 */
	public final void deleteNews(int type) {
		dbHelper.markNewsRead(type);
	}

	public final int getNewsCount(int code) {
		return dbHelper.getNewsTotal(code);
	}
	
	public final int getNewsState(int ids){
		return dbHelper.countNews(ids);
	}
}
