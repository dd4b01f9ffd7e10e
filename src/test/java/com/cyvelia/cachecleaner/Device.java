/*
 * Helpers through which the Robolectric tests set the device's memory, storage, usage access and
 * network, install fake apps and files, and move through the app's screens as a user would. Every
 * helper that acts on the app (click, next, launch, toHome) ends with settle, so posted and
 * background work finishes before a test reads the screen. Screens are chained from recorded
 * intents: next takes the last screen's start, builds that activity and clears the queue, so each
 * start is used only once. The text readers lay out or walk the view tree and keep only visible,
 * non-empty text views.
 */
package com.cyvelia.cachecleaner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelia.cachecleaner.activities.MainActivity;
import com.cyvelia.cachecleaner.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Plays the device's part for the app under Robolectric: RAM and storage figures, the storage
 * permission prompt, the stand-in server, and the main looper run until the app settles.
 */
public class Device {

    /**
     * 4 GiB in bytes, written as a shift; FREE_RAM below is 1 GiB.
     */
    public static final long TOTAL_RAM = 4L << 30;
    public static final long FREE_RAM = 1L << 30;
    /**
     * With 16 GiB free of 64 GiB, screens that show used/total storage read "48 GB/64 GB".
     */
    public static final long TOTAL_STORAGE = 64L << 30;
    public static final long FREE_STORAGE = 16L << 30;
    public static final int SERVER_PORT = 8765;
    /**
     * The pair that tests deny or grant together for the storage permission prompt.
     */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * StatFs is given 4096-byte blocks: 64 GiB / 4096 = 16,777,216 total, and 4,194,304 both free
     * and available, all within int range. Usage access is reset to off each time.
     */
    public static void setFigures() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = TOTAL_RAM;
        memoryInfo.availMem = FREE_RAM;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (TOTAL_STORAGE / 4096),
                (int) (FREE_STORAGE / 4096), (int) (FREE_STORAGE / 4096));
        setUsageAccess(false);
    }

    /**
     * Usage access, which the user grants in the system's settings; a new device has none.
     */
    public static void setUsageAccess(boolean granted) {
        // A denial sets MODE_IGNORED explicitly rather than leaving the default mode in place.
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /**
     * A null active network makes the device read as offline; online is a connected Wi-Fi network.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * A file of the given length on the device's shared storage.
     */
    public static File file(String path, int length) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Missing parent folders are created first; setLength then creates the file or resizes an
        // existing one to exactly length bytes.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    /**
     * Installs an app with the given label, plain or styled; its icon is the system's default.
     */
    public static void installApp(String packageName, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // With no label resource, the package's label comes from nonLocalizedLabel, which is how a
        // styled CharSequence can reach the app.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * The intent that last started a service of the given class, or null.
     */
    public static Intent startedService(Class<?> service) {
        Intent found = null;
        // Drains the whole queue of recorded service starts and keeps the last matching one; all
        // other recorded starts are discarded along the way.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    /**
     * Installs an app whose activity the launcher lists (and, for a home app, the home screen).
     */
    public static void installLauncherApp(String packageName, String label, String... categories) throws Exception {
        installApp(packageName, label);
        // The activity is named <package>.MainActivity and takes MAIN with LAUNCHER and DEFAULT,
        // plus extra categories such as CATEGORY_HOME.
        ComponentName activity = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String category : categories) {
            filter.addCategory(category);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /**
     * Lays the activity's views out and returns the texts of the list's rows, one list per row.
     */
    public static List<List<String>> rows(Activity activity, int listId) {
        // A fixed 1080×4000 layout is forced so the list has laid out and created its row views;
        // without it the list would have no children to read.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        ViewGroup list = activity.findViewById(listId);
        List<List<String>> rows = new ArrayList<>();
        // Rows are the list's direct children; an invisible row still gets an entry, and it is
        // empty.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getChildAt(i), row);
            rows.add(row);
        }
        return rows;
    }

    public static StandInServer startServer() throws Exception {
        return StandInServer.start(SERVER_PORT, StandInServer.ANSWERS);
    }

    /**
     * Runs the main looper, and waits for work on other threads, until nothing has been posted for
     * a while; then runs the main looper's clock forward by the given time.
     */
    public static void settle(Duration forward) throws InterruptedException {
        // Runs the main looper until 400 ms pass with nothing to run, or until 10 s have passed in
        // all; the 20 ms sleep lets other threads post work. A non-zero duration then moves the
        // looper clock forward, runs the tasks that become due and settles again with ZERO, which
        // ends the recursion.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 400) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        if (!forward.isZero()) {
            shadowOf(Looper.getMainLooper()).idleFor(forward);
            settle(Duration.ZERO);
        }
    }

    public static void settle() throws InterruptedException {
        settle(Duration.ZERO);
    }

    /**
     * Answers the last permission prompt of the activity, granting or denying all it asked for.
     */
    public static void answerPermissions(Activity activity, boolean grant) {
        // The activity must already have requested permissions. Granting also marks the
        // permissions granted on the application so later checks pass; denying changes nothing but
        // the result codes.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Starts the app from its launcher, as a user would, and follows it to the home screen.
     */
    public static MainActivity launchToHome() throws Exception {
        return toHome(launch());
    }

    public static SplashActivity launch() throws Exception {
        // setup() takes the splash through create, start and resume, as a launcher start would.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        settle();
        return splash;
    }

    /**
     * Waits out the splash, grants the storage permission it asks for and opens the home screen.
     */
    public static MainActivity toHome(SplashActivity splash) throws Exception {
        // The clock is moved 16 seconds forward so the splash has asked for storage permission
        // before the prompt is answered.
        settle(Duration.ofSeconds(16));
        answerPermissions(splash, true);
        settle();
        return next(splash, MainActivity.class);
    }

    /**
     * Taps the view and builds the screen that the tap opened, which must be of the given class.
     */
    public static <T extends Activity> T open(Activity from, int id, Class<T> type) throws InterruptedException {
        click(from, id);
        return next(from, type);
    }

    /**
     * Builds the activity that the given one started last, and checks that it is of the given
     * class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // An AssertionError names the unexpected intent, or null when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Any remaining recorded starts are dropped, so the next call sees only starts made after
        // this one.
        shadowOf(from).clearNextStartedActivities();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Taps the view, as a user would, and lets the app settle.
     */
    public static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    public static void click(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    /**
     * Taps a button of the dialog shown last (DialogInterface.BUTTON_*).
     */
    public static void clickDialogButton(int which) throws InterruptedException {
        // The last dialog must be an androidx AlertDialog, or the cast fails.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    public static void clickInDialog(int id) throws InterruptedException {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    public static boolean dialogShowing() {
        // False when no dialog has ever been shown, as well as when the last one is dismissed.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Copies the stand-in server's answers into the folder, with the given files replaced.
     */
    public static File answers(File folder, String... pathsAndContents) throws IOException {
        // The arguments alternate path and content, so they must come in pairs. Each path is
        // written over the copied tree and must lie in a folder that already exists there.
        copy(StandInServer.ANSWERS, folder);
        for (int i = 0; i < pathsAndContents.length; i += 2) {
            Files.write(new File(folder, pathsAndContents[i]).toPath(), pathsAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return folder;
    }

    /**
     * Copies recursively, overwriting files that already exist at the destination.
     */
    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The texts of the visible text views of the activity, in layout order.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth first in child order; an invisible or gone view hides its whole subtree, and empty
     * texts are skipped. Buttons and check boxes are text views, so their labels count too.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
