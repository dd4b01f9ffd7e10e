/*
 * Keeps a list of apps, one row per inserted AppDetails, holding a 1/0 flag, the app name and the
 * package name. The table's schema comes from createTable, which DBHelper.onCreate runs. Every
 * instance works through the shared writable handle from the parent helper. Reads build AppDetails
 * objects back from rows and treat the flag as selected only when it equals 1. Updates and deletes
 * match on package name, and since nothing makes that column unique, they affect every row with
 * that name.
 */
package com.cyvelia.cachecleaner.datalayers.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelia.cachecleaner.datalayers.model.AppDetails;

import java.util.ArrayList;
import java.util.List;

public class TableAppWhitelist extends DBHelper {

    private Context context;
    private SQLiteDatabase database;

    //Table Name
    static final String TABLE_NAME = "TABLE_WHITE_LIST";

    //column name
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_IS_WHITELIST = "COLUMN_IS_WHITELIST";
    private static final String COLUMN_APP_NAME = "COLUMN_APP_NAME";
    private static final String COLUMN_PACKAGE_NAME = "COLUMN_PACKAGE_NAME";

    public TableAppWhitelist(Context context) {
        super(context);
        this.context = context;
        // This is the same shared handle as the inherited sqLiteDatabase field.
        database = getWritableDatabase();
    }

    public void insertData(AppDetails details) {
        database.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            // A selected item is stored as 1 and any other as 0; readers treat only 1 as selected.
            if (details.isSelected()) {
                values.put(COLUMN_IS_WHITELIST, 1);
            } else {
                values.put(COLUMN_IS_WHITELIST, 0);
            }
            values.put(COLUMN_APP_NAME, details.getAppName());
            values.put(COLUMN_PACKAGE_NAME, details.getPackageName());

            database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because success is marked in finally, the transaction commits whatever was written,
            // even after a caught exception.
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Each item gets its own transaction through insertData, so rows already inserted stay if a
     * later item throws; an exception that escapes insertData stops the loop.
     */
    public void insertBulkData(List<AppDetails> contentObject) {
        try {
            for (AppDetails object : contentObject) {
                insertData(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty AppDetails when no row matches. If several rows share the package name, the
     * loop overwrites the fields, so the last row read wins.
     */
    public AppDetails getDetailOfAppFromPackageName(String packageName) {
        Cursor cursor = null;
        AppDetails appDetails = new AppDetails();

        String getProfile = "SELECT * FROM " + TABLE_NAME + " WHERE COLUMN_PACKAGE_NAME = ?";
        try {
            cursor = database.rawQuery(getProfile, new String[]{String.valueOf(packageName)});
            if (cursor.moveToFirst()) {
                do {
                    appDetails.setSelected(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_WHITELIST)) == 1);
                    appDetails.setAppName(cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME)));
                    appDetails.setPackageName(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME)));
                } while (cursor.moveToNext());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appDetails;
    }

    public List<AppDetails> getAllAppDetails() {
        List<AppDetails> appDetails = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        // An empty table gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                AppDetails details = new AppDetails();
                details.setSelected(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_WHITELIST)) == 1);
                details.setAppName(cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME)));
                details.setPackageName(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME)));
                appDetails.add(details);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return appDetails;
    }

    public int GetSelectedCount() {
        // The flag is compared with the text '1'; the column has integer affinity, so SQLite
        // converts the literal and rows stored as 1 match.
        final String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_IS_WHITELIST + " = '1'";
        Cursor cursor = database.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Sets the flag on every row with this package name; when no row matches, nothing is inserted.
     */
    public void updateData(String strPackageName, int intSelected) {

        String whereClause = COLUMN_PACKAGE_NAME + "=?";
        String[] whereArgs = new String[]{strPackageName};

        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_WHITELIST, intSelected);
        database.update(TABLE_NAME, values, whereClause, whereArgs);
    }

    /**
     * Removes every row with this package name.
     */
    public void deleteData(String strPackageName) {

        String whereClause = COLUMN_PACKAGE_NAME + "=?";
        String[] whereArgs = new String[]{strPackageName};

        database.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Only ID is constrained, as an autoincrementing key, so several rows may hold the same
     * package name.
     */
    static String createTable() {
        return "CREATE TABLE " + TABLE_NAME + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_IS_WHITELIST + " integer," +
                COLUMN_APP_NAME + " text," +
                COLUMN_PACKAGE_NAME + " text)";
    }
}
