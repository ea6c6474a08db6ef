/*
 * Reads and writes a local SQLite store of user info, friends, messages, subjects with their
 * images, videos, news, knowledge articles, company features, events, feature images, products and
 * contact entries. One instance holds a database handle taken from the shared DatabaseHelper; the
 * query and write methods are synchronized on the instance, reopen the handle when it is null or
 * closed, run one query or one batch, and print and swallow SQLExceptions so callers get an empty
 * or default result instead. Read methods copy cursor columns into bean setters whose names often
 * differ from the columns, and the matching write methods use the same pairing in reverse. Several
 * queries filter on SessionState.userId, so that id must be set before friend or message methods
 * run.
 */
package com.zendera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.zendera.bean.CompanyInfoBean;
import com.zendera.bean.CorporateEventsBean;
import com.zendera.bean.EnterpriseNewsBean;
import com.zendera.bean.ExchangeProduct;
import com.zendera.bean.HealthKnowledgeBean;
import com.zendera.bean.HealthNewsBean;
import com.zendera.bean.PageBean;
import com.zendera.bean.PageImgBean;
import com.zendera.bean.ProductBean2;
import com.zendera.bean.ProductDetailBean;
import com.zendera.bean.ProfileBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.bean.UserInfoBean;
import com.zendera.bean.VideoItem;
import com.zendera.bean.VoteBean;
import com.zendera.config.SessionState;
import com.zendera.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DatabaseManager {

	/**
	 * Shared handle used by every query and write. Methods that update SUBJECT or USER_INFO close
	 * it when they finish, so the next call reopens it through the helper; close() sets it to
	 * null.
	 */
	private SQLiteDatabase db = null;

	/**
	 * Obtained from DatabaseHelper.getInstance, so managers built from the same context share one
	 * helper. close() closes and nulls it, after which this manager can no longer reopen its
	 * handle.
	 */
	private DatabaseHelper dbHelper = null;
    
	
	/**
	 * Tries a writable handle first; if getWritableDatabase throws, the handle from
	 * getReadableDatabase is kept instead. Methods replace it later only when it is null or no
	 * longer open.
	 */
	public DatabaseManager(Context context) {
		super();
		this.dbHelper = DatabaseHelper.getInstance(context);
		try{
			this.db = this.dbHelper.getWritableDatabase();
		}catch(Exception e){
			this.db = this.dbHelper.getReadableDatabase();
		}
	}
	  
	/**
	 * Counts SUBJECT rows by selecting every row and reading the cursor size, so all subject types
	 * are included. Returns 0 for an empty table or when the query throws.
	 */
	public synchronized int getSubjectCount(){
		int count = 0;
		try{
			// This null-or-closed guard is repeated at the top of the methods below; it is what
			// lets the update methods close the handle without breaking the next caller.
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			String queryPagePic = "select * from SUBJECT";
			Cursor cursor = db.rawQuery(queryPagePic, null);
			if(cursor.getCount() > 0){
				count = cursor.getCount();
				cursor.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}

		return count;
	}
		
	/**
	 * Counts messages in the conversation with friendId that belong to the session user, arrived
	 * after time and were not sent by that user. Only time travels as a bound argument; the ids
	 * are placed in the SQL text.
	 */
	public synchronized int getNewMessageCount(int friendId, String time){
		int count = 0;
		String selectUserInfoSql = "select FRIEND_ID from MESSAGE  where FRIEND_ID = "+friendId+" and MESSAGE_TIME > ? and USER_ID = "+SessionState.userId+" and FROMWHO != "+SessionState.userId;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserInfoSql, new String[]{String.valueOf(time)});
			if(cursor.getCount() > 0)
			{
				count = cursor.getCount();
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Looks up the session user's friend stored under the given phone. If several rows match, the
	 * loop keeps overwriting friendId, so the last row in cursor order wins; with rows 5 then 9
	 * the result is 9. Returns 0 when nothing matches.
	 */
	public synchronized int getFriendIdByPhone(String phone){
		int friendId=0;
		String selectUserInfoSql = "select * from FRIENDS where phone = ? and USER_ID = "+SessionState.userId;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserInfoSql, new String[]{String.valueOf(phone)});
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					friendId = cursor.getInt(cursor.getColumnIndex("FRIEND_ID"));
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return friendId;
	}
	
	/**
	 * Rebuilds a user record from USER_INFO using the same column-to-setter pairing that
	 * insertUserInfo writes: USER_ID goes to sortOrder, ADDRESS to fax, CITY to website, USER_ICON
	 * to title, NICK_NAME to subtitle, HAS_MSG to shopId and so on. Returns null when no row has
	 * this id; with several rows the last one wins.
	 */
	public synchronized ShopDetailBean getUserInfo(int userId){
		Logger.debug("DataBaseManager", "查询用户信息");
		String selectUserSql = "select * from USER_INFO where USER_ID = "+userId;
		ShopDetailBean shopDetailUserBean = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					// A new bean per row means only the values of the final row survive after the
					// loop.
					shopDetailUserBean = new ShopDetailBean();
					int queryUserId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
					String address = cursor.getString(cursor.getColumnIndex("ADDRESS"));
					String city = cursor.getString(cursor.getColumnIndex("CITY"));
					String userIcon = cursor.getString(cursor.getColumnIndex("USER_ICON"));
					String userSex = cursor.getString(cursor.getColumnIndex("USER_SEX"));
					int userGrade= cursor.getInt(cursor.getColumnIndex("USER_GRADE"));
					String nickName = cursor.getString(cursor.getColumnIndex("NICK_NAME"));
					String userJob = cursor.getString(cursor.getColumnIndex("USER_JOB"));
					String userAge = cursor.getString(cursor.getColumnIndex("USER_AGE"));
					String userPhone = cursor.getString(cursor.getColumnIndex("USER_PHONE"));
					int hasMsg = cursor.getInt(cursor.getColumnIndex("HAS_MSG"));
					String contectPhone = cursor.getString(cursor.getColumnIndex("CONTECT_PHONE"));

					shopDetailUserBean.setSortOrder(queryUserId);
					shopDetailUserBean.setFax(address);
					shopDetailUserBean.setWebsite(city);
					shopDetailUserBean.setTitle(userIcon);
					shopDetailUserBean.setAddress(userSex);
					shopDetailUserBean.setLevel(userGrade);
					shopDetailUserBean.setSubtitle(nickName);
					shopDetailUserBean.setEmail(userJob);
					shopDetailUserBean.setPhone(userAge);
					shopDetailUserBean.setShopName(userPhone);
					shopDetailUserBean.setShopId(hasMsg);
					shopDetailUserBean.setRemark(contectPhone);
		
					cursor.moveToNext();
				}
				cursor.close();				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return shopDetailUserBean;
	}
	
	/**
	 * Returns one TIME value for the given video type: the newest when desc is true, the oldest
	 * when false. DISTINCT plus the ordering puts the wanted value in the first row, and the loop
	 * breaks after reading it. Returns null when no video of that type is cached.
	 */
	public synchronized String getLatestVideoTime(int type, boolean desc)
	{
		String sql = null;
		if(desc == true)
		{
			sql = "SELECT DISTINCT TIME FROM " +"VIDEO_LIST" + " WHERE TYPE = "+type+" ORDER BY TIME DESC";	
		}
		else
		{
			sql = "SELECT DISTINCT TIME FROM " +"VIDEO_LIST" + " WHERE TYPE = "+type+" ORDER BY TIME ASC";
		}
		String result = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getString(cursor.getColumnIndex("TIME"));
					Logger.info("DataBaseManager", "time : "+ result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
		
	/**
	 * Same newest-or-oldest lookup as the video version, over all PRODUCT_LIST rows since products
	 * carry no type filter here.
	 */
	public synchronized String getLatestProductTime(boolean desc)
	{
		String sql = null;
		if(desc == true)
		{
			sql = "SELECT DISTINCT TIME FROM " +"PRODUCT_LIST"  +" ORDER BY TIME DESC";	
		}
		else
		{
			sql = "SELECT DISTINCT TIME FROM " +"PRODUCT_LIST"  +" ORDER BY TIME ASC";
		}
		String result = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getString(cursor.getColumnIndex("TIME"));
					Logger.info("DataBaseManager", "time : "+ result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Records that the session user played a video detail. A constraint violation on the insert is
	 * caught inside the transaction, so setTransactionSuccessful still runs and the transaction
	 * commits without the row.
	 */
	public synchronized void insertPlayVideoHistory(int videoId,int detailId)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			// The transaction pattern used by the batch writers: the success mark is reached only
			// if nothing escapes the try block, and the finally block's endTransaction commits
			// marked work or rolls back everything otherwise.
			db.beginTransaction(); 
			ContentValues values = new ContentValues();
			values.put("USER_ID", SessionState.userId);
			values.put("VIDEO_ID", videoId);
			values.put("DETAIL_ID",detailId);
			try {
				db.insert("PLAY_VIDEO_HISTORY", null, values);
			}
			catch (SQLiteConstraintException e){
				e.printStackTrace();
			}
			
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}

	}
	
	/**
	 * Overwrites the cached SUBJECT row whose SUBJECT_ID equals the bean's id. The bean fields map
	 * as in insertSubjects: desc to ICON_PATH, brand to PERSON_NAME, cover to SUBJECT_PHONE, price
	 * to SUBJECT_TITLE, count to likes, stock to comments, spec to UPDATE_TIME and remark to
	 * content. SUBJECT_TIME and IMAGE_LEN are left as they were, and SUBJECT_TYPE is replaced by
	 * type.
	 */
	public synchronized void updateSubject(ProductDetailBean subjectBean,int type){

		String iconPath = subjectBean.getDesc();
		String personName = subjectBean.getBrand();
		String subjectPhone = subjectBean.getCover();
		String subjectTitle = subjectBean.getPrice();
		int subjectLikes = subjectBean.getCount();
		int subjectComments = subjectBean.getStock();
		String updateTime = subjectBean.getSpec();
		String subjectContent = subjectBean.getRemark();
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("ICON_PATH", iconPath);
			values.put("PERSON_NAME", personName);
			values.put("SUBJECT_PHONE", subjectPhone);
			values.put("SUBJECT_TITLE", subjectTitle);
			values.put("SUBJECT_CONTENT", subjectContent);
			values.put("SUBJECT_TYPE", type);
			values.put("SUBJECT_DZ", subjectLikes);
			values.put("SUBJECT_PL", subjectComments);
			values.put("UPDATE_TIME", updateTime);
			// update returns the number of matched rows; 0 means the subject is not cached and
			// nothing is inserted in its place.
			int rows = db.update("SUBJECT", values, "SUBJECT_ID=?", new String[]{subjectBean.getId()+""});
			Logger.debug("DataBaseManager", "更新条数 = "+rows);
			// Closing here leaves db closed; the next method call reopens it through its guard.
			db.close();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Refreshes only the like count, comment count and update time of one subject, taken from the
	 * ProductBean2 fields count, total and extra, the same fields getSubject fills from these
	 * columns.
	 */
	public synchronized void updateSubjectStats(ProductBean2 stats){

		int subjectLikes = stats.getCount();
		int subjectComments = stats.getTotal();
		String updateTime = stats.getExtra();
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("SUBJECT_DZ", subjectLikes);
			values.put("SUBJECT_PL", subjectComments);
			values.put("UPDATE_TIME", updateTime);
			int rows = db.update("SUBJECT", values, "SUBJECT_ID=?", new String[]{stats.getId()+""});
			Logger.debug("DataBaseManager", "更新条数 = "+rows);
			db.close();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts one user record, writing the bean through the pairing getUserInfo reads back;
	 * USER_ID comes from sortOrder. Unlike the list inserts there is no inner catch, so a
	 * SQLException thrown here skips the success mark and the insert is rolled back.
	 */
	public synchronized void insertUserInfo(ShopDetailBean shopDetailUserBean)
	{
		//得到数据库
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			//上锁，开启一个新的事务
			db.beginTransaction(); 
			ContentValues values = new ContentValues();
			values.put("USER_ID", shopDetailUserBean.getSortOrder());
			values.put("ADDRESS", shopDetailUserBean.getFax());
			values.put("CITY", shopDetailUserBean.getWebsite());
			values.put("USER_ICON", shopDetailUserBean.getTitle());
			values.put("USER_SEX", shopDetailUserBean.getAddress());
			values.put("USER_GRADE", shopDetailUserBean.getLevel());
			values.put("NICK_NAME", shopDetailUserBean.getSubtitle());
			values.put("USER_JOB", shopDetailUserBean.getEmail());
			values.put("USER_AGE", shopDetailUserBean.getPhone());
			values.put("USER_PHONE", shopDetailUserBean.getShopName());
			values.put("HAS_MSG", shopDetailUserBean.getShopId());
			values.put("CONTECT_PHONE", shopDetailUserBean.getRemark());
			
			db.insert("USER_INFO", null, values);
			
			//成功
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
		
	/**
	 * Stores the session user's friends, tagging each row with fatherType. A single ContentValues
	 * is reused for all friends; every key is put on each pass, so no value from the previous
	 * friend carries over. Note the pairing: avatar goes to NAME, name to IHTIME and email to
	 * FRIEND_ICON, which getChildFriends and getRootFriends read back.
	 */
	public synchronized void insertFriends(ArrayList friendList,int fatherType){
		
		Logger.debug("DataBaseManager", "插入新朋友数据");
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 

			ContentValues values = new ContentValues();	
    		for(Iterator it = friendList.iterator();it.hasNext();){
    			UserInfoBean d = (UserInfoBean)it.next();  
    			values.put("USER_ID", SessionState.userId);
				values.put("FRIEND_ID", d.getId());
				values.put("PHONE", d.getPhone());
    			values.put("NAME", d.getAvatar());
    			values.put("IHTIME", d.getName());
    			values.put("FRIEND_ICON", d.getEmail());
    			values.put("FATHER_TYPE", fatherType);
    			values.put("RECOMMENT", d.getRecommended());
    			// a friend whose father is the current user is stored as a root friend
    			if(d.getStatus() == SessionState.userId){
    				values.put("FATHER_ID", 0);
    			}else{
    				// With session user 7, a friend whose status is 7 is stored with FATHER_ID 0
    				// and listed by getRootFriends; one whose status is 12 is stored with
    				// FATHER_ID 12 and listed by getChildFriends(12).
    				values.put("FATHER_ID", d.getStatus());
    			}
    			try{
    				// A constraint failure drops only this friend; the loop continues and the rest
    				// of the batch still commits.
    				db.insert("FRIENDS", null, values);
    			}
    			catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Stores chat messages for the session user. ProfileBean fields map to columns as userId to
	 * FRIEND_ID, height to FROMWHO, age to TOWHO, address to CONTENT and email to MESSAGE_TIME;
	 * getMessagesWithFriend reads them back through the same pairing.
	 */
	public synchronized void insertMessages(List messageList)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = messageList.iterator();it.hasNext();){
				ProfileBean profileBean =(ProfileBean) it.next();
				ContentValues values = new ContentValues();
				values.put("USER_ID", SessionState.userId);
				values.put("FRIEND_ID", profileBean.getUserId());
				values.put("FROMWHO", profileBean.getHeight());
				values.put("TOWHO", profileBean.getAge());
				values.put("CONTENT", profileBean.getAddress());
				values.put("MESSAGE_TIME", profileBean.getEmail());
				try{
	    			db.insert("MESSAGE", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}

	/**
	 * Stores a batch of subjects under subjectType. For each subject the image rows go into
	 * SUB_IMAGE before the SUBJECT row itself, so a constraint failure on the subject still leaves
	 * its image rows in place. SUBJECT_TIME and UPDATE_TIME both start from the bean's spec.
	 */
	public synchronized void insertSubjects(List subjectList,int subjectType)
	{
		
		Logger.debug("DataBaseManager", "插入新主题");
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			ContentValues values;
			List<ProductDetailBean> gpList = subjectList;
			ProductDetailBean g = null;
			int gpListSize = gpList.size();
			Logger.debug("DataBaseManager", "条数 = "+gpListSize);
			for(Iterator it = gpList.iterator();it.hasNext();){
				values = new ContentValues();
				g = (ProductDetailBean)it.next();  
				
				ArrayList<String> strList = g.getImages();
				//主题图片插入数据库
				int imageLen = strList.size();
				// Subject 42 with three URLs yields SUB_IMAGE rows with IMAGE_INDEX 0, 1 and 2,
				// each holding the server URL and the placeholder local path, and its SUBJECT row
				// gets IMAGE_LEN 3.
				for(int k=0;k<imageLen;k++){
					ContentValues imageValues = new ContentValues();
	    			imageValues.put("SUBJECT_ID", g.getId());
	    			imageValues.put("IMAGE_INDEX", k);
	    			imageValues.put("IMAGE_PATH", "no_image");
	    			String imageUrl = strList.get(k);
	    			imageValues.put("IMAGE_PATH_SERV", imageUrl);
	    			
	    			try{
	    				db.insert("SUB_IMAGE", null, imageValues);
	    			}
	    			catch (SQLiteConstraintException e) {
						e.printStackTrace();
					}
				}
				
    			values.put("SUBJECT_ID", g.getId());
    			
				values.put("ICON_PATH", g.getDesc());
				// The bitmap column starts with the same placeholder used for image paths; readers
				// such as getSubject turn that placeholder into null.
				values.put("ICON_BITMAP", "no_image");
    			values.put("PERSON_NAME", g.getBrand());
    			values.put("SUBJECT_PHONE", g.getCover());
    			values.put("SUBJECT_TITLE", g.getPrice());
    			Logger.debug("DataBaseManager", "帖子主题 = "+g.getPrice());
    			values.put("SUBJECT_TIME", g.getSpec());
    			values.put("UPDATE_TIME", g.getSpec());
    			values.put("SUBJECT_CONTENT", g.getRemark());
    			values.put("SUBJECT_DZ", g.getCount());
    			values.put("IMAGE_LEN", imageLen);
    			values.put("SUBJECT_PL", g.getStock());
    			values.put("SUBJECT_TYPE", subjectType);
    			
    			try{
    				db.insert("SUBJECT", null, values);
    			}
    			catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}

    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * True when at least one PLAY_VIDEO_HISTORY row exists for this user and detail id, as written
	 * by insertPlayVideoHistory. A failed query leaves count at 0, so errors read as not played.
	 */
	public synchronized boolean hasPlayedVideo(int userId,int videoId,int detailId)
	{
		Logger.debug("DataBaseManager", "user_id = "+userId+"  video_id = "+videoId);
		int count = 0;
		String queryPagePic = "select * from PLAY_VIDEO_HISTORY where USER_ID = "+userId+" and DETAIL_ID = "+detailId;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(queryPagePic, null);
			if(cursor.getCount() > 0)
			{
				count = cursor.getCount();
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(count>0){
			return true;
		}
		else{
			return false;
		}
	}

	
	/**
	 * Newest or oldest TIME among cached news of one type, chosen by desc; null when that type has
	 * no rows.
	 */
	public synchronized String getLatestNewsTime(int type, boolean desc)
	{
		String sql = null;
		if(desc == true)
		{
			sql = "SELECT DISTINCT TIME FROM " +"NEWS_LIST" + " WHERE TYPE = "+type+" ORDER BY TIME DESC";	
		}
		else
		{
			sql = "SELECT DISTINCT TIME FROM " +"NEWS_LIST" + " WHERE TYPE = "+type+" ORDER BY TIME ASC";
		}
		String result = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getString(cursor.getColumnIndex("TIME"));
					Logger.info("DataBaseManager", "time : "+ result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		
		return result;

	}
	
	/**
	 * Newest or oldest TIME over all cached knowledge rows, chosen by desc; null for an empty
	 * table.
	 */
	public synchronized String getLatestKnowledgeTime(boolean desc){
		String sql = null;
		if(desc == true)
		{
			sql = "SELECT DISTINCT TIME FROM " +"KNOWLEDGE_LIST"  +" ORDER BY TIME DESC";	
		}
		else
		{
			sql = "SELECT DISTINCT TIME FROM " +"KNOWLEDGE_LIST"  +" ORDER BY TIME ASC";
		}
		String result = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getString(cursor.getColumnIndex("TIME"));
					Logger.info("DataBaseManager", "time : "+ result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns every cached subject of type 0, newest SUBJECT_TIME first, as ProductDetailBeans
	 * filled through the same field pairing insertSubjects uses; IMAGE_LEN lands in sort. Returns
	 * an empty list when none exist.
	 */
	public synchronized ArrayList getSubjects(){
		Logger.debug("DataBaseManager", "分页查询主题信息");
		ArrayList groups = new ArrayList();
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			String selectPageSql0 = "select * from subject where subject_type = 0 order by subject_time desc";
			Cursor cursor = db.rawQuery(selectPageSql0, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					ProductDetailBean subjectBean = new ProductDetailBean();
					int subjectId = cursor.getInt(cursor.getColumnIndex("SUBJECT_ID"));
					String iconPath = cursor.getString(cursor.getColumnIndex("ICON_PATH"));
					String name = cursor.getString(cursor.getColumnIndex("PERSON_NAME"));
					String telNum = cursor.getString(cursor.getColumnIndex("SUBJECT_PHONE"));
					String title = cursor.getString(cursor.getColumnIndex("SUBJECT_TITLE"));
					String time = cursor.getString(cursor.getColumnIndex("SUBJECT_TIME"));
					String content = cursor.getString(cursor.getColumnIndex("SUBJECT_CONTENT"));
					int likes = cursor.getInt(cursor.getColumnIndex("SUBJECT_DZ"));
					int comments = cursor.getInt(cursor.getColumnIndex("SUBJECT_PL"));
					int imgCount = cursor.getInt(cursor.getColumnIndex("IMAGE_LEN"));
					
					subjectBean.setId(subjectId);
					subjectBean.setDesc(iconPath);
					subjectBean.setBrand(name);
					subjectBean.setPrice(title);
					subjectBean.setSpec(time);
					subjectBean.setRemark(content);
					subjectBean.setCount(likes);
					subjectBean.setStock(comments);
					subjectBean.setSort(imgCount);
					subjectBean.setCover(telNum);
					groups.add(subjectBean);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		Logger.debug("DataBaseManager", "查询出的主题数 = "+groups.size());

		return groups;
	}
	
	/**
	 * Like its neighbours, this method is synchronized on the manager.
	 */
	public synchronized ArrayList getSubjectPage(int pageNum){
		// Pages through type 2 subjects five at a time, newest first, with pageNum starting at 1.
		Logger.debug("DataBaseManager", "分页查询主题信息");
		int showGpNum = 5;
		ArrayList groups = new ArrayList();
		// For pageNum 3 the offset is 5 * 2 = 10, so rows 11 to 15 of the sorted list come back.
		int offset = showGpNum * (pageNum-1);
		String selectPageSql0 = "select * from (select * from subject where subject_type = 2) order by subject_time desc limit "+showGpNum+" offset "+offset;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectPageSql0, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					ProductDetailBean subjectBean = new ProductDetailBean();
					int subjectId = cursor.getInt(cursor.getColumnIndex("SUBJECT_ID"));
					String iconPath = cursor.getString(cursor.getColumnIndex("ICON_PATH"));
					String name = cursor.getString(cursor.getColumnIndex("PERSON_NAME"));
					String telNum = cursor.getString(cursor.getColumnIndex("SUBJECT_PHONE"));
					String title = cursor.getString(cursor.getColumnIndex("SUBJECT_TITLE"));
					String time = cursor.getString(cursor.getColumnIndex("SUBJECT_TIME"));
					String content = cursor.getString(cursor.getColumnIndex("SUBJECT_CONTENT"));
					int likes = cursor.getInt(cursor.getColumnIndex("SUBJECT_DZ"));
					int comments = cursor.getInt(cursor.getColumnIndex("SUBJECT_PL"));
					int imgCount = cursor.getInt(cursor.getColumnIndex("IMAGE_LEN"));
					
					subjectBean.setId(subjectId);
					subjectBean.setDesc(iconPath);
					subjectBean.setBrand(name);
					subjectBean.setPrice(title);
					subjectBean.setSpec(time);
					subjectBean.setRemark(content);
					subjectBean.setCount(likes);
					subjectBean.setStock(comments);
					subjectBean.setSort(imgCount);
					subjectBean.setCover(telNum);
					groups.add(subjectBean);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		Logger.debug("DataBaseManager", "查询出的主题数 = "+groups.size());

		return groups;
	}
	
	/**
	 * Sets only the like count of one subject and then closes the handle, like the other SUBJECT
	 * updates.
	 */
	public synchronized void updateSubjectLikes(int subjectId, int newLikes){
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("SUBJECT_DZ", newLikes);
			int rows = db.update("SUBJECT", values, "SUBJECT_ID=?", new String[]{subjectId+""});
			Logger.debug("DataBaseManager", "更新条数 = "+rows);
			db.close();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites every USER_INFO column except USER_ID for the row whose USER_ID equals the bean's
	 * sortOrder. If no row matches, nothing is written; insertUserInfo is what creates the row.
	 */
	public synchronized void updateUserInfo(ShopDetailBean shopDetailUserBean){
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("ADDRESS", shopDetailUserBean.getFax());
			values.put("CITY", shopDetailUserBean.getWebsite());
			values.put("USER_ICON", shopDetailUserBean.getTitle());
			values.put("USER_SEX", shopDetailUserBean.getAddress());
			values.put("USER_GRADE", shopDetailUserBean.getLevel());
			values.put("NICK_NAME", shopDetailUserBean.getSubtitle());
			values.put("USER_JOB", shopDetailUserBean.getEmail());
			values.put("USER_AGE", shopDetailUserBean.getPhone());
			values.put("USER_PHONE", shopDetailUserBean.getShopName());
			values.put("HAS_MSG", shopDetailUserBean.getShopId());
			values.put("CONTECT_PHONE", shopDetailUserBean.getRemark());
			int rows = db.update("USER_INFO", values, "USER_ID=?", new String[]{shopDetailUserBean.getSortOrder()+""});
			Logger.debug("DataBaseManager", "更新条数 = "+rows);
			db.close();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Stores icon paths per friend, taking FRIEND_ID from id and ICON_PATH from email. The
	 * ContentValues is reused, and both keys are set on each pass.
	 */
	public synchronized void insertFriendIcons(List friendIconList){

		Logger.debug("DataBaseManager", " 插入主题中的图片");
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 

			ContentValues values = new ContentValues();	
			List<UserInfoBean> uList = friendIconList;
			for(Iterator it = uList.iterator();it.hasNext();){
				UserInfoBean u = (UserInfoBean)it.next();  
				values.put("FRIEND_ID", u.getId());
				values.put("ICON_PATH", u.getEmail());
				try{
	    			db.insert("FRIEND_ICON", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}

	
	/**
	 * Loads one subject by id into a ProductBean2: unit holds the icon path, code the person name,
	 * extra the time, name the content, count and total the like and comment counts, rank the
	 * image count, title the title and content the phone. Returns null when the id is not cached.
	 */
	public synchronized ProductBean2 getSubject(int subjectId){
		ProductBean2 group = null;
		String gpCur = "select * from SUBJECT where subject_id = "+subjectId;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(gpCur, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					group = new ProductBean2();
					int subId = cursor.getInt(cursor.getColumnIndex("SUBJECT_ID"));
					String iconPath = cursor.getString(cursor.getColumnIndex("ICON_PATH"));
					// The stored placeholder means no icon, so callers receive null instead of the
					// placeholder text.
					if(iconPath.equals("no_image")){
						iconPath = null;
					}
					String personName = cursor.getString(cursor.getColumnIndex("PERSON_NAME"));
					String subjectPhone = cursor.getString(cursor.getColumnIndex("SUBJECT_PHONE"));
					String subjectTitle = cursor.getString(cursor.getColumnIndex("SUBJECT_TITLE"));
					String subjectTime = cursor.getString(cursor.getColumnIndex("SUBJECT_TIME"));
					String subjectContent = cursor.getString(cursor.getColumnIndex("SUBJECT_CONTENT"));
					int subjectDZ = cursor.getInt(cursor.getColumnIndex("SUBJECT_DZ"));
					int subjectPL = cursor.getInt(cursor.getColumnIndex("SUBJECT_PL"));
					int imageLen = cursor.getInt(cursor.getColumnIndex("IMAGE_LEN"));
					
					group.setId(subId);
					group.setUnit(iconPath);
					group.setCode(personName);
					group.setExtra(subjectTime);
					group.setName(subjectContent);
					group.setCount(subjectDZ);
					group.setTotal(subjectPL);
					group.setRank(imageLen);
					group.setTitle(subjectTitle);
					group.setContent(subjectPhone);
					
					cursor.moveToNext();
				}
				cursor.close();
			}

		} 
		catch (SQLException e) {
			e.printStackTrace();
		}

		return group;
	}

	
	/**
	 * Newest or oldest TIME over all company feature rows, chosen by desc; null when none are
	 * cached.
	 */
	public synchronized String getLatestCompanyFeatureTime(boolean desc)
	{
		String sql = null;
		if(desc == true)
		{
			sql = "SELECT DISTINCT TIME FROM " +"COMPANY_FEATURE"  +" ORDER BY TIME DESC";	
		}
		else
		{
			sql = "SELECT DISTINCT TIME FROM " +"COMPANY_FEATURE"  +" ORDER BY TIME ASC";
		}
		String result = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getString(cursor.getColumnIndex("TIME"));
					Logger.info("DataBaseManager", "time : "+ result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns at most the ten newest type 1 subjects. Icon path and phone are not read here, so
	 * those bean fields stay unset.
	 */
	public synchronized ArrayList getHotSubjects(){
		ArrayList groups = new ArrayList();
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			String selectPageSql0 = "select * from SUBJECT where subject_type = 1 order by subject_time desc limit 10";
			Cursor cursor = db.rawQuery(selectPageSql0, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					ProductDetailBean subjectBean = new ProductDetailBean();
					int subjectId = cursor.getInt(cursor.getColumnIndex("SUBJECT_ID"));
					String name = cursor.getString(cursor.getColumnIndex("PERSON_NAME"));
					String title = cursor.getString(cursor.getColumnIndex("SUBJECT_TITLE"));
					String time = cursor.getString(cursor.getColumnIndex("SUBJECT_TIME"));
					String content = cursor.getString(cursor.getColumnIndex("SUBJECT_CONTENT"));
					int likes = cursor.getInt(cursor.getColumnIndex("SUBJECT_DZ"));
					int comments = cursor.getInt(cursor.getColumnIndex("SUBJECT_PL"));
					int imgCount = cursor.getInt(cursor.getColumnIndex("IMAGE_LEN"));
					
					subjectBean.setId(subjectId);
					// The same PERSON_NAME value is set as both name and brand (the person name).
					subjectBean.setName(name);
					subjectBean.setBrand(name);
					subjectBean.setPrice(title);
					subjectBean.setSpec(time);
					subjectBean.setRemark(content);
					subjectBean.setCount(likes);
					subjectBean.setStock(comments);
					subjectBean.setSort(imgCount);
					groups.add(subjectBean);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		return groups;
	}
	
	/**
	 * Returns cached videos of one type, newest first. total is a page number: 0 returns every row
	 * of the type, and total 3 gives startIndex 20, so rows 21 to 30 come back.
	 */
	public synchronized List getVideos(int type,int total)
	{
		String condition="";	
		List result = new ArrayList();
		if(total == 0)
		{
			condition = "SELECT * FROM " +"VIDEO_LIST"  + " WHERE TYPE = "+type+" ORDER BY TIME DESC";
		}
		else
		{
			// pages of 10 rows, page numbers start at 1
			int startIndex = (total -1)*10;
			condition = "SELECT * FROM " +"VIDEO_LIST"  + " WHERE TYPE = "+ type +" ORDER BY TIME DESC"+ "  LIMIT " +startIndex +",10";
		}
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					VideoItem item = new VideoItem();
					item.id =cursor.getInt(cursor.getColumnIndex("ID"));
					item.time=cursor.getString(cursor.getColumnIndex("TIME"));
					item.typeId=cursor.getInt(cursor.getColumnIndex("TYPE_ID"));
					item.name=cursor.getString(cursor.getColumnIndex("NAME"));
					item.total=cursor.getInt(cursor.getColumnIndex("TOTAL"));
					item.type=cursor.getInt(cursor.getColumnIndex("TYPE"));
					item.videoUrl=cursor.getString(cursor.getColumnIndex("DATA"));
					item.introduction=cursor.getString(cursor.getColumnIndex("INTRO"));
					item.imageUrl=cursor.getString(cursor.getColumnIndex("IMAGE_O"));
					item.imageL=cursor.getString(cursor.getColumnIndex("IMAGE_L"));
					// STATE is the column markVideoRead sets to 1.
					item.state = cursor.getInt(cursor.getColumnIndex("STATE"));
					result.add(item);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
        
		return result;
	}
	
	/**
	 * Writes only HAS_MSG, taken from the bean's shopId, for the user whose USER_ID equals
	 * sortOrder, then closes the handle.
	 */
	public synchronized void updateUserHasMsg(ShopDetailBean shopDetailUserBean){
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			
			values.put("HAS_MSG", shopDetailUserBean.getShopId());
			int rows = db.update("USER_INFO", values, "USER_ID=?", new String[]{shopDetailUserBean.getSortOrder()+""});
			Logger.debug("DataBaseManager", "更新条数 = "+rows);
			db.close();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts a batch of videos keyed by ID. A video that violates a constraint is skipped and the
	 * others commit; updateVideos is the path for rows that already exist.
	 */
	public synchronized void insertVideos(List videoList)
	{
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = videoList.iterator();it.hasNext();){
				
				VideoItem videoItem =(VideoItem) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", videoItem.id);
				values.put("TIME", videoItem.time);
				values.put("TYPE_ID", videoItem.typeId);
				values.put("NAME", videoItem.name);
				values.put("TOTAL",videoItem.total);
				values.put("TYPE",videoItem.type);
				values.put("IMAGE_O", videoItem.imageUrl);
				values.put("DATA", videoItem.videoUrl);
				values.put("INTRO", videoItem.introduction);
				values.put("STATE", videoItem.state);

				try{
	    			db.insert("VIDEO_LIST", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
		
	/**
	 * Newest or oldest TIME over all company events, chosen by desc; null when none are cached.
	 */
	public synchronized String getLatestCompanyEventTime(boolean desc)
	{
		String sql = null;
		if(desc == true)
		{
			sql = "SELECT DISTINCT TIME FROM " +"COMPANY_EVENT"  +" ORDER BY TIME DESC";	
		}
		else
		{
			sql = "SELECT DISTINCT TIME FROM " +"COMPANY_EVENT"  +" ORDER BY TIME ASC";
		}
		String result = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getString(cursor.getColumnIndex("TIME"));
					Logger.info("DataBaseManager", "time : "+ result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Lists the session user's top-level friends, those with FATHER_ID 0 and FATHER_TYPE 0. Each
	 * becomes a PageBean: pageIndex is the friend id, total the recommendation flag, name the
	 * stored NAME and date the phone.
	 */
	public synchronized ArrayList getRootFriends(){
		String selectUserInfoSql = "select * from FRIENDS where FATHER_ID = 0 and FATHER_TYPE = 0 and USER_ID = "+SessionState.userId;

		ArrayList rootFriendsList = new ArrayList();
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserInfoSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					PageBean friendPic = new PageBean();
					int  friendId = cursor.getInt(cursor.getColumnIndex("FRIEND_ID"));
					String friendPath = cursor.getString(cursor.getColumnIndex("FRIEND_ICON"));
					int  recommend = cursor.getInt(cursor.getColumnIndex("RECOMMENT"));

					friendPic.setPageIndex(friendId);
					friendPic.setTotal(recommend);
					// A stored placeholder icon becomes a null URL so callers can tell a missing
					// icon from a real path.
					if(!friendPath.equals("no_image")){
						friendPic.setUrl(friendPath);
					}
					else{
						friendPic.setUrl(null);
					}
					
					friendPic.setName(cursor.getString(cursor.getColumnIndex("NAME")));
					friendPic.setDate(cursor.getString(cursor.getColumnIndex("PHONE")));
					rootFriendsList.add(friendPic);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return rootFriendsList;
	}

	/**
	 * Returns the server URLs stored for one subject by insertSubjects, one list entry per
	 * SUB_IMAGE row; an empty list when the subject has none.
	 */
	public synchronized ArrayList getSubjectImages(int subjectId){
		String selectUserInfoSql = "select * from SUB_IMAGE where subject_id = "+subjectId;
		ArrayList imgsList = new ArrayList();
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserInfoSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					String imgUrl = cursor.getString(cursor.getColumnIndex("IMAGE_PATH_SERV"));
					Logger.debug("DataBaseManager", ""+imgUrl);
				    imgsList.add(imgUrl);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return imgsList;
	}

	/**
	 * Writes the same TOTAL into every row of the given video type. getVideoTotal then reads it
	 * back through SELECT DISTINCT, which returns one value when all rows agree.
	 */
	public synchronized void updateVideoTotal(int type,int total)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("TOTAL", total);
			db.update("VIDEO_LIST", values, "TYPE = "+type, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	  
	/**
	 * Updates each video matched by ID inside one transaction. An ID that is not cached matches no
	 * row and is not inserted, so new videos must go through insertVideos.
	 */
	public synchronized void updateVideos(List videoList)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = videoList.iterator();it.hasNext();){
				VideoItem videoItem =(VideoItem) it.next();		
				ContentValues values = new ContentValues();	
				values.put("ID", videoItem.id);
				values.put("TIME", videoItem.time);
				values.put("TYPE_ID", videoItem.typeId);
				values.put("NAME", videoItem.name);
				values.put("TOTAL",videoItem.total);
				values.put("TYPE",videoItem.type);
				values.put("IMAGE_O", videoItem.imageUrl);
				values.put("DATA", videoItem.videoUrl);
				values.put("INTRO", videoItem.introduction);
				values.put("STATE", videoItem.state);
				db.update("VIDEO_LIST", values, "ID = "+videoItem.id, null);
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Returns the greatest UPDATE_TIME across all subject types, read from the single row the
	 * LIMIT keeps; null when SUBJECT is empty.
	 */
	public synchronized String getLatestSubjectUpdateTime(){
		String latestTime = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			String selectUserInfoSql = "select * from SUBJECT order by UPDATE_TIME desc limit 0,1";
			Cursor cursor = db.rawQuery(selectUserInfoSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					String updateTime = cursor.getString(cursor.getColumnIndex("UPDATE_TIME"));
					latestTime = updateTime;
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return latestTime;	
	}
	
	/**
	 * Lists friends stored under fatherId for the session user, limited to FATHER_TYPE 0. NAME is
	 * read back into avatar, mirroring insertFriends, which wrote avatar into NAME.
	 */
	public synchronized ArrayList getChildFriends(int fatherId){
		String selectUserInfoSql = "select * from FRIENDS where FATHER_ID = "+fatherId+" and USER_ID = "+SessionState.userId+" and FATHER_TYPE = 0";
		ArrayList childList = new ArrayList();
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserInfoSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setId(cursor.getInt(cursor.getColumnIndex("FRIEND_ID")));
					userInfoBean.setAvatar(cursor.getString(cursor.getColumnIndex("NAME")));
					userInfoBean.setPhone(cursor.getString(cursor.getColumnIndex("PHONE")));
					childList.add(userInfoBean);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return childList;
	}

	
	/**
	 * Returns cached news of one type, newest first, with total as a 1-based page number of ten
	 * rows; 0 returns all. STATE, which markNewsRead sets to 1, is read into retries.
	 */
	public synchronized List getNews(int type,int total)
	{
		String condition="";	
		List result = new ArrayList();
		if(total == 0)
		{
			condition = "SELECT * FROM " +"NEWS_LIST"  +" WHERE TYPE = "+type+" ORDER BY TIME DESC";
		}
		else
		{
			int startIndex = (total -1)*10;
			condition = "SELECT * FROM " +"NEWS_LIST"  + " WHERE TYPE = "+type+" ORDER BY TIME DESC" +"  LIMIT " +startIndex +",10";
		}
		
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					HealthNewsBean newsItem = new HealthNewsBean();
					newsItem.id =cursor.getInt(cursor.getColumnIndex("ID"));
					newsItem.type =cursor.getString(cursor.getColumnIndex("TYPE"));
					newsItem.total =cursor.getInt(cursor.getColumnIndex("TOTAL"));
					newsItem.time =cursor.getString(cursor.getColumnIndex("TIME"));
					newsItem.title = cursor.getString(cursor.getColumnIndex("TITLE"));
					newsItem.content = cursor.getString(cursor.getColumnIndex("CONTENT"));
					newsItem.img=cursor.getString(cursor.getColumnIndex("IMAGE_O"));
					newsItem.imageL=cursor.getString(cursor.getColumnIndex("IMAGE_L"));
					newsItem.retries = cursor.getInt(cursor.getColumnIndex("STATE"));
					result.add(newsItem);
					cursor.moveToNext();
				}
				cursor.close();
			}


		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;

	}
	
	/**
	 * Inserts knowledge articles keyed by ID; retries is stored in STATE, the column
	 * markKnowledgeRead sets to 1.
	 */
	public synchronized void insertKnowledge(List knowledgeList)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = knowledgeList.iterator();it.hasNext();){
				HealthKnowledgeBean knowledge =(HealthKnowledgeBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", knowledge.id);
				values.put("TITLE", knowledge.title);
				values.put("TOTAL", knowledge.total);
				values.put("TIME", knowledge.time);
				values.put("TYPE", knowledge.type);
				values.put("CONTENT", knowledge.content);
				values.put("IMAGE_O", knowledge.imgUrl);
				values.put("STATE", knowledge.retries);

				try{
					db.insert("KNOWLEDGE_LIST", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Returns one friend of the session user as a PageBean, with the placeholder icon turned into
	 * a null URL. Returns null when the friend is not stored; with duplicate rows the last one
	 * wins.
	 */
	public synchronized PageBean getFriend(int friendId){
		String selectUserInfoSql = "select * from FRIENDS where FRIEND_ID = "+friendId+" and USER_ID = "+SessionState.userId;
		PageBean friendPic = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserInfoSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					friendPic = new PageBean();
					int  queryFriendId = cursor.getInt(cursor.getColumnIndex("FRIEND_ID"));
					String friendPath = cursor.getString(cursor.getColumnIndex("FRIEND_ICON"));
					friendPic.setPageIndex(queryFriendId);
					if(!friendPath.equals("no_image")){
						friendPic.setUrl(friendPath);
					}
					else{
						friendPic.setUrl(null);
					}
					
					friendPic.setName(cursor.getString(cursor.getColumnIndex("NAME")));
					friendPic.setDate(cursor.getString(cursor.getColumnIndex("PHONE")));
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return friendPic;
	}

	/**
	 * Returns the oldest SUBJECT_TIME among type 2 subjects, the set getSubjectPage pages through;
	 * null when there are none.
	 */
	public synchronized String getEarliestSubjectTime(){
		String earliestTime = null;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			String selectSubjectSql = "select * from SUBJECT where subject_type = 2 order by SUBJECT_TIME limit 0,1";
			Cursor cursor = db.rawQuery(selectSubjectSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					earliestTime = cursor.getString(cursor.getColumnIndex("SUBJECT_TIME"));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return earliestTime;
	}

	/**
	 * Writes the same TOTAL into every news row of the given type, the value getNewsTotal reads
	 * back.
	 */
	public synchronized void updateNewsTotal(int type,int total)
	{

		Logger.info("DataBaseManager", "tatal : "+total);
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("TOTAL", total);
			db.update("NEWS_LIST", values, "TYPE = "+type, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Updates cached knowledge rows matched by ID; an uncached ID changes nothing. STATE is
	 * overwritten with the bean's retries value.
	 */
	public synchronized void updateKnowledge(List knowledgeList)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = knowledgeList.iterator();it.hasNext();){
				HealthKnowledgeBean newsItem =(HealthKnowledgeBean) it.next();		
				ContentValues values = new ContentValues();	
				values.put("ID", newsItem.id);
				values.put("TYPE", newsItem.type);
				values.put("TOTAL", newsItem.total);
				values.put("TIME", newsItem.time);
				values.put("TITLE", newsItem.title);
				values.put("CONTENT", newsItem.content);
				values.put("IMAGE_O", newsItem.imgUrl);
				values.put("STATE", newsItem.retries);
				db.update("KNOWLEDGE_LIST", values, "ID = "+newsItem.id, null);
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	
	/**
	 * Unlike getFriend, this never returns null: when no friend row matches, the returned bean has
	 * no name, phone or id set.
	 */
	public synchronized ProfileBean getFriendMessageInfo(int friendId){
		ProfileBean p = new ProfileBean();
		String selectUserInfoSql = "select * from FRIENDS where FRIEND_ID = "+friendId+" and USER_ID = "+SessionState.userId;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserInfoSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					String friendName = cursor.getString(cursor.getColumnIndex("NAME"));
					String telNum = cursor.getString(cursor.getColumnIndex("PHONE"));
					p.setName(friendName);
					p.setPhone(telNum);
					p.setUserId(friendId);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return p;
	}
	
	/**
	 * Returns the newest MESSAGE_TIME among the session user's messages, or null when there are
	 * none.
	 */
	public synchronized String getLatestMessageTime(){
		String messageTime = null;
		String selectUserInfoSql = "select * from MESSAGE where USER_ID = "+SessionState.userId+" order by MESSAGE_TIME desc limit 0,1";
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectUserInfoSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					String msgTime = cursor.getString(cursor.getColumnIndex("MESSAGE_TIME"));
					messageTime = msgTime;
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return messageTime;	
	}
	
	/**
	 * Inserts news items keyed by ID. Besides SQLExceptions it also catches any Exception, for
	 * example a ClassCastException from a list element of another type; that skips the success
	 * mark, so endTransaction rolls back the whole batch.
	 */
	public synchronized void insertNews(List newsList){

		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = newsList.iterator();it.hasNext();){
				HealthNewsBean newsItem =(HealthNewsBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", newsItem.id);
				values.put("TYPE", newsItem.type);
				values.put("TOTAL", newsItem.total);
				values.put("TIME", newsItem.time);
				values.put("TITLE", newsItem.title);
				values.put("CONTENT", newsItem.content);
				values.put("IMAGE_O", newsItem.img);
				values.put("STATE", newsItem.retries);
				try{
	    			db.insert("NEWS_LIST", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}

	/**
	 * Joins messages with the friend rows sharing FRIEND_ID and keeps the newest message,
	 * returning the friend's id, icon in gender, name, phone, and the message content and time in
	 * address and email. Returns null when there is no message with this friend.
	 */
	public synchronized ProfileBean getLatestMessageWithFriend(int friendId){
		ProfileBean p = null;
		String selectMessageItemSql = "select * from message a,friends b where a.FRIEND_ID = "+friendId +" and a.[FRIEND_ID] = b.[FRIEND_ID] order by MESSAGE_TIME desc limit 0,1";
	
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectMessageItemSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					p = new ProfileBean();
					int fId = cursor.getInt(cursor.getColumnIndex("FRIEND_ID"));
					String fPic = cursor.getString(cursor.getColumnIndex("FRIEND_ICON"));
					// The placeholder icon is reported as null, as in the other friend readers.
					if(fPic.equals("no_image")){
						fPic = null;
					}
					String friendName = cursor.getString(cursor.getColumnIndex("NAME"));
					String telNum = cursor.getString(cursor.getColumnIndex("PHONE"));
					String msgContent = cursor.getString(cursor.getColumnIndex("CONTENT"));
					String msgTime = cursor.getString(cursor.getColumnIndex("MESSAGE_TIME"));

					p.setUserId(fId);
					p.setGender(fPic);
					// fall back to the phone number when the friend has no name
					if(friendName.equals(""))
					{
						p.setName(telNum);
					}
					else
					{
						p.setName(friendName);
					}
					p.setPhone(telNum);
					p.setAddress(msgContent);
					p.setEmail(msgTime);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
		return p;
	}
	
	/**
	 * Returns the distinct ids of friends the session user has messages with, as Integer values in
	 * an untyped list.
	 */
	public synchronized ArrayList getFriendIds(){
		String selectFriendsSql = "select distinct FRIEND_ID from MESSAGE where USER_ID = "+SessionState.userId;
		ArrayList friendIdList = new ArrayList();
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(selectFriendsSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					int friendId = cursor.getInt(cursor.getColumnIndex("FRIEND_ID"));
					friendIdList.add(friendId);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return friendIdList;
	}
	
	/**
	 * Updates news rows matched by ID. STATE is not put here, so a read mark set by markNewsRead
	 * survives the refresh.
	 */
	public synchronized void updateNews(List newsList)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = newsList.iterator();it.hasNext();){
				HealthNewsBean newsItem =(HealthNewsBean) it.next();		
				ContentValues values = new ContentValues();	
				values.put("ID", newsItem.id);
				values.put("TYPE", newsItem.type);
				values.put("TOTAL", newsItem.total);
				values.put("TIME", newsItem.time);
				values.put("TITLE", newsItem.title);
				values.put("CONTENT", newsItem.content);
				values.put("IMAGE_O", newsItem.img);
				db.update("NEWS_LIST", values, "ID = "+newsItem.id, null);
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Returns every message between the session user and friendId in cursor order, each as a
	 * ProfileBean with the sender in height, the recipient in age, content in address and time in
	 * email.
	 */
	public synchronized ArrayList getMessagesWithFriend(int friendId){
		ProfileBean p = null;
		String msgSql = "select * from MESSAGE where FRIEND_ID = "+friendId +" and  USER_ID = "+SessionState.userId;
		ArrayList messageList = new ArrayList();
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(msgSql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					p = new ProfileBean();
					int fromWho = cursor.getInt(cursor.getColumnIndex("FROMWHO"));
					int toWho = cursor.getInt(cursor.getColumnIndex("TOWHO"));
					String msgContent = cursor.getString(cursor.getColumnIndex("CONTENT"));
					String msgTime = cursor.getString(cursor.getColumnIndex("MESSAGE_TIME"));
					p.setHeight(fromWho);
					p.setAge(toWho);
					p.setAddress(msgContent);
					p.setEmail(msgTime);
					messageList.add(p);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return messageList;
	}
	
	/**
	 * Empties FRIENDS and FRIEND_ICON for all users. The two deletes are not in a transaction, so
	 * a failure on the second leaves the first already done.
	 */
	public synchronized void clearFriends()
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("FRIENDS", null, null);
			db.delete("FRIEND_ICON", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
		
	/**
	 * Inserts company profile rows keyed by ID, storing the profile and culture texts with their
	 * time.
	 */
	public synchronized void insertCompanyProfiles(List profileList)
	{
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = profileList.iterator();it.hasNext();){
				CompanyInfoBean newsItem =(CompanyInfoBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", newsItem.id);
				values.put("TIME", newsItem.time);
				values.put("PROFILE", newsItem.companyProfile);
				values.put("CULTURE", newsItem.corporateCulture);

				try{
	    			db.insert("COMPANY_PROFILE", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns the TOTAL stored on the given video type's rows. If the rows hold different totals,
	 * the loop keeps the last distinct value; with no rows the result is 0.
	 */
	public synchronized int getVideoTotal(int type)
	{
		String condition="";	
		int result = 0;
	    condition = "SELECT DISTINCT TOTAL FROM " +"VIDEO_LIST"  +" WHERE TYPE = "+ type;
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getInt(cursor.getColumnIndex("TOTAL"));
					cursor.moveToNext();

				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;

	}
	
	/**
	 * Empties SUBJECT and SUB_IMAGE for all subject types, without a transaction around the two
	 * deletes.
	 */
	public synchronized void clearSubjects()
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("SUBJECT", null, null);
			db.delete("SUB_IMAGE", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts company features keyed by ID. readCount is stored in STATE, the same column
	 * markCompanyFeatureRead sets to 1 and getCompanyFeatures reads back into readCount.
	 */
	public synchronized void insertCompanyFeatures(List featureList)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = featureList.iterator();it.hasNext();){
				EnterpriseNewsBean newsItem =(EnterpriseNewsBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", newsItem.id);
				values.put("TOTAL", newsItem.total);
				values.put("TITLE", newsItem.title);
				values.put("TIME", newsItem.time);
				values.put("TYPE", newsItem.type);
				values.put("CONTENT", newsItem.content);
				values.put("STATE", newsItem.readCount);
				try{
					db.insert("COMPANY_FEATURE", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Returns all cached products, newest first; FUNCTION becomes description and PRICE is read as
	 * a float.
	 */
	public synchronized List getProducts()
	{
		String condition="";		
		List result = new ArrayList();
		condition = "SELECT * FROM " +"PRODUCT_LIST" + " ORDER BY TIME DESC";
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}

			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					ExchangeProduct item = new ExchangeProduct();
					
					item.id =cursor.getInt(cursor.getColumnIndex("ID"));
					item.time =cursor.getString(cursor.getColumnIndex("TIME"));
					item.type=cursor.getInt(cursor.getColumnIndex("TYPE"));
					item.name=cursor.getString(cursor.getColumnIndex("NAME"));
					item.total=cursor.getInt(cursor.getColumnIndex("TOTAL"));
					item.description=cursor.getString(cursor.getColumnIndex("FUNCTION"));
					item.price=cursor.getFloat(cursor.getColumnIndex("PRICE"));
			
					item.imageUrl=cursor.getString(cursor.getColumnIndex("IMAGE_O"));
					item.imageL=cursor.getString(cursor.getColumnIndex("IMAGE_L"));
					result.add(item);
					cursor.moveToNext();
				}
				cursor.close();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
          
		return result;
	}
		
	/**
	 * Sets STATE to 1 on the video with this ID; no row changes if it is not cached.
	 */
	public synchronized void markVideoRead(int videoId)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("STATE", 1);
			db.update("VIDEO_LIST", values, "ID = "+videoId, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates company features matched by ID, overwriting STATE with readCount; uncached IDs are
	 * not inserted.
	 */
	public synchronized void updateCompanyFeatures(List featureList)
	{
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = featureList.iterator();it.hasNext();){
				EnterpriseNewsBean newsItem =(EnterpriseNewsBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", newsItem.id);
				values.put("TYPE", newsItem.type);
				values.put("TOTAL", newsItem.total);
				values.put("TIME", newsItem.time);
				values.put("TITLE", newsItem.title);
				values.put("CONTENT", newsItem.content);
				values.put("STATE", newsItem.readCount);
				db.update("COMPANY_FEATURE", values, "ID = "+newsItem.id, null);
			}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}

	
	/**
	 * Returns the TOTAL stored on product rows, the last distinct value if they differ, or 0 when
	 * none are cached.
	 */
	public synchronized int getProductTotal()
	{
	    String condition = "SELECT DISTINCT TOTAL FROM " +"PRODUCT_LIST" ;
	    int result = 0;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getInt(cursor.getColumnIndex("TOTAL"));
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * Counts the cached videos of one type. COUNT(*) yields one row even for no matches, so the
	 * result is 0 then. This differs from getVideoTotal, which returns the TOTAL value stored in
	 * the rows.
	 */
	public synchronized int countVideos(int type){
		int result = 0;
		String sql =  "SELECT COUNT(*) FROM " +"VIDEO_LIST" + " WHERE TYPE = "+type;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result = cursor.getInt(0);
					Logger.info("DataBaseManager", "count : "+result);
					break;
				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}


		return result;
	
	}
	
	/**
	 * Inserts feature images keyed by ID, with imagePath in IMAGE_O and imageName in NAME.
	 */
	public synchronized void insertFeatureImages(List photoList)
	{
		Logger.info("DataBaseManager", "insertFeatureImage enter");
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = photoList.iterator();it.hasNext();){
				PageImgBean photoItem =(PageImgBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", photoItem.id);
				values.put("TIME", photoItem.time);
				values.put("TYPE", photoItem.type);
				values.put("IMAGE_O", photoItem.imagePath);
				values.put("NAME", photoItem.imageName);
				try{
	    			db.insert("FEATURE_IMAGE", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}

	
	/**
	 * Returns cached knowledge articles newest first, with total as a 1-based page of ten; 0
	 * returns all. Page 2 gives startIndex 10, rows 11 to 20.
	 */
	public synchronized  List getKnowledge(int total)
	{
		String condition="";	
		List result = new ArrayList();
		if(total == 0)
		{
			condition = "SELECT * FROM " +"KNOWLEDGE_LIST" +" ORDER BY TIME DESC";
		}
		else
		{
			int startIndex = (total -1)*10;
			condition = "SELECT * FROM " +"KNOWLEDGE_LIST"  +" ORDER BY TIME DESC" +" LIMIT " +startIndex +",10";
		}
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					HealthKnowledgeBean newsItem = new HealthKnowledgeBean();
					newsItem.id =cursor.getInt(cursor.getColumnIndex("ID"));
					newsItem.title =cursor.getString(cursor.getColumnIndex("TITLE"));
					newsItem.total =cursor.getInt(cursor.getColumnIndex("TOTAL"));
					newsItem.time=cursor.getString(cursor.getColumnIndex("TIME"));
					newsItem.type=cursor.getString(cursor.getColumnIndex("TYPE"));
					newsItem.content=cursor.getString(cursor.getColumnIndex("CONTENT"));
					newsItem.imgUrl=cursor.getString(cursor.getColumnIndex("IMAGE_O"));
					newsItem.imageL = cursor.getString(cursor.getColumnIndex("IMAGE_L"));
					newsItem.retries = cursor.getInt(cursor.getColumnIndex("STATE"));

					result.add(newsItem);
					cursor.moveToNext();
				}
				cursor.close();
			}


		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;

	}

	
	/**
	 * Deletes every cached video of every type.
	 */
	public synchronized void clearVideos()
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("VIDEO_LIST", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes only the videos of the given type, with the type passed as a bound argument.
	 */
	public synchronized void clearVideos(int type)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("VIDEO_LIST", "TYPE = ?", new String[] { String.valueOf(type) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates feature images matched by ID; an uncached ID changes nothing.
	 */
	public synchronized void updateFeatureImages(List photoList){

		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = photoList.iterator();it.hasNext();){
				PageImgBean item =(PageImgBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", item.id);
				values.put("TYPE", item.type);
				values.put("TIME", item.time);
				values.put("IMAGE_O", item.imagePath);
				values.put("NAME", item.imageName);
				db.update("FEATURE_IMAGE", values, "ID = "+item.id, null);
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}

	
	/**
	 * Returns the TOTAL shared by knowledge rows, the last distinct value if they differ, or 0 for
	 * an empty table.
	 */
	public synchronized int getKnowledgeTotal()
	{
		String condition="";	
		int result = 0;
	    condition = "SELECT DISTINCT TOTAL FROM " +"KNOWLEDGE_LIST"  ;
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getInt(cursor.getColumnIndex("TOTAL"));
					cursor.moveToNext();
				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	
	/**
	 * Sets STATE to 1 on the knowledge article with this ID.
	 */
	public synchronized void markKnowledgeRead(int id)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("STATE", 1);
			db.update("KNOWLEDGE_LIST", values, "ID = "+id, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Inserts company events keyed by ID, packing the photo list into one IMAGE_O string;
	 * viewCount is stored in STATE.
	 */
	public synchronized void insertCompanyEvents(List eventList)
	{
		
		Logger.info("DataBaseManager", "insertFeatureImage enter");
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = eventList.iterator();it.hasNext();){
				CorporateEventsBean newsItem =(CorporateEventsBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", newsItem.id);
				values.put("TIME", newsItem.time);
				values.put("TYPE", newsItem.type);
				values.put("TOTAL", newsItem.total);
				values.put("TITLE", newsItem.title);
				values.put("CONTENT", newsItem.content);
				values.put("STATE", newsItem.viewCount);
				
				// image URLs are stored as one string, each followed by '#'
				String originURL = new String();
				// Photos ["a.jpg", "b.jpg"] become "a.jpg#b.jpg#"; an empty list stores the empty
				// string.
				for(int i=0; i<newsItem.photos.size();i++){
					originURL += newsItem.photos.get(i);
					originURL +="#";
				}
				
				values.put("IMAGE_O", originURL);
				try{
	    			db.insert("COMPANY_EVENT", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
		
	}
	
	/**
	 * Deletes every cached knowledge article.
	 */
	public synchronized void clearKnowledge()
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("KNOWLEDGE_LIST", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes TOTAL into every knowledge row, since knowledge has no type column filter here.
	 */
	public synchronized void updateKnowledgeTotal(int total)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("TOTAL", total);
			db.update("KNOWLEDGE_LIST", values, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates company events matched by ID, rebuilding IMAGE_O from the photo list with the same
	 * '#' packing as insertCompanyEvents.
	 */
	public synchronized void updateCompanyEvents(List eventList)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = eventList.iterator();it.hasNext();){
				CorporateEventsBean newsItem =(CorporateEventsBean) it.next();
				ContentValues values = new ContentValues();	
				values.put("ID", newsItem.id);
				values.put("TYPE", newsItem.type);
				values.put("TOTAL", newsItem.total);
				values.put("TIME", newsItem.time);
				values.put("TITLE", newsItem.title);
				values.put("CONTENT", newsItem.content);
				values.put("STATE", newsItem.viewCount);
				
				
				String originURL = new String();
				for(int i=0; i<newsItem.photos.size();i++){
					originURL += newsItem.photos.get(i);
					originURL +="#";
				}
				
				values.put("IMAGE_O", originURL);
				db.update("COMPANY_EVENT", values, "ID = "+newsItem.id, null);
    		}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Counts all cached knowledge rows; COUNT(*) gives 0 for an empty table.
	 */
	public synchronized int countKnowledge(){
		int result = 0;
		String sql =  "SELECT COUNT(*) FROM " +"KNOWLEDGE_LIST";
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result = cursor.getInt(0);
					Logger.info("DataBaseManager", "count : "+result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		

		return result;
	}

	/**
	 * Returns the TOTAL stored on news rows of one type, the last distinct value if they differ,
	 * or 0 when none are cached.
	 */
	public synchronized int getNewsTotal(int type)
	{
		String condition="";	

		int result = 0;
	    condition = "SELECT DISTINCT TOTAL FROM " +"NEWS_LIST" + " WHERE TYPE = "+type;
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getInt(cursor.getColumnIndex("TOTAL"));
					cursor.moveToNext();
				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * This method is synchronized like the others. It catches any Exception, after which
	 * endTransaction rolls back the batch.
	 */
	public synchronized void insertContactUs(List voteList){
		// Each VoteBean maps id to TYPE, done to ISLASTONE, name to NAME and code to PHONE_NUMBER;
		// a constraint failure skips only that entry.
		try{
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.beginTransaction(); 
			for(Iterator it = voteList.iterator();it.hasNext();){
				VoteBean contactUs = (VoteBean)it.next();
				ContentValues values = new ContentValues();	
				values.put("TYPE", contactUs.getId());
				values.put("ISLASTONE", contactUs.getDone());
				values.put("NAME", contactUs.getName());
				values.put("PHONE_NUMBER", contactUs.getCode());
				try{
					db.insert("CONTACT_US", null, values);
	    		}
	    		catch (SQLiteConstraintException e) {
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(db != null){
				db.endTransaction();
			}
		}
		
	}
	
	/**
	 * Deletes every cached news row of every type.
	 */
	public synchronized void clearNews()
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("NEWS_LIST", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets STATE to 1 on the news row with this ID; updateNews leaves that flag untouched.
	 */
	public synchronized void markNewsRead(int id)
	{
		try {
			
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("STATE", 1);
			db.update("NEWS_LIST", values, "ID = "+id, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the TOTAL stored on company feature rows, the last distinct value if they differ, or
	 * 0 when none exist.
	 */
	public synchronized int getCompanyFeatureTotal()
	{
		String condition="";	

		int result = 0;
	    condition = "SELECT DISTINCT TOTAL FROM " +"COMPANY_FEATURE" ;
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getInt(cursor.getColumnIndex("TOTAL"));
					cursor.moveToNext();
				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Counts cached news rows of one type, 0 when none match.
	 */
	public synchronized int countNews(int type){
		int result = 0;
		String sql =  "SELECT COUNT(*) FROM " +"NEWS_LIST" + " WHERE TYPE = "+type;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result = cursor.getInt(0);
					Logger.info("DataBaseManager", "count : "+result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/**
	 * Returns company features newest first, with total as a 1-based page of ten rows; 0 returns
	 * all.
	 */
	public synchronized  List getCompanyFeatures(int total)
	{
		String condition="";	
		List result = new ArrayList();
		if(total == 0)
		{
			condition = "SELECT * FROM " +"COMPANY_FEATURE" + " ORDER BY TIME DESC";
		}
		else
		{
			int startIndex = (total -1)*10;
			condition = "SELECT * FROM " +"COMPANY_FEATURE"  +" ORDER BY TIME DESC" +" LIMIT " +startIndex +",10";
		}
		
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					EnterpriseNewsBean newsItem = new EnterpriseNewsBean();
					newsItem.id =cursor.getInt(cursor.getColumnIndex("ID"));
					newsItem.total =cursor.getInt(cursor.getColumnIndex("TOTAL"));
					newsItem.title =cursor.getString(cursor.getColumnIndex("TITLE"));
					newsItem.time=cursor.getString(cursor.getColumnIndex("TIME"));
					newsItem.type=cursor.getString(cursor.getColumnIndex("TYPE"));
					newsItem.content=cursor.getString(cursor.getColumnIndex("CONTENT"));
					newsItem.readCount=cursor.getInt(cursor.getColumnIndex("STATE"));
	
					result.add(newsItem);
					cursor.moveToNext();
				}
				cursor.close();
			}


		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;

	}
	
	/**
	 * Deletes every cached company feature.
	 */
	public synchronized void clearCompanyFeatures()
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("COMPANY_FEATURE", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts all cached company features, 0 for an empty table.
	 */
	public synchronized int countCompanyFeatures(){
		int result = 0;
		String sql =  "SELECT COUNT(*) FROM " +"COMPANY_FEATURE";
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result = cursor.getInt(0);
					Logger.info("DataBaseManager", "count : "+result);
					break;
				}
				cursor.close();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}


		return result;
	}

	/**
	 * Sets STATE to 1 on one company feature, replacing the readCount value that
	 * insertCompanyFeatures stored there.
	 */
	public synchronized void markCompanyFeatureRead(int id)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("STATE", 1);
			db.update("COMPANY_FEATURE", values, "ID = "+id, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns every cached feature image in cursor order, reading IMAGE_L alongside IMAGE_O.
	 */
	public synchronized List getFeatureImages(){
		String condition="";	
		List framesList = new ArrayList();
		condition = "SELECT * FROM FEATURE_IMAGE";

		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					PageImgBean pageImgBean = new PageImgBean();
					pageImgBean.id =cursor.getInt(cursor.getColumnIndex("ID"));
					pageImgBean.time =cursor.getString(cursor.getColumnIndex("TIME"));
					pageImgBean.type =cursor.getString(cursor.getColumnIndex("TYPE"));
					pageImgBean.imagePath =cursor.getString(cursor.getColumnIndex("IMAGE_O"));
					pageImgBean.imageL = cursor.getString(cursor.getColumnIndex("IMAGE_L"));
					pageImgBean.imageName =cursor.getString(cursor.getColumnIndex("NAME"));
					
					framesList.add(pageImgBean);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return framesList;
	}
	
	/**
	 * Writes the same TOTAL into every company feature row, the value getCompanyFeatureTotal reads
	 * back.
	 */
	public synchronized void updateCompanyFeatureTotal(int total)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("TOTAL", total);
			db.update("COMPANY_FEATURE", values, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns company events newest first, with total as a 1-based page of ten; 0 returns all.
	 * IMAGE_O and IMAGE_L are unpacked from their '#' separated form into photos and imageLList.
	 */
	public synchronized List getCompanyEvents(int total)
	{
		String condition="";	
		List result = new ArrayList();
		try {
			if(total == 0)
			{
				condition = "SELECT * FROM " +"COMPANY_EVENT"  +" ORDER BY TIME DESC";
			}
			else
			{
				int startIndex = (total -1)*10;
				condition = "SELECT * FROM " +"COMPANY_EVENT"  +" ORDER BY TIME DESC" +" LIMIT " +startIndex +",10";
			}
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
				
					CorporateEventsBean eventItem = new CorporateEventsBean();
					
					eventItem.id =cursor.getInt(cursor.getColumnIndex("ID"));
					eventItem.time =cursor.getString(cursor.getColumnIndex("TIME"));
					eventItem.type =cursor.getString(cursor.getColumnIndex("TYPE"));
					eventItem.total =cursor.getInt(cursor.getColumnIndex("TOTAL"));
					eventItem.content=cursor.getString(cursor.getColumnIndex("CONTENT"));
					eventItem.title =cursor.getString(cursor.getColumnIndex("TITLE"));
					eventItem.viewCount = cursor.getInt(cursor.getColumnIndex("STATE"));

					String unsolvedString = cursor.getString(cursor.getColumnIndex("IMAGE_O"));
						if(unsolvedString != null){
							// Java's split drops trailing empty strings, so "a.jpg#b.jpg#" gives
							// two entries, while a stored empty string gives one empty entry.
							String[] arrStr = unsolvedString.split("#");
							for(int i=0;i<arrStr.length;i++){
								Logger.info("DataBaseManager", "arrStr[i] : "+i+"---"+arrStr[i]);
								eventItem.photos.add(arrStr[i]);
							}
					}
					
					unsolvedString = cursor.getString(cursor.getColumnIndex("IMAGE_L"));
					if(unsolvedString != null){
						String arrStr[] = unsolvedString.split("#");
						for(int i=0;i<arrStr.length;i++){
							Logger.info("DataBaseManager", "arrStr[i] : "+i+"---"+arrStr[i]);
							eventItem.imageLList.add(arrStr[i]);
						}
					}

					result.add(eventItem);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Deletes every cached feature image.
	 */
	public synchronized void clearFeatureImages()
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("FEATURE_IMAGE", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the TOTAL stored on company event rows, the last distinct value if they differ, or 0
	 * when none exist.
	 */
	public synchronized int getCompanyEventTotal()
	{
		String condition="";	
		int result = 0;
	    condition = "SELECT DISTINCT TOTAL FROM " +"COMPANY_EVENT" ;
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(condition, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result =  cursor.getInt(cursor.getColumnIndex("TOTAL"));
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sets STATE to 1 on one event, replacing the viewCount that insertCompanyEvents stored there.
	 */
	public synchronized void markCompanyEventRead(int id)
	{
		try {		
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("STATE", 1);
			db.update("COMPANY_EVENT", values, "ID = "+id, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every cached company event.
	 */
	public synchronized void clearCompanyEvents()
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			db.delete("COMPANY_EVENT", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the same TOTAL into every company event row.
	 */
	public synchronized void updateCompanyEventTotal(int total)
	{
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put("TOTAL", total);
			db.update("COMPANY_EVENT", values, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts all cached company events, 0 for an empty table.
	 */
	public synchronized int countCompanyEvents(){
		int result = 0;
		String sql =  "SELECT COUNT(*) FROM " +"COMPANY_EVENT";
		try {
			if(db == null || !db.isOpen())
			{
				db = dbHelper.getWritableDatabase();
			}
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					result = cursor.getInt(0);
					Logger.info("DataBaseManager", "count : "+result);
					break;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Not synchronized, unlike the other methods. It closes the handle and the shared helper and
	 * nulls both, so this manager is unusable afterwards.
	 */
	public void close() {
		this.db.close();
		this.dbHelper.close();
		this.db = null;
		this.dbHelper = null;
	}
	
}
