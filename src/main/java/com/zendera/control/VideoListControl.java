/*
 * Control for the video list screens that keeps three video types (0, 1 and 2) in step between the
 * server and a local database. requestVideoPage and checkUpdate each start a worker thread whose
 * request carries a packet index as its code. The reply arrives in insertItem, which parses the
 * video list and total, writes them through dbHelper and posts a result message to the Handler.
 * Page loads (10008 to 10010) insert rows and save the server total per type, while update checks
 * (100085, 100095, 100105) sync or replace the stored rows. The getters read counts and lists back
 * from the database or from the last page reply kept per type.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.VideoItem;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class VideoListControl extends BaseControl implements ItemCallback {
    private Context context = null;

    private Handler handler = null;

    /**
     * Last page reply for type 0, replaced by insertItem on code 10008 and parsed by
     * getTypeZeroVideos. It starts as an empty bean, so it is never null.
     */
    private ExtraDataBean typeZeroBeans = null;

    private ExtraDataBean typeOneBeans = null;

    private ExtraDataBean typeTwoBeans = null;

    public VideoListControl(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.netClient.setCallback(this);
        this.typeZeroBeans = new ExtraDataBean();
        this.typeOneBeans = new ExtraDataBean();
        this.typeTwoBeans = new ExtraDataBean();
    }

    /**
     * Sets unread on each item in place: type 0 items are unread when isWithinOneDay holds for
     * their time, and items of every other type are marked read.
     */
    public static void updateVideoStates(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            VideoItem videoItem = (VideoItem) it.next();
            if (videoItem.type == 0) {
                Logger.info("VideoListControl", "time : " + videoItem.time);
                videoItem.unread = isWithinOneDay(videoItem.time);
                Logger.info("VideoListControl", "state : " + videoItem.unread);
            } else {
                videoItem.unread = false;
            }
        }
    }

    /**
     *  根据服务端的返回的数据列表，分别插入,更新数据库视频数据表
     */
    private void syncVideoList(List dbVideoList, List socVideoList) {
        List updateList = new ArrayList();
        List insertList = new ArrayList();
        // A null or empty server list returns before the database is touched. dbVideoList must be
        // non-null once the server list has items.
        if (socVideoList == null || socVideoList.size() <= 0) {
            return;
        }
        Logger.info("VideoListControl", "tmp.size() : " + socVideoList.size());
        Logger.info("VideoListControl", "list.size() : " + dbVideoList.size());
        int i = 0;
        // For each server item, scans the stored list for the same id; a match goes to the update
        // list and no match goes to the insert list. For example, server ids 1, 2, 3 against
        // stored ids 2 and 5 give update [2] and insert [1, 3], and stored id 5 is left alone. The
        // cost is server size times stored size.
        while (i < socVideoList.size()) {
            boolean isExists = false;
            for (int j = 0; j < dbVideoList.size(); j++) {
                Logger.verbose("VideoListControl", "tmp.get(i).id : " + ((VideoItem)socVideoList.get(i)).id);
                Logger.debug("VideoListControl", "list.get(j).id : " + ((VideoItem)dbVideoList.get(j)).id);
                if (((VideoItem)socVideoList.get(i)).id == ((VideoItem)dbVideoList.get(j)).id) {
                    isExists = true;
                    break;
                }
            }

            if (isExists) {
                updateList.add((VideoItem)socVideoList.get(i));
            } else {
                insertList.add((VideoItem)socVideoList.get(i));
            }
            i++;
        }
        Logger.info("VideoListControl", "update.size() : " + updateList.size());
        Logger.info("VideoListControl", "insert.size() : " + insertList.size());
        // Inserts run before updates; both lists hold only server items, so no stored row is
        // deleted here.
        this.dbHelper.insertVideos(insertList);
        this.dbHelper.updateVideos(updateList);
    }

    /**
     * Returns the server total saved by updateVideoTotal for type 0, not the stored row count.
     */
    public final int getTypeZeroCount() {
        return this.dbHelper.getVideoTotal(0);
    }

    public final String getTimeLabel(int timeType, boolean flag) {
        return this.dbHelper.getLatestVideoTime(timeType, flag);
    }

    /**
     * Reads stored videos of one type from a start position; the update-check sync uses start 0 to
     * get the stored list.
     */
    public final List getVideoList(int type, int startPosition) {
    	return this.dbHelper.getVideos(type, startPosition);
    }

    /**
     * 标记视频为已读
     */
    public final void recordView(int videoId) {
        this.dbHelper.markVideoRead(videoId);
    }

    /**
     * startPos is sent as page and pageSize as size.
     */
    public final void checkUpdate(int type, int packetIndex, int startPos, int pageSize, String time) {
        Logger.info("VideoListControl", "hasUpdate enter");
        Logger.info("VideoListControl", "time : " + time);
        JSONObject jSONObject = new JSONObject();
        // Each check runs on its own thread; the reply arrives under packetIndex.
        new Thread(new VideoPageListRequest(this, jSONObject, type, pageSize, startPos, time, packetIndex)).start();
    }

    /**
     * Loads one page for the type chosen by packetIndex (10008, 10009 or 10010); pageSize becomes
     * size and startPos becomes page.
     */
    public final void requestVideoPage(int packetIndex, int startPos, int pageSize, String time) {
        JSONObject jSONObject = new JSONObject();
        new Thread(new NewVideoPageListRequest(this, packetIndex, jSONObject, pageSize, startPos, time)).start();
    }

    @Override
    public final void insertItem(int packetIndex, ExtraDataBean extraDataBean) {
        // A null reply goes to setItemName, which sends the failure code for page loads.
        if (extraDataBean == null) {
            setItemName(packetIndex, "数据异常！");
            return;
        }
        // List and total are parsed once here for every code; the update-check cases ignore the
        // total.
        List videoList = JsonParser.parseVideoList(extraDataBean);
        Message msg = this.handler.obtainMessage();
        int total = JsonParser.parseTotalCount(extraDataBean);
        int resultCode;
        switch (packetIndex) {
        	// Each page load keeps the reply for the getters, inserts the parsed videos and saves
        	// the server total for its type. It then sends the code with a trailing 1: 10008 gives
        	// 100081, 10009 gives 100091, and 10010 gives 100101.
        	case 10008:
        		this.typeZeroBeans = extraDataBean;
                this.dbHelper.insertVideos(videoList);
                this.dbHelper.updateVideoTotal(0, total);
                resultCode = 100081;
                msg.what = resultCode;
                this.handler.sendMessage(msg);
        		break;
        	case 10009:
        		this.typeOneBeans = extraDataBean;
                this.dbHelper.insertVideos(videoList);
                this.dbHelper.updateVideoTotal(1, total);
                resultCode = 100091;
                msg.what = resultCode;
                this.handler.sendMessage(msg);
        		break;
        	case 10010:
        		this.typeTwoBeans = extraDataBean;
                this.dbHelper.insertVideos(videoList);
                this.dbHelper.updateVideoTotal(2, total);
                resultCode = 100101;
                msg.what = resultCode;
                this.handler.sendMessage(msg);
        		break;
        	// 100085, 100095 and 100105 are update checks for types 0, 1 and 2. Id 0 syncs against
        	// stored rows, id 2 clears that type's rows and reinserts, and an empty list sends no
        	// message.
        	case 100085:
        		msg.what = 100085;
                if (videoList != null) {
                    if (videoList.size() > 0) {
                        // An id other than 0 or 2 changes no rows but still sends the message.
                        if (extraDataBean.getId() == 0) {
                            this.syncVideoList(this.dbHelper.getVideos(0, 0), videoList);
                        } else if (extraDataBean.getId() == 2) {
                            this.dbHelper.clearVideos(0);
                            this.dbHelper.insertVideos(videoList);
                        }
                        this.handler.sendMessage(msg);
                    }
                }
        		break;
        	case 100095:
        		msg.what = 100095;
        		if (videoList != null && videoList.size() > 0) {
                    if (extraDataBean.getId() == 0) {
                    	this.syncVideoList(this.dbHelper.getVideos(1, 0), videoList);
                    } else if (extraDataBean.getId() == 2) {
                        this.dbHelper.clearVideos(1);
                        this.dbHelper.insertVideos(videoList);
                    }
                    this.handler.sendMessage(msg);
                }
        		break;
        	case 100105:
        		msg.what = 100105;
        		if (videoList != null && videoList.size() > 0) {
                    if (extraDataBean.getId() == 0) {
                    	this.syncVideoList(this.dbHelper.getVideos(2, 0), videoList);
                    } else if (extraDataBean.getId() == 2) {
                        this.dbHelper.clearVideos(2);
                        this.dbHelper.insertVideos(videoList);
                    }
                    this.handler.sendMessage(msg);
                }
        		break;
        }
    }

    @Override
    public final void updateItemRange(int packetIndex, ExtraDataBean extraDataBean, int startPos, int count) {
    }

    @Override
    public final void setItemName(int packetIndex, String msg) {
        Message msgType = this.handler.obtainMessage();
        // Page-load failures map 10008, 10009 and 10010 to 100082, 100092 and 100102, and the
        // message text is not forwarded. Other codes send the message with what as obtainMessage
        // left it.
        switch (packetIndex) {
        	case 10008:
        		msgType.what = 100082;
        		break;
        	case 10009:
        		msgType.what = 100092;
        		break;
        	case 10010:
        		msgType.what = 100102;
        		break;
        }
        this.handler.sendMessage(msgType);
    }

    /**
     * Server total saved for type 1, as with getTypeZeroCount.
     */
    public final int getTypeOneCount() {
        return this.dbHelper.getVideoTotal(1);
    }

    /**
     * 获取某个类型的视频数
     */
    public final int getTypeCount(int type) {
        // Counts the stored rows; getType*Count reads the server total saved by updateVideoTotal.
        return this.dbHelper.countVideos(type);
    }

    /**
     * Server total saved for type 2.
     */
    public final int getTypeTwoCount() {
        return this.dbHelper.getVideoTotal(2);
    }

    /**
     * Parses the last type 0 page reply kept in memory, not the database.
     */
    public final List getTypeZeroVideos() {
        return JsonParser.parseVideoList(this.typeZeroBeans);
    }

    public final List getTypeOneVideos() {
        return JsonParser.parseVideoList(this.typeOneBeans);
    }

    /**
     * The size log requires parseVideoList to return a non-null list here.
     */
    public final List getTypeTwoVideos() {
        List parseVideoList = JsonParser.parseVideoList(this.typeTwoBeans);
        Logger.info("VideoListControl", "mFourSeasonsVideoBeans : " + parseVideoList.size());
        return parseVideoList;
    }
}
