/*
 * Shows the current user's friend circle as an expandable list, grouped by the first letter of
 * each name's pinyin. onCreate starts the friend request through client. Its reply in
 * handleMessage (100170 or 100171) either replaces the cached friends in DatabaseManager or keeps
 * the old ones, and in both cases setupGroupList rebuilds the list from the database. After a
 * 100170 reply, saveLastRecordTime asks prefsClient for records newer than the last stored
 * message. The 100177 reply then stores those messages and caches any commenters not already
 * stored. The database is the shared state, and the list is drawn only from it.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.FriendGroupAdapter;
import com.zendera.bean.PageBean;
import com.zendera.bean.ProfileBean;
import com.zendera.bean.UserInfoBean;
import com.zendera.config.SessionState;
import com.zendera.control.MyFriendsControl;
import com.zendera.control.UserMainControl;
import com.zendera.database.DatabaseManager;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.zendera.util.PinyinHelper;
import com.zendera.util.SectionComparator;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <p/>
 * 类说明：
 * 页面加载时通过网络请求获取好友数据，保存到数据库后显示在分组列表上
 * <p/>
 */
public class MyFriendsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView progressImage;
    private AnimationDrawable loadingAnimation;
    private TextView txtTitle;
    private ImageView txtBack;
    private TextView noResultTextView;
    ExpandableListView expandList;

    private FriendGroupAdapter adapter;
    private Context mContext;
    private PinyinHelper pinyinHelper;
    private SectionComparator comparator;
    ArrayList mGroups;
    private DatabaseManager db;
    private MyFriendsControl client;
    private UserMainControl prefsClient;
    private ArrayList mFriendList;
    private ArrayList mMessageList;
    private ArrayList mMemberList;
    private String lastRecordTime;
    /**
     * Action string the toggle receiver is registered for in onCreate; because it is public and
     * static, other code can broadcast it without an instance.
     */
    public static String ACTION_EXPAND_GROUP = "expand.group.broadcast.action";
    /**
     * Built with this activity, registered in onCreate and unregistered in onDestroy, so the one
     * registration has one matching removal.
     */
    BroadcastReceiver updateRec = new MyFriendsGroupToggleReceiver(MyFriendsActivity.this);

    /**
     * 获取数据库的数据并更新列表
     */
    private void setupGroupList() {
        // Rebuilt from the database on each call, so whatever handleMessage has just written is
        // what gets shown.
        mGroups = db.getRootFriends();
        if (mGroups != null) {
            int size = mGroups.size();
            for (int i = 0; i < size; i++) {
                // The group's page index is passed as the parent friend id to getChildFriends, so
                // each group gets its members before sorting.
                int friendId = ((PageBean) mGroups.get(i)).getPageIndex();
                ((PageBean) mGroups.get(i)).setItems(db.getChildFriends(friendId));
            }
        }
        if (mGroups.size() > 0) {
            // 让没有信息栏隐藏
            noResultTextView.setVisibility(View.GONE);

            // 获取汉字转换成拼音的类
            pinyinHelper = PinyinHelper.getInstance();

            // 根据a-z进行排序源数据
            comparator = new SectionComparator();

            // Stores each group's section letter in its description. Example: a name whose pinyin
            // is "li" gets "L", while one whose pinyin starts with a digit fails the [A-Z] test
            // and gets "#".
            for (int i = 0; i < mGroups.size(); i++) {
                String nickName = ((PageBean) mGroups.get(i)).getName();
                String name = ((PageBean) mGroups.get(i)).getName();
                String pinyin = nickName.equals("") ? pinyinHelper
                        .getPinyin(name) : pinyinHelper
                        .getPinyin(nickName);
                // A pinyin string that is empty has no first character and goes to the "#" section.
                String firstChar = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                if (firstChar.matches("[A-Z]")) {
                    ((PageBean) mGroups.get(i)).setDescription(
                            firstChar.toUpperCase());
                } else {
                    ((PageBean) mGroups.get(i)).setDescription("#");
                }
            }
            // Sorted in place after every section letter is set, so the adapter below receives
            // groups already in SectionComparator order.
            Collections.sort(mGroups, comparator);

            // The animation started in onCreate is stopped on both branches, so it ends whether or
            // not any friends exist.
            loadingAnimation.stop();
            progressImage.setVisibility(View.GONE);
            // 设置分组列表
            expandList = (ExpandableListView) findViewById(R.id.expandlist);
            // A new adapter is built on each call rather than refreshing the old one, so every
            // reply replaces the whole list.
            adapter = new FriendGroupAdapter(mContext, mGroups);
            expandList.setAdapter(adapter);
            // Null removes the default expand arrow from each group row.
            expandList.setGroupIndicator(null);
            expandList.setSelection(0);
            expandList.setOnGroupClickListener(new MyFriendsGroupClickListener(
                    MyFriendsActivity.this));
            expandList.setOnChildClickListener(new MyFriendsChildClickListener(
                    MyFriendsActivity.this));
        } else {
            loadingAnimation.stop();
            progressImage.setVisibility(View.GONE);
            // 显示没有信息栏
            noResultTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 缓存留言的好友
     */
    private void cacheComments() {
        if (mMemberList != null) {
            for (int i = 0; i < mMemberList.size(); i++) {
                // Only members not yet stored are inserted, one per call, with flag 1. Friends
                // from the friend list are inserted with flag 0, and rows that already exist are
                // left as they are.
                if (db.getFriend(((UserInfoBean) mMemberList.get(i)).getId()) == null) {
                    ArrayList tempFriend = new ArrayList();
                    tempFriend.add(((UserInfoBean) mMemberList.get(i)));
                    db.insertFriends(tempFriend, 1);
                }
            }
        }
    }

    /**
     * 读取最后一条留言的时间并发送请求
     */
    private void saveLastRecordTime() {
        // Null when no message is stored yet; in that case a fixed early timestamp is sent
        // instead.
        lastRecordTime = db.getLatestMessageTime();
        Logger.debug("MyFriendsActivity", "最后一条记录的时间 = " + lastRecordTime);
        if (lastRecordTime != null) {
            prefsClient.loadMemberRecords(SessionState.userId, lastRecordTime);
        } else {
            prefsClient.loadMemberRecords(SessionState.userId, "2015-01-01 00:00:00");
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("MyFriendsActivity", "msg.what = " + msg.what);
        // Replies that arrive after onDestroy stop here, so no view or field nulled during
        // teardown is touched.
        if (destroyed) {
            return;
        }
        switch (msg.what) {
            case 100170:
                // The database is cleared only when the new list has entries, so an empty parse
                // keeps the cached friends instead of wiping them.
                mFriendList = JsonParser.parseFriendList(client.result);
                if (mFriendList.size() > 0) {
                    // 获取朋友圈数据正常时，清空数据库并重新插入最新数据
                    db.clearFriends();
                    // 缓存好友数据
                    db.insertFriends(mFriendList, 0);
                    // Order matters: clear first, then friends, then icons, so the stored friends
                    // match this reply alone.
                    db.insertFriendIcons(mFriendList);
                    // Starts the follow-up request on prefsClient, whose result is read by the
                    // 100177 branch below.
                    saveLastRecordTime();
                    // 更新页面数据
                    setupGroupList();
                    Logger.debug("MyFriendsActivity", "获取朋友圈数据成功");
                } else {
                    // 刷新页面
                    setupGroupList();
                    saveLastRecordTime();
                }
                break;
            // On 100171 the list is still drawn from whatever the database already holds.
            case 100171:
                setupGroupList();
                Logger.warn("MyFriendsActivity", "获取朋友圈数据失败");
                break;
            case 100174:
                Logger.warn("MyFriendsActivity", "上传留言成功");
                Toast.makeText(this, "留言发送成功！", Toast.LENGTH_SHORT).show();
                break;
            case 100175:
                Logger.warn("MyFriendsActivity", "上传留言失败");
                Toast.makeText(this, "留言发送失败！", Toast.LENGTH_SHORT).show();
                break;
            case 100177:
                // Both lists are parsed from the same prefsClient.result.
                mMessageList = JsonParser.parseMessageList(prefsClient.result);
                mMemberList = JsonParser.parseMemberList(prefsClient.result);

                // 处理好友发送的留言
                int size = mMessageList.size();
                // For each message, age becomes the matching local friend id, or the current user
                // id when there is no match. userId becomes the local friend id when getHeight
                // equals the current user, and getHeight otherwise. Example with current user 7:
                // if getHeight is 7 and the phone matches friend 12, age and userId are both 12;
                // with no match, age is 7 and userId is 0.
                for (int i = 0; i < size; i++) {
                    // 按手机号码查询本地好友，不存在时返回0
                    int localFriendId = db.getFriendIdByPhone(((ProfileBean) mMessageList.get(i))
                            .getBirthday());
                    // 本地不存在的时候
                    if (localFriendId == 0) {
                        ((ProfileBean) mMessageList.get(i)).setAge(SessionState.userId);
                    } else {
                        ((ProfileBean) mMessageList.get(i)).setAge(localFriendId);
                    }
                    // 获取userid
                    if (((ProfileBean) mMessageList.get(i)).getHeight() == SessionState.userId) {
                        ((ProfileBean) mMessageList.get(i)).setUserId(localFriendId);
                    } else {
                        ((ProfileBean) mMessageList.get(i)).setUserId(
                                ((ProfileBean) mMessageList.get(i)).getHeight());
                    }
                }
                // 更新留言之前先缓存评论的好友
                if (mMessageList.size() > 0) {
                    // Commenters are cached before their messages are stored, and only when at
                    // least one message came back.
                    cacheComments();
                    db.insertMessages(mMessageList);
                }
                Logger.debug("MyFriendsActivity", "获取到留言更新信息");
                break;
            case 100178:
                Logger.warn("MyFriendsActivity", "获取留言数据失败");
                break;
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent mIntent = new Intent();
                // Opens UserMainActivity2 explicitly and finishes, instead of returning to
                // whatever screen was below.
                mIntent.setClass(this, UserMainActivity2.class);
                startActivity(mIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);

        mContext = this;

        txtTitle = (TextView) findViewById(R.id.txtHeaderString);
        txtTitle.setText("朋友圈");
        txtBack = (ImageView) findViewById(R.id.back);
        txtBack.setOnClickListener(this);
        noResultTextView = (TextView) findViewById(R.id.friends_info);
        progressImage = (ImageView) findViewById(R.id.progress_anim);
        loadingAnimation = (AnimationDrawable) progressImage.getDrawable();
        loadingAnimation.start();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXPAND_GROUP);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(updateRec, filter);

        db = new DatabaseManager(getApplicationContext());
        client = new MyFriendsControl(mContext, handler);
        Logger.debug("MyFriendsActivity", "当前用户id = " + SessionState.userId);

        // prefsClient is created before the first request, because the 100170 branch calls
        // saveLastRecordTime, which uses it.
        prefsClient = new UserMainControl(this, handler);
        // 获取朋友圈好友列表
        client.loadFriends(SessionState.userId, "2015-01-01 00:00:00");
    }

    /**
     * 物理按钮点击事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)// 返回键
        {
            Intent mIntent = new Intent();
            mIntent.setClass(this, UserMainActivity2.class);
            startActivity(mIntent);
            finish();
        }
        // True is returned for every key, so all key presses are consumed here, not only back.
        return true;
    }

    /**
     * 释放界面的变量
     */
    @Override
    protected void onDestroy() {
        Logger.info("MyFriendsActivity", "onDestroy");
        if (handler != null) {
            // Drops queued messages and callbacks so nothing pending runs against this finished
            // screen.
            handler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(updateRec);
        super.onDestroy();
        progressImage = null;
        loadingAnimation = null;
        txtTitle = null;
        txtBack = null;
        noResultTextView = null;
        expandList = null;
        adapter = null;
        mContext = null;
        pinyinHelper = null;
        comparator = null;
        mGroups = null;
        db = null;
        client = null;
        handler = null;
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
