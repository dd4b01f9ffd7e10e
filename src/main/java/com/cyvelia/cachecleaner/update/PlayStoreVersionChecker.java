/*
 * Fetches the app's store page with OkHttp, pulls the version and publish date out of the HTML
 * with two regular expressions, and passes both to the listener on the main thread. checkVersion
 * builds the request and enqueues it. The failure callback and the response callback both run on
 * OkHttp's worker thread, and both go through report, which works out isPublish and posts the call
 * to the main looper. A failed request, a non-success status or a page without the markup all
 * reach the listener as null version and date.
 */
package com.cyvelia.cachecleaner.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.cyvelia.cachecleaner.R;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the version and publish date that the store's page (store_base_url + package) lists for
 * this app, and reports them on the main thread. isPublish is true when the store lists a version
 * other than the installed one.
 */
public class PlayStoreVersionChecker {

    /**
     * The lazy group and the \s* on each side trim the captured text, so
     * itemprop="softwareVersion"> 1.2.3 < gives "1.2.3"; the match stops at the first '<'.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<]+?)\\s*<");
    private static final Pattern DATE = Pattern.compile("itemprop=\"datePublished\">\\s*([^<]+?)\\s*<");

    private final Context context;

    public interface OnVersionCheckedListener {
        void onVersionChecked(PackageInfo packageInfo, String playStoreVersion, String playStoreDate, boolean isPublish);
    }

    public PlayStoreVersionChecker(Context context) {
        // The pending network callback holds only the application context, never the activity that
        // was passed in.
        this.context = context.getApplicationContext();
    }

    public void checkVersion(PackageInfo packageInfo, OnVersionCheckedListener listener) {
        Request request = new Request.Builder()
                .url(context.getString(R.string.store_base_url) + context.getPackageName())
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(listener, packageInfo, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body, including when body.string() throws.
                try (ResponseBody body = response.body()) {
                    // Both patterns fail on the empty page, so a bad response ends up as nulls,
                    // the same as onFailure.
                    String page = response.isSuccessful() && body != null ? body.string() : "";
                    report(listener, packageInfo, find(VERSION, page), find(DATE, page));
                }
            }
        });
    }

    private static String find(Pattern pattern, String page) {
        Matcher matcher = pattern.matcher(page);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void report(OnVersionCheckedListener listener, PackageInfo packageInfo, String version, String date) {
        // A null version or a null packageInfo gives false, so a failed check never asks for an
        // update; store "2.0" against an installed "1.9" gives true.
        boolean isPublish = version != null && packageInfo != null && !version.equals(packageInfo.versionName);
        // Moves the callback off OkHttp's worker thread so the listener may touch views.
        new Handler(Looper.getMainLooper()).post(() -> listener.onVersionChecked(packageInfo, version, date, isPublish));
    }
}
