/*
 * Manages the app's single SQLite database. One shared helper instance opens the file, onCreate
 * builds all sixteen tables in one pass, and onUpgrade drops every table and rebuilds the schema
 * whenever the stored version differs. A schema change that raises DATABASE_VERSION therefore
 * wipes all stored rows instead of migrating them.
 */
package com.zendera.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendera.util.Logger;

public final class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "ZendeRa_DB.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates every table and loses all rows.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Only getInstance assigns this field in the code here.
     */
    public static DatabaseHelper instance;
    
    static {
        DatabaseHelper.instance = null;
    }
    
    /**
     * Private, so every caller goes through getInstance and shares one helper.
     */
    private DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Synchronized so two threads racing on first use cannot build two helpers for the same file.
     * The context from that first call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized DatabaseHelper getInstance(final Context context) {
        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(context);
        }
        return DatabaseHelper.instance;
    }
   
    /**
     * SQLiteOpenHelper calls this only when the database has no schema yet, so later opens skip
     * it.
     */
    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
    	Logger.debug("SQLiteDataBaseHelper", "建表");
        // All sixteen statements share one try block. If one fails, the tables after it are never
        // created, and because the exception is caught, onCreate still returns normally.
        try {
            // 创建用户信息表
            sqLiteDatabase.execSQL("CREATE TABLE USER_INFO(USER_ID INTEGER ,ADDRESS TEXT " +
            		",CITY TEXT ,USER_ICON TEXT ,USER_SEX TEXT ,USER_GRADE INTEGER " +
            		",NICK_NAME TEXT ,USER_JOB TEXT ,USER_AGE TEXT " +
            		",HAS_MSG TEXT ,CONTECT_PHONE TEXT ,USER_PHONE TEXT " +
            		");");
            // 创建消息表
            sqLiteDatabase.execSQL("CREATE TABLE MESSAGE(USER_ID INTEGER " +
            		",FRIEND_ID INTEGER ,FROMWHO INTEGER ,TOWHO TEXT " +
            		",CONTENT TEXT ,MESSAGE_TIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            
            // 创建好友表
            sqLiteDatabase.execSQL("CREATE TABLE FRIENDS(USER_ID INTEGER " +
            		",FRIEND_ID INTEGER ,PHONE TEXT ,NAME TEXT " +
            		",RECOMMENT INTEGER ,FRIEND_ICON TEXT ,FATHER_ID INTEGER " +
            		",FATHER_TYPE INTEGER ,IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime')) " +
            		",UNIQUE (USER_ID,FRIEND_ID)" +
            		");");
            
            // SUB_IMAGE declares no key, so inserting the same subject and index twice leaves two
            // rows.
            sqLiteDatabase.execSQL("CREATE TABLE SUB_IMAGE(SUBJECT_ID INTEGER " +
            		",IMAGE_INDEX INTEGER ,IMAGE_PATH TEXT ,IMAGE_PATH_SERV TEXT " +
            		");");
            // SUBJECT_ID is the primary key, so each subject has at most one row.
            sqLiteDatabase.execSQL("CREATE TABLE SUBJECT(SUBJECT_ID INTEGER PRIMARY KEY " +
            		",ICON_PATH TEXT ,ICON_BITMAP TEXT ,PERSON_NAME TEXT " +
            		",SUBJECT_PHONE TEXT ,SUBJECT_TITLE TEXT ,SUBJECT_TIME TEXT " +
            		",UPDATE_TIME TEXT ,SUBJECT_CONTENT TEXT ," +
            		"SUBJECT_DZ INTEGER ,SUBJECT_PL INTEGER ,IMAGE_LEN INTEGER " +
            		",SUBJECT_TYPE INTEGER ,UNIQUE (SUBJECT_ID)" +
            		");");
            // One icon path per friend, keyed by FRIEND_ID; FRIENDS, by contrast, allows one row
            // per USER_ID and FRIEND_ID pair through its UNIQUE constraint.
            sqLiteDatabase.execSQL("CREATE TABLE FRIEND_ICON(FRIEND_ID INTEGER PRIMARY KEY,ICON_PATH TEXT );");
            
            sqLiteDatabase.execSQL("CREATE TABLE PLAY_VIDEO_HISTORY(USER_ID INTEGER " +
            		",DETAIL_ID INTEGER ,VIDEO_ID INTEGER " +
            		");");
            
            // IHTIME, like MESSAGE_TIME, is filled by SQLite with the local insert time whenever
            // an insert omits it.
            sqLiteDatabase.execSQL("CREATE TABLE PRODUCT_LIST(ID INTEGER PRIMARY KEY,TOTAL INTEGER" +
            		",TIME TEXT ,TYPE INTEGER" +
            		",NAME TEXT ,FUNCTION TEXT ,PRICE FLOAT " +
            		",IMAGE_O TEXT ,IMAGE_L TEXT," +
            		"IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            
            // TYPE here is TEXT with a separate TYPE_ID integer, while PRODUCT_LIST stores TYPE as
            // an INTEGER.
            sqLiteDatabase.execSQL("CREATE TABLE VIDEO_LIST(ID INTEGER PRIMARY KEY,TOTAL INTEGER," +
            		"TIME TEXT ,TYPE TEXT, TYPE_ID INTEGER,NAME TEXT," +
            		"IMAGE_O TEXT ,IMAGE_L TEXT," +
            		"DATA TEXT,INTRO TEXT," +
            		"STATE INTEGER, IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            
            // KNOWLEDGE_LIST
            sqLiteDatabase.execSQL("CREATE TABLE KNOWLEDGE_LIST(ID INTEGER PRIMARY KEY,TOTAL INTEGER" +
            		",TITLE TEXT," +
            		"TIME TEXT,TYPE TEXT," +
            		"CONTENT TEXT," +
            		"IMAGE_O TEXT,IMAGE_L TEXT," +
            		"STATE INTEGER, IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            
            // Same columns as KNOWLEDGE_LIST above in a different order, with ID as INTEGER
            // PRIMARY KEY, so there is one row per item id.
            sqLiteDatabase.execSQL("CREATE TABLE NEWS_LIST(ID INTEGER PRIMARY KEY,TOTAL INTEGER" +
            		",TYPE TEXT ,TIME TEXT ," +
            		"TITLE TEXT," +
            		"CONTENT TEXT," +
            		"IMAGE_O TEXT,IMAGE_L TEXT," +
            		"STATE INTEGER, IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            
            sqLiteDatabase.execSQL("CREATE TABLE COMPANY_PROFILE(" +
            		"ID INTEGER PRIMARY KEY," +
            		"TYPE TEXT, TITLE TEXT," +
            		"TIME TEXT," +
            		"PROFILE TEXT , CULTURE TEXT, " +
            		"IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            sqLiteDatabase.execSQL("CREATE TABLE CONTACT_US(" +
            		"ID INTEGER PRIMARY KEY," +
            		"TYPE INTEGER, NAME TEXT," +
            		"PHONE_NUMBER TEXT," +
            		"ISLASTONE TEXT" +
            		");");
            sqLiteDatabase.execSQL("CREATE TABLE COMPANY_FEATURE(" +
            		"ID INTEGER PRIMARY KEY," +
            		"TOTAL INTEGER,TYPE TEXT, TITLE TEXT," +
            		"TIME TEXT," +
            		"CONTENT TEXT," +
            		"STATE INTEGER, IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            // No foreign key links these rows to COMPANY_FEATURE.
            sqLiteDatabase.execSQL("CREATE TABLE FEATURE_IMAGE(" +
            		"ID INTEGER PRIMARY KEY," +
            		"TYPE TEXT, TIME TEXT," +
            		"IMAGE_O TEXT,IMAGE_L TEXT," +
            		"NAME TEXT, " +
            		"IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            // Same columns as COMPANY_FEATURE plus IMAGE_O and IMAGE_L.
            sqLiteDatabase.execSQL("CREATE TABLE COMPANY_EVENT(" +
            		"ID INTEGER PRIMARY KEY," +
            		"TOTAL INTEGER ,TYPE TEXT, TITLE TEXT," +
            		"TIME TEXT," +
            		"CONTENT TEXT," +
            		"IMAGE_O TEXT,IMAGE_L TEXT," +
            		"STATE INTEGER, IHTIME TEXT NOT NULL DEFAULT (DATETIME('now', 'localtime'))" +
            		");");
            
        }
        catch (SQLException ex) {
            // The error is only printed and logged, so callers see no exception.
            ex.printStackTrace();
            Logger.debug("SQLiteDataBaseHelper", "建表失败");
        }
    }
    
    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        // Any differing pair passes this check, so every version change wipes all data.
        if (n != n2) {
            // The drop list must name every table that onCreate creates. A leftover table would
            // make its CREATE TABLE fail, and within the shared try block that stops every table
            // after it.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS USER_INFO");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MESSAGE");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FRIENDS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FRIEND_ICON");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SUB_IMAGE");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SUBJECT");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PLAY_VIDEO_HISTORY");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PRODUCT_LIST");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS VIDEO_LIST");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS KNOWLEDGE_LIST");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NEWS_LIST");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS COMPANY_PROFILE");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CONTACT_US");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS COMPANY_FEATURE");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FEATURE_IMAGE");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS COMPANY_EVENT");
            // Rebuilds the schema on the same connection, reusing onCreate so fresh installs and
            // upgrades get identical tables.
            this.onCreate(sqLiteDatabase);
        }
    }
}
