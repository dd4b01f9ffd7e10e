/*
 * Imitates the system media store for Robolectric. register builds four identical SQLite tables in
 * memory and installs the provider under the media authority, so the app's resolver queries land
 * here. add inserts one row per real file, and query runs the app's own projection, selection and
 * sort order against the table named in the URI. A test can call holdQueries so that every later
 * query blocks until its thread is interrupted.
 */
package com.cyvelia.cachecleaner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * The device's media store for a test: one table per kind of media (images, video, audio and all
 * files), each row pointing at a real file, queried with the app's own projection, selection and
 * sort order.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * create(null) gives an in-memory database that lives only as long as this provider, so a new
     * provider starts with empty tables.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);
    private long nextId = 1;
    /**
     * A latch at zero lets await return at once, so queries run straight through until holdQueries
     * swaps in a latch of one that nothing in this class counts down.
     */
    private CountDownLatch gate = new CountDownLatch(0);

    /**
     * Holds every query until the querying thread is interrupted, as a slow media store would.
     */
    public void holdQueries() {
        gate = new CountDownLatch(1);
    }

    public static MediaStoreProvider register() {
        MediaStoreProvider provider = new MediaStoreProvider();
        for (String table : new String[]{"images", "video", "audio", "file"}) {
            // Every table gets the same columns, so a projection the app uses for one media kind
            // also resolves against the others; columns that add never fills stay null.
            provider.db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, "
                    + "_display_name TEXT, _size INTEGER, mime_type TEXT, date_modified INTEGER, "
                    + "bucket_display_name TEXT, artist TEXT, title TEXT, duration INTEGER)");
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        return provider;
    }

    /**
     * Adds a row for the file to the table ("images", "video", "audio" or "file").
     */
    public void add(String table, File file, String mimeType, long dateModified) {
        ContentValues values = new ContentValues();
        values.put("_id", nextId++);
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("_size", file.length());
        values.put("mime_type", mimeType);
        values.put("date_modified", dateModified);
        db.insert(table, null, values);
    }

    private static String table(Uri uri) {
        // content://media/external/images/media, .../video/media, .../audio/media, .../file
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // An interrupted wait returns a null cursor instead of running the query.
            gate.await();
        } catch (InterruptedException e) {
            return null;
        }
        String[] columns = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            // "DISTINCT " is dropped from each column because SQLite accepts it only once, ahead
            // of the whole column list; rows therefore come back without de-duplication.
            columns[i] = projection[i].replace("DISTINCT ", "");
        }
        return db.query(table(uri), columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
