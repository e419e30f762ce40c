/*
 * Stores media items and a cached device location in a local SQLite database, through an Android
 * open helper that builds three tables. Each public method opens its own connection and closes it
 * before returning, so callers never hold a database handle between calls. Media rows are keyed by
 * guid. insertDataItem writes them, isItemExist and deleteDataItem look them up by key, and
 * getFavVideoList reads them all back by column position. Location data is cleared on every write,
 * so it is kept as one current row that getLocationServiceInfo turns back into a ClientIpInfo.
 */
package com.raldenix.mobile.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.Image;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.data.models.Video;
import com.raldenix.mobile.data.remote.ClientIpInfo;
import com.raldenix.mobile.utility.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class DataBaseHandler  extends SQLiteOpenHelper {
    private static final String TABLE_REFRESH = "refresh_data";
    private static final String TABLE_DATAITEMS = "data_items";
    private static final String TABLE_LOCATION_SERVICE_DATA = "location_service_data";


    private static final String KEY_ID = "guid";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PUBDATE = "pubdate";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_IMAGEURL = "imageurl";
    private static final String KEY_VIDEOURL = "videourl";
    private static final String KEY_CONTENTTYPE = "contenttype";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_VIDEOCHANNEL_ID = "channelid";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CREATE_DATE = "createdate";

    /**
     * Key and value columns of the refresh table.
     */
    private static final String KEY = "refreshkey";
    private static final String KEY_VALUE = "refreshtime";


    /**
     * Column names of the location table; they are used as constants even though they are not
     * final.
     */
    private static String DEVICE_IP = "deviceIP";
    private static String DEVICE_LATITUDE = "latitude";
    private static String DEVICE_LONGITUDE = "longitude";
    private static String METRO_CODE = "metroCode";
    private static String TIME_STAMP = "timeStamp";




    private static final String DATABASE_NAME = "tve_app";
    /**
     * Raising this triggers onUpgrade, which drops and recreates all three tables, so stored media
     * and location rows are lost.
     */
    private static final int DATABASE_VERSION = 7;

    public DataBaseHandler(Context context) {
        // The file name is "tve_app" followed by the app name with slashes removed, because a name
        // containing a path separator is rejected as a database file name; an app name "A/B" gives
        // "tve_appAB".
        super(context, DATABASE_NAME+context.getString(R.string.app_name).replaceAll("/",""), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // Location rows are keyed by device IP; the timestamp is declared VARCHAR although it is
        // written as epoch milliseconds.
        String create_location_table = "CREATE TABLE "+TABLE_LOCATION_SERVICE_DATA+"("+
                DEVICE_IP+" VARCHAR PRIMARY KEY,"+
                DEVICE_LATITUDE+" VARCHAR, "+DEVICE_LONGITUDE+" VARCHAR, "+
                METRO_CODE+" VARCHAR, "+TIME_STAMP+" VARCHAR )";
        // Dropping before each create lets this method also run on a database whose tables already
        // exist.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REFRESH);
        db.execSQL("CREATE TABLE " + TABLE_REFRESH +"("+ KEY + " VARCHAR PRIMARY KEY," + KEY_VALUE + " VARCHAR " + ")");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATAITEMS);
        // Column order is load-bearing: getFavVideoList reads by index (0 guid, 1 title, 2
        // pubdate, 4 imageurl, 5 videourl, 7 duration, 9 description, 10 createdate), so
        // reordering or inserting columns breaks those reads.
        db.execSQL("CREATE TABLE " + TABLE_DATAITEMS +"("+ KEY_ID + " VARCHAR PRIMARY KEY," + KEY_TITLE + " VARCHAR," +
                KEY_PUBDATE + " VARCHAR, " + KEY_CONTENT + " VARCHAR, " + KEY_IMAGEURL + " VARCHAR, " +
                KEY_VIDEOURL + " VARCHAR, " + KEY_CONTENTTYPE + " VARCHAR, " + KEY_DURATION + " VARCHAR, "+
                KEY_VIDEOCHANNEL_ID + " VARCHAR, " +KEY_DESCRIPTION + " VARCHAR, " +KEY_CREATE_DATE + " VARCHAR " + ")");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION_SERVICE_DATA);
        db.execSQL(create_location_table);

        LogUtil.getInstance().i("onCreate","created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATAITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION_SERVICE_DATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REFRESH);

        LogUtil.getInstance().i("onUpgrade","created");
        // No migration is done: any version change wipes all data and rebuilds the schema.
        onCreate(db);
    }


    public ArrayList<MyMedia> getFavVideoList() {


        ArrayList<MyMedia> dataItemsList = new ArrayList<MyMedia>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_DATAITEMS;
        try {
           SQLiteDatabase db = null;
           try {
               // If the database cannot be opened, an empty list is returned instead of throwing.
               db = this.getReadableDatabase();
           } catch (Exception e) {
               e.printStackTrace();
               return dataItemsList;
           }
           Cursor  cursor = null;

            // looping through all rows and adding to list
            try {
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int i=0;
                    do {
                        // Each row is built in its own try, so one malformed row is skipped and
                        // the loop continues.
                        try {
                            // Video gets the fixed id "0", the video URL and the duration; Image
                            // gets the fixed id "id" and the image URL. Columns 3, 6 and 8 are
                            // never read.
                            dataItemsList.add(new MyMedia(cursor.getString(0),
                                    new Video("0", cursor.getString(5), cursor.getString(7)),
                                    new Image("id", cursor.getString(4)), cursor.getString(1), cursor.getString(9)
                                    , cursor.getString(2), cursor.getString(10)));
                            LogUtil.getInstance().d(" i ="+ i++, "="+cursor.getString(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                // The query has no ORDER BY, so this only reverses whatever order SQLite returned
                // the rows in.
                Collections.reverse(dataItemsList);
            }finally {
                // The cursor is closed before the database; errors on closing are swallowed so
                // they cannot replace the list being returned.
                try { if (cursor != null) cursor.close(); } catch (Exception ignore) {}
                try {
                    if (db != null)
                        db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            // If the query or cursor movement fails, the rows gathered so far are returned without
            // being reversed.
            e.printStackTrace();
        }
        return dataItemsList;
    }

    /**
     * Any error returns false, which callers cannot tell apart from a missing guid.
     */
    public boolean isItemExist(String guid) {
        String selectQuery = "SELECT  * FROM " + TABLE_DATAITEMS + " WHERE "+ KEY_ID + " = ?";
        boolean isExist=false;
        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            // A null guid becomes the literal string "null" through String.valueOf, so it matches
            // only a row stored under that text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(guid)});
            int count= cursor.getCount();
            if(count>0)
                isExist=true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return isExist;
    }
    /**
     * There is no try block, so a failure to open the database propagates to the caller. A guid
     * that is absent simply deletes zero rows.
     */
    public void deleteDataItem(String guid) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count= db.delete(TABLE_DATAITEMS, KEY_ID + " = ?", new String[]{String.valueOf(guid)});
        if(count!=0){
            LogUtil.getInstance().i("Deleted ", guid);
        }
        db.close();
    }

    /**
     * A guid that already exists violates the primary key, so insert returns -1 and only an error
     * is logged; the old row stays unchanged. Check isItemExist or delete first to replace it.
     */
    public void insertDataItem( MyMedia myMedia) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, myMedia.getId());
        values.put(KEY_TITLE, myMedia.getTitle());
        // The summary fills both the content and description columns; the content type and channel
        // id are stored as empty strings.
        values.put(KEY_CONTENT, myMedia.getSummary());
        values.put(KEY_PUBDATE, myMedia.getUpdatedDate());
        // Image and video must be non-null, or these calls throw before anything is inserted.
        values.put(KEY_IMAGEURL, myMedia.getImage().getUrl());
        values.put(KEY_VIDEOURL, myMedia.getVideo().getUrl());
        values.put(KEY_CONTENTTYPE, "");
        values.put(KEY_DURATION, myMedia.getVideo().getDuration());
        values.put(KEY_VIDEOCHANNEL_ID, "");
        values.put(KEY_DESCRIPTION, myMedia.getSummary());
        values.put(KEY_CREATE_DATE, myMedia.getCreatedDate());

        long rowId = db.insert(TABLE_DATAITEMS, null, values);
        if(rowId!=-1){
            LogUtil.getInstance().i("Inserted "+myMedia.getId(), "="+myMedia.getTitle());
        }else {
            LogUtil.getInstance().e("Inserted "+myMedia.getId(), "="+myMedia.getTitle());
        }
        db.close(); // Closing database connection
    }


    //LocationService Write Read and reset Methods

    public void insertLocationServiceInfo(ClientIpInfo clientIpInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The delete has no real WHERE clause, so it clears the table first; at most one location
        // row is kept.
        db.delete(TABLE_LOCATION_SERVICE_DATA, "", null);
        values.put(DEVICE_IP,clientIpInfo.getIpAddress());
        values.put(DEVICE_LATITUDE, clientIpInfo.getLatitude());
        values.put(DEVICE_LONGITUDE, clientIpInfo.getLongitude());
        values.put(METRO_CODE, clientIpInfo.getMetroCode());
        // This is the insert time, not a value from clientIpInfo.
        values.put(TIME_STAMP, System.currentTimeMillis());

        long rowId = db.insert(TABLE_LOCATION_SERVICE_DATA, null, values);
        if(rowId!=-1){
            LogUtil.getInstance().i("Inserted "+clientIpInfo.getIpAddress(), "="+clientIpInfo.getLatitude());
        }else {
            LogUtil.getInstance().e("Not Inserted "+clientIpInfo.getIpAddress(), "="+clientIpInfo.getLongitude());
        }
        db.close(); // Closing database connection
    }



    /**
     * Returns null when the table is empty or the read fails; if several rows exist, the last one
     * read wins.
     */
    public ClientIpInfo getLocationServiceInfo() {
        ClientIpInfo clientIpInfo = null;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LOCATION_SERVICE_DATA;
        SQLiteDatabase db=null;
        Cursor cursor=null;
        try {
            db  = this.getReadableDatabase();
            cursor = db. rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                int i=0;
                do {

                    try {
                        // Columns 0 to 3 map to IP, latitude, longitude and metro code in table
                        // order; the timestamp in column 4 is only logged.
                        clientIpInfo = new ClientIpInfo(cursor.getString(0),
                                cursor.getString(1),cursor.getString(2),cursor.getString(3));
                        // i only labels log lines and is incremented once per log call.
                        LogUtil.getInstance().d(" i ="+ i++,"DATA=0 "+cursor.getString(0));
                        LogUtil.getInstance().d(" i ="+ i++,"DATA=1 "+cursor.getString(1));
                        LogUtil.getInstance().d(" i ="+ i++,"DATA=2 "+cursor.getString(2));
                        LogUtil.getInstance().d(" i ="+ i++,"DATA=3 "+cursor.getString(3));
                        LogUtil.getInstance().d(" i ="+ i++,"DATA=4 "+cursor.getString(4));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }  finally{
            try { if(cursor != null) cursor.close(); } catch (Exception ignore) {}
            try {
                if(db != null) db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clientIpInfo;

        }
    /**
     * Clears the location cache, so the next getLocationServiceInfo returns null until a new
     * insert.
     */
    public void deleteLocationServiceInfo() {
        SQLiteDatabase db = this.getWritableDatabase();
        int count= db.delete(TABLE_LOCATION_SERVICE_DATA, "", null);
        if(count!=0){
            LogUtil.getInstance().i("Deleted ", "=====");
        }
        db.close();
    }




}
