/*
 * Opens the SQLite file Notification.db at version 1 and, in onCreate, creates both the
 * notification history table and the whitelist table. The constructor asks for a writable
 * database, so the file is opened, and created if needed, as soon as any instance exists. Both
 * database getters return one static handle shared by every instance, subclasses included. That
 * handle is reopened only when it is missing or closed.
 */
package com.cyvelia.cachecleaner.datalayers.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelia.cachecleaner.utils.AppConfig;

public class DBHelper extends SQLiteOpenHelper {

    private Context context;
    /**
     * Cached by getInstance; subclass constructors create their own instances and do not set it.
     */
    private static DBHelper dbHelper = null;

    /**
     * Set by the constructor to the shared static handle; subclasses run all their queries through
     * it.
     */
    SQLiteDatabase sqLiteDatabase;
    private static SQLiteDatabase writableDb = null;

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Notification.db";

    /**
     * Column names shared with QueryClass, both for building queries and for reading cursor rows
     * by name.
     */
    static final String Id = "_ID";
    static final String AppName = "APP_NAME";
    static final String PackageName = "PACKAGE_NAME";
    static final String Title = "TITLE";
    static final String Message = "MESSAGE";
    static final String ReceivedTime = "RECEIVED_TIME";
    static final String IsRead = "IS_READ";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        sqLiteDatabase = getWritableDatabase();
    }

    public static DBHelper getInstance(Context context){
        if (dbHelper == null){
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createNotificationTable = "CREATE TABLE " +
                "IF NOT EXISTS " +
                "\"" + AppConfig.notificationHistoryTable + "\" (" +
                "\"" + Id + "\" INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",\"" + AppName + "\" TEXT" +
                ",\"" + PackageName + "\" TEXT" +
                ",\"" + Title + "\" TEXT" +
                ",\"" + Message + "\" TEXT" +
                ",\"" + ReceivedTime + "\" INTEGER" +
                ",\"" + IsRead + "\" INTEGER" +
                ");";
        db.execSQL(createNotificationTable);
        db.execSQL(TableAppWhitelist.createTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs onCreate again; the notification table statement uses IF NOT EXISTS, so its
        // existing rows are kept.
        onCreate(sqLiteDatabase);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (DBHelper.writableDb == null || !DBHelper.writableDb.isOpen())
            DBHelper.writableDb = super.getWritableDatabase();
        return DBHelper.writableDb;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Returns the same writable handle as getWritableDatabase, so reads and writes go through
        // one connection.
        if (DBHelper.writableDb == null || !DBHelper.writableDb.isOpen())
            DBHelper.writableDb = super.getWritableDatabase();
        return DBHelper.writableDb;
    }

}
