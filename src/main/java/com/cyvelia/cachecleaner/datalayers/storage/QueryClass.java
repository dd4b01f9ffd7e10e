/*
 * Stores and reads notification history records in the table named by
 * AppConfig.notificationHistoryTable, using the handle opened by the parent helper. Callers get
 * one shared instance from getInstance, bound to the application context. An insert maps a
 * NotificationModel to a row inside a transaction. The list queries turn rows back into models
 * through setDataInToModel, which also closes the cursor. Other queries return distinct package
 * names or per-package counts, or delete rows.
 */
package com.cyvelia.cachecleaner.datalayers.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.cyvelia.cachecleaner.datalayers.model.NotificationModel;
import com.cyvelia.cachecleaner.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryClass extends DBHelper {

    private static QueryClass sInstance;

    /**
     * Synchronized so that concurrent first calls build only one instance; the application context
     * is passed in, not the caller's context.
     */
    public static synchronized QueryClass getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QueryClass(context.getApplicationContext());
        }
        return sInstance;
    }

    public QueryClass(Context context) {
        super(context);
    }

    /**
     * True when at least one row in tableName has this PACKAGE_NAME. The table name is joined into
     * the SQL text, so it must name a table with a PACKAGE_NAME column; only the package name is
     * bound as a parameter.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String packageName, String tableName) {
        String sql = "SELECT * FROM " + tableName + " WHERE PACKAGE_NAME = ?" ;
        Cursor cursor = sqLiteDatabase.rawQuery(sql,new String[]{String.valueOf(packageName)});
        if (cursor.getCount() > 0){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public long insert(Context context, NotificationModel notificationModel){
        return save(context,notificationModel);
    }

    /**
     * Returns the new row id, -1 when SQLiteDatabase.insert fails without throwing, or 0 when an
     * exception is caught. On that exception path the transaction is never marked successful, so
     * the finally block rolls it back.
     */
    private long save(Context context, NotificationModel notificationModel){
        sqLiteDatabase.beginTransaction();
        long id;
        ContentValues contentValues = new ContentValues();
        try{
            contentValues.put(AppName,notificationModel.getApp_name());
            contentValues.put(PackageName,notificationModel.getPackage_name());
            contentValues.put(Title,notificationModel.getTitle());
            contentValues.put(Message,notificationModel.getMessage());
            contentValues.put(ReceivedTime,notificationModel.getReceived_time());
            // Stored as 1 or 0 so that setDataInToModel can read it back as nonzero-is-true.
            contentValues.put(IsRead,notificationModel.isRead() ? 1L : 0L);

            id = sqLiteDatabase.insert(AppConfig.notificationHistoryTable, null, contentValues);
            DatabaseUtils.queryNumEntries(sqLiteDatabase, AppConfig.notificationHistoryTable);
            sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
        finally {
            sqLiteDatabase.endTransaction();
        }
        return id;
    }

    /**
     * Rows come back in whatever order SQLite returns them, because the query has no ORDER BY; an
     * empty table gives an empty list.
     */
    public ArrayList<NotificationModel> getAllNotifications(){
        String sql = "SELECT * FROM " + AppConfig.notificationHistoryTable ;
        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);
        ArrayList<NotificationModel> notificationModelArrayList = new ArrayList<>();
        setDataInToModel(cursor,notificationModelArrayList);
        return notificationModelArrayList;
    }

    /**
     * A null or empty cursor leaves the list unchanged. Column indexes are looked up once, before
     * the loop. The cursor is closed once read.
     */
    private void setDataInToModel(Cursor cursor, ArrayList<NotificationModel> notificationModelArrayList) {
        if (cursor != null){
            if (cursor.moveToFirst()){
                final int IdIndex = cursor.getColumnIndex(Id);
                final int AppNameIndex = cursor.getColumnIndex(AppName);
                final int PackageNameIndex = cursor.getColumnIndex(PackageName);
                final int TitleIndex = cursor.getColumnIndex(Title);
                final int MessageIndex = cursor.getColumnIndex(Message);
                final int ReceivedTimeIndex = cursor.getColumnIndex(ReceivedTime);
                final int IsReadIndex = cursor.getColumnIndex(IsRead);
                do{
                    NotificationModel notificationModel = new NotificationModel();
                    notificationModel.set_id(cursor.getLong(IdIndex));
                    notificationModel.setApp_name(cursor.getString(AppNameIndex));
                    notificationModel.setPackage_name(cursor.getString(PackageNameIndex));
                    notificationModel.setTitle(cursor.getString(TitleIndex));
                    notificationModel.setMessage(cursor.getString(MessageIndex));
                    notificationModel.setReceived_time(cursor.getLong(ReceivedTimeIndex));
                    // A null column gives null; any nonzero value reads as true.
                    notificationModel.setRead(cursor.isNull(IsReadIndex)?null:cursor.getShort(IsReadIndex)!=0);
                    notificationModelArrayList.add(notificationModel);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public ArrayList<NotificationModel> getNotificationsByPackageName(String packageName){
        // Uses the same row mapping as getAllNotifications, limited to one package; the name is
        // bound as a parameter, not concatenated.
        String sql = "SELECT * FROM " + AppConfig.notificationHistoryTable + " WHERE PACKAGE_NAME = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql,new String[]{String.valueOf(packageName)});
        ArrayList<NotificationModel> notificationModelArrayList = new ArrayList<>();
        setDataInToModel(cursor,notificationModelArrayList);
        return notificationModelArrayList;
    }

    public ArrayList<String> getUniquePackageNames(){
        // DISTINCT with ORDER BY lists each package once, sorted; a row with a NULL package name
        // adds a null entry.
        String sql = "SELECT DISTINCT " + PackageName + " FROM " +
                AppConfig.notificationHistoryTable + " ORDER BY "+PackageName;
        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);
        ArrayList<String> packageNames = new ArrayList<>();
        if (cursor!=null){
            if (cursor.moveToFirst()){
                do{
                    packageNames.add(cursor.getString(0));
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        return packageNames;
    }

    public int clearData(){
        // Deletes every row in the history table and returns how many were removed.
        return sqLiteDatabase.delete(AppConfig.notificationHistoryTable,null,null);
    }

    public ArrayList<HashMap<String,Integer>> getAppBasedNotificationCount(){
        // Each group becomes its own single-entry map, not an entry in one shared map; for
        // example, three rows for package a and one for b give [{a=3}, {b=1}].
        String sql = "SELECT PACKAGE_NAME, COUNT(*) FROM " + AppConfig.notificationHistoryTable + " GROUP BY " + PackageName;
        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);
        ArrayList<HashMap<String,Integer>> appCount = new ArrayList<>();
        if(cursor!=null){
            if (cursor.moveToFirst()){
                do{
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put(cursor.getString(0),cursor.getInt(1));
                    appCount.add(map);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        return appCount;
    }

    public int deleteFromNotification(long _id){
        // Returns 1 when the row existed and 0 otherwise, because _ID is the primary key.
        return sqLiteDatabase.delete(AppConfig.notificationHistoryTable,Id+" = ?",new String[]{String.valueOf(_id)});
    }
}
