package com.cyvelia.cachecleaner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelia.cachecleaner.activities.MainActivity;
import com.cyvelia.cachecleaner.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Plays the device's part for the app under Robolectric: RAM and storage figures, the storage
 * permission prompt, the stand-in server, and the main looper run until the app settles.
 */
public class Device {

    public static final long TOTAL_RAM = 4L << 30;
    public static final long FREE_RAM = 1L << 30;
    public static final long TOTAL_STORAGE = 64L << 30;
    public static final long FREE_STORAGE = 16L << 30;
    public static final int SERVER_PORT = 8765;
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setFigures() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = TOTAL_RAM;
        memoryInfo.availMem = FREE_RAM;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (TOTAL_STORAGE / 4096),
                (int) (FREE_STORAGE / 4096), (int) (FREE_STORAGE / 4096));
    }

    public static StandInServer startServer() throws Exception {
        return StandInServer.start(SERVER_PORT, StandInServer.ANSWERS);
    }

    /**
     * Runs the main looper, and waits for work on other threads, until nothing has been posted for
     * a while; then runs the main looper's clock forward by the given time.
     */
    public static void settle(Duration forward) throws InterruptedException {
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
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        settle(Duration.ofSeconds(16));
        answerPermissions(splash, true);
        settle();
        return next(splash, MainActivity.class);
    }

    /**
     * Builds the activity that the given one started last, and checks that it is of the given
     * class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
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
