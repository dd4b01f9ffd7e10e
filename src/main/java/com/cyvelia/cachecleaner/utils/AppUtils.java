/*
 * Static helpers that keep no state of their own; each one works only from the context and
 * arguments it is given. One group hands off to system screens: app settings, the store page and
 * the share chooser. Another formats sizes in three ways: 1024-based through FileStorageHelper,
 * 1000-based, and the platform's locale-aware formatter. showNotification creates the channel and
 * then posts the notification. calculateChecksums walks a file list through md5 and reports
 * progress after each file. The rest are read-only checks on network, installer, accessibility and
 * running-service state.
 */
package com.cyvelia.cachecleaner.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationCompat;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.activities.SplashActivity;
import com.cyvelia.cachecleaner.ads.ProgressListener;
import com.cyvelia.cachecleaner.datalayers.model.FileModel;
import com.cyvelia.cachecleaner.service.CleanerAccessibilityService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide helpers: network and install state, store and share intents, size formats,
 * notifications, file checksums and media details.
 */
public class AppUtils {

    /**
     * Broadcast by the accessibility service once it has cleared one app's cache.
     */
    public static String forceStopAction = "com.cyvelia.cachecleaner.FORCE_STOP_DONE";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both give false.
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the store app installed this app; ads and purchases are offered only then.
     */
    public static boolean isInstalledFromStore(Context context) {
        // The constant goes first, so a null installer name, as for a sideloaded install, gives
        // false.
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        // The "package" URI selects this app's details screen; the return comes back to the
        // activity under requestCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the app's page in the store app, or in a browser when there is no store app.
     */
    public static void openAppInPlayStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.store_base_url) + context.getPackageName())));
        }
    }

    public static void shareApp(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The link is appended straight after message, so message must carry its own trailing
        // separator.
        intent.putExtra(Intent.EXTRA_TEXT, message + context.getString(R.string.store_base_url) + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    /**
     * 1024-based, as FileStorageHelper.formatSize: 1536 gives "1.5 KB".
     */
    public static String formatBytes(long size) {
        return FileStorageHelper.formatSize(size);
    }

    public static String formatBytesLocalized(long size, Context context) {
        // Unlike formatBytes, the base and the digits follow the platform and the device's locale.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 1000-based: 1500000 gives "1.5 MB".
     */
    public static String formatSizeMetric(double size) {
        // Also keeps log10 away from zero and negative values.
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // log10 / 3 counts whole thousands: 1500000 has log10 ≈ 6.18, which gives 2 (MB). The cap
        // keeps 5e15 at index 4, so it shows as "5,000 TB".
        int digitGroups = Math.min(units.length - 1, (int) (Math.log10(size) / 3));
        // The pattern keeps at most one decimal and groups thousands, so 1234 gives "1.2 KB".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1000, digitGroups)) + " " + units[digitGroups];
    }

    public static Intent createSplashIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP drops any activities above an
        // existing splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Posts a notification on the given channel, created first where channels exist; a tap starts
     * the intent's activity.
     */
    public static void showNotification(Context context, String channelId, int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; the system keeps an existing channel that has the same id.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id doubles as the request code, so each id keeps its own PendingIntent,
        // and UPDATE_CURRENT refreshes the extras when an id is reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Posting again under the same id replaces the earlier notification.
        manager.notify(id, builder.build());
    }

    /**
     * Sets each file's MD5 checksum of its contents and reports onProgress(total, done). Files that
     * cannot be read are left out, and the work stops once the task is cancelled or gone.
     */
    public static ArrayList<FileModel> calculateChecksums(ProgressListener listener, ArrayList<FileModel> files, AsyncTask task) {
        ArrayList<FileModel> checked = new ArrayList<>();
        // done counts every file visited, readable or not, so progress still reaches files.size();
        // three files with one unreadable report (3,1), (3,2), (3,3) and return two.
        int done = 0;
        for (FileModel file : files) {
            // A null task stops before the first file, so the list comes back empty.
            if (task == null || task.isCancelled()) {
                break;
            }
            try {
                // The checksum is set on the caller's own FileModel object; the returned list
                // holds those same objects.
                file.setChecksum(md5(new File(file.getFilePath())));
                checked.add(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            listener.onProgress(files.size(), ++done);
        }
        return checked;
    }

    /**
     * Reads the file in 8 KB blocks, so it never holds a whole file in memory. A missing MD5
     * algorithm becomes an IOException, so the caller skips the file as if it were unreadable.
     */
    private static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two lowercase hex digits per byte turn the 16-byte digest into 32 characters;
            // Locale.US keeps the digits ASCII.
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return hex.toString();
    }

    /**
     * The duration of an audio or video file in milliseconds, or 0 when it cannot be read.
     */
    public static long getMediaDuration(File file, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is milliseconds as text; a value that is not a number throws
            // NumberFormatException, which the catch below turns into 0.
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Guarded on its own so that a failing release cannot replace the value already being
            // returned.
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the icon for a file by its extension.
     */
    public static void setFileTypeIcon(String fileName, AppCompatImageView imageView) {
        // A name with no dot makes lastIndexOf return -1, so the whole name is tested as the
        // extension; "photo.JPG" gives "jpg" and the image icon.
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (extension) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                imageView.setImageResource(R.drawable.ic_image);
                break;
            case "mp4": case "mkv": case "avi": case "3gp": case "mov": case "webm":
                imageView.setImageResource(R.drawable.ic_video);
                break;
            case "mp3": case "wav": case "aac": case "ogg": case "m4a": case "flac":
                imageView.setImageResource(R.drawable.ic_audio);
                break;
            case "apk":
                imageView.setImageResource(R.drawable.ic_os);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_file);
                break;
        }
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String service = new ComponentName(context, CleanerAccessibilityService.class).flattenToString();
        // A plain substring test on the setting's list of flattened component names; a null
        // setting means no service is enabled.
        return enabled != null && enabled.contains(service);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the count limit; services are matched by class name alone.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiuiRom() {
        // Decided only by the build's manufacturer string, ignoring case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
