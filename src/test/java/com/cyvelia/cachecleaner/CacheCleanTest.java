/*
 * Robolectric tests of the cache cleaner, which scans other apps' caches and then cleans them.
 * With usage access, the scan reads StorageStatsManager figures; without it, it measures each
 * app's Android/data cache folder. The clean then either deletes those folders itself or has
 * CleanerAccessibilityService tap through each app's Settings screens. Each test installs two
 * apps, reaches the cleaner from the home screen through Device, and runs posted delays with
 * Device.settle. The service tests pass hand-built window trees through SettingsNode and preset
 * the service's static clearCacheRunning and storageOpened flags, which therefore carry over
 * between tests unless a test sets them.
 */
package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.WindowManager;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.activities.CacheCleanActivity;
import com.cyvelia.cachecleaner.activities.ResultActivity;
import com.cyvelia.cachecleaner.service.CleanerAccessibilityService;
import com.cyvelia.cachecleaner.service.FloatingViewService;
import com.cyvelia.cachecleaner.utils.view.CPUScanView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The shadow lets a tree that showWindow stores in ShadowWindowSource.window be the window the
 * service inspects when an event reaches it.
 */
@Config(shadows = SettingsNode.ShadowWindowSource.class)
public class CacheCleanTest extends AppTest {

    private static final String CHAT = "com.example.chat";
    private static final String MAPS = "com.example.maps";
    /**
     * The product is computed in int arithmetic (1,048,576) and then widened, so multiples such as
     * 5 * MIB stay well inside range.
     */
    private static final long MIB = 1024 * 1024;

    /**
     * Runs before every test, so both scans always find exactly these two packages unless a test
     * installs more.
     */
    @Before
    public void installApps() {
        Device.installApp(CHAT, "Chat");
        Device.installApp(MAPS, "Maps");
    }

    /**
     * The primary volume has a null fs UUID, and both packages' stats are registered under
     * StorageManager.UUID_DEFAULT to match that volume; a size of 0 still registers stats, with
     * nothing to report.
     */
    private void setCacheSizes(long chat, long maps) {
        StorageManager storageManager = Device.app().getSystemService(StorageManager.class);
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal storage", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setFsUuid(null).build());
        StorageStatsManager statsManager = Device.app().getSystemService(StorageStatsManager.class);
        shadowOf(statsManager).addStorageStats(StorageManager.UUID_DEFAULT, CHAT, Process.myUserHandle(), stats(chat));
        shadowOf(statsManager).addStorageStats(StorageManager.UUID_DEFAULT, MAPS, Process.myUserHandle(), stats(maps));
    }

    /**
     * Only cacheBytes reaches the screen in these tests; for example, stats(5 * MIB) holds 5 MiB
     * of cache and 10 MiB of data, and the list shows "5 MB".
     */
    private static StorageStats stats(long cache) {
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cache;
        stats.dataBytes = 2 * cache;
        return stats;
    }

    /**
     * Builds Android/data/<package>/<folder>/<name> under shared storage with the given length in
     * bytes, which is the layout the folder-based scan measures.
     */
    private static File cacheFile(String packageName, String folder, String name, int length) throws Exception {
        return Device.file("Android/data/" + packageName + "/" + folder + "/" + name, length);
    }

    /**
     * The two seconds let the scan post its results, so the list and total are filled before a
     * test reads them.
     */
    private CacheCleanActivity openFromHome() throws Exception {
        com.cyvelia.cachecleaner.activities.MainActivity home = Device.launchToHome();
        CacheCleanActivity cleaner = Device.open(home, R.id.cvCacheCleaner, CacheCleanActivity.class);
        Device.settle(Duration.ofSeconds(2));
        return cleaner;
    }

    @Test
    public void scanWithUsageAccessListsAppsOverTheThreshold() throws Exception {
        Device.setUsageAccess(true);
        // Chat is one byte under 1 MiB and is dropped; Maps at 5 MiB is the only row, and the
        // total counts only the listed apps.
        setCacheSizes(MIB - 1, 5 * MIB);
        CacheCleanActivity cleaner = openFromHome();

        assertEquals(Collections.singletonList(Arrays.asList("Maps", "5 MB")), Device.rows(cleaner, R.id.rvCacheClean));
        assertEquals("5 MB", Device.text(cleaner, R.id.tvSize));
    }

    @Test
    public void thresholdOfOneMebibyteIsInclusive() throws Exception {
        Device.setUsageAccess(true);
        // Chat at exactly 1 MiB is still listed, and the total is 1 + 3 = 4 MB.
        setCacheSizes(MIB, 3 * MIB);
        CacheCleanActivity cleaner = openFromHome();
        assertEquals(2, Device.rows(cleaner, R.id.rvCacheClean).size());
        assertEquals("4 MB", Device.text(cleaner, R.id.tvSize));
    }

    @Test
    public void noCacheOpensAlreadyCleanResult() throws Exception {
        Device.setUsageAccess(true);
        // With nothing to clean, the cleaner goes straight to the result screen and finishes
        // itself.
        setCacheSizes(0, 0);
        CacheCleanActivity cleaner = openFromHome();
        ResultActivity result = Device.next(cleaner, ResultActivity.class);
        assertEquals(result.getString(R.string.cache_is_already_clean), Device.text(result, R.id.tvMessage));
        assertTrue(cleaner.isFinishing());
    }

    @Test
    public void withoutUsageAccessScanAndCleanUseTheDataFolders() throws Exception {
        // Reinstalling Maps with a bold SpannableString label replaces its plain label; the row
        // must still read just "Maps".
        SpannableString maps = new SpannableString("Maps");
        maps.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        Device.installApp(MAPS, maps);
        File cache = cacheFile(MAPS, "cache", "tiles.tmp", 3000);
        File other = cacheFile(MAPS, "files", "offline.map", 1000);
        cacheFile(CHAT, "files", "history.db", 500);
        CacheCleanActivity cleaner = openFromHome();
        // The 3000-byte cache shows as 3000 / 1024 ≈ 2.93, which is "2.9 KB". Maps is listed far
        // below the 1 MiB threshold of the stats scan, while Chat, which has files but no cache
        // folder, is not.
        assertEquals(Collections.singletonList(Arrays.asList("Maps", "2.9 KB")), Device.rows(cleaner, R.id.rvCacheClean));

        Device.click(cleaner, R.id.btnDelete);
        Device.settle(Duration.ofSeconds(2));
        // Only the measured cache folder is emptied; the app's other files stay.
        assertFalse(cache.exists());
        assertTrue(other.exists());
        Intent result = shadowOf(cleaner).getNextStartedActivity();
        assertEquals("Cache Cleaner", result.getStringExtra("screenName"));
        // The size extra is the byte count of the emptied cache folder, not counting the 1000-byte
        // file that is kept.
        assertEquals(3000L, result.getLongExtra("size", 0));
    }

    /**
     * create() alone never connects an accessibility service, and onServiceConnected is protected,
     * so it is invoked through reflection.
     */
    private static CleanerAccessibilityService connectService() throws Exception {
        CleanerAccessibilityService service = Robolectric.buildService(CleanerAccessibilityService.class).create().get();
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        return service;
    }

    /**
     * The root must be stored before the event is delivered, because the service reads the window
     * while it handles the event; the class name tells it which Settings screen is showing.
     */
    private static void showWindow(CleanerAccessibilityService service, String className, SettingsNode root) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName(className);
        SettingsNode.ShadowWindowSource.window = root;
        service.onAccessibilityEvent(event);
    }

    /**
     * The App info screen and its Storage sub-screen, as the Settings app shows them; the service
     * taps Storage, then Clear cache.
     */
    private static void clearCacheInSettings(CleanerAccessibilityService service) throws Exception {
        // Only the LinearLayout row is clickable, not its title text, so the assertion below
        // proves that the click goes to the clickable parent of the matched text.
        SettingsNode storageRow = new SettingsNode("android.widget.LinearLayout", null, null, true);
        storageRow.add(new SettingsNode("android.widget.TextView", "Storage & cache", "android:id/title", false));
        showWindow(service, "com.android.settings.applications.InstalledAppDetailsActivity",
                new SettingsNode("android.widget.FrameLayout", null, null, false).add(storageRow));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), storageRow.actions);

        // The Clear cache button is itself clickable and needs no parent lookup.
        SettingsNode clearCache = new SettingsNode("android.widget.Button", "Clear cache", null, true);
        showWindow(service, "com.android.settings.SubSettings",
                new SettingsNode("android.widget.FrameLayout", null, null, false).add(clearCache));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), clearCache.actions);
        // Back and the done broadcast follow after 500 ms, the next app 500 ms later.
        Device.settle(Duration.ofMillis(1200));
    }

    /**
     * Each call consumes one recorded start-for-result, so successive calls return the apps in the
     * order they were opened; the data URI is package:<name>, whose scheme-specific part is the
     * package name.
     */
    private static String openedAppInfo(Activity activity) {
        ShadowActivity.IntentForResult appInfo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo.intent.getAction());
        assertEquals(100, appInfo.requestCode);
        return appInfo.intent.getData().getSchemeSpecificPart();
    }

    /**
     * The first clean: without the overlay permission and the service, the dialog leads to both
     * settings, and the return from accessibility settings starts the clean.
     */
    private static CleanerAccessibilityService startFirstClean(CacheCleanActivity cleaner) throws Exception {
        // Overlay permission and the accessibility service are both missing here, so Delete first
        // shows the explaining dialog whose OK leads to the overlay settings.
        Device.click(cleaner, R.id.btnDelete);
        Device.clickInDialog(R.id.tvOk);
        ShadowActivity.IntentForResult overlay = shadowOf(cleaner).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // The permission is granted before the result is delivered, because the activity checks it
        // on return before moving on to accessibility settings.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(cleaner).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult accessibility = shadowOf(cleaner).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.intent.getAction());

        // Writing the flattened component into the enabled-services setting records the service as
        // enabled, and the connected instance must exist before the return from accessibility
        // settings starts the clean.
        Settings.Secure.putString(cleaner.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(cleaner, CleanerAccessibilityService.class).flattenToString());
        CleanerAccessibilityService service = connectService();
        shadowOf(cleaner).receiveResult(accessibility.intent, Activity.RESULT_OK, null);
        Device.settle();
        return service;
    }

    @Test
    public void cleanWithUsageAccessDrivesSettingsThroughTheService() throws Exception {
        Device.setUsageAccess(true);
        setCacheSizes(2 * MIB, 5 * MIB);
        CacheCleanActivity cleaner = openFromHome();
        CleanerAccessibilityService service = startFirstClean(cleaner);

        // Every selected package is stored followed by a comma, in list order, so Chat comes first
        // and the last entry also ends in a comma.
        assertEquals(CHAT + "," + MAPS + ",", AppPref.getInstance(cleaner).getValue("appSelected", ""));
        Intent floating = Device.startedService(FloatingViewService.class);
        // Robolectric only records service starts, so the floating service is built from the
        // recorded intent to run its onCreate and add its overlay.
        Robolectric.buildService(FloatingViewService.class, floating).create();
        Device.settle();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        // The overlay is found among the views added through the service's WindowManager by the
        // CPU scan view it contains.
        assertTrue(windows.getViews().stream().anyMatch(view -> view.findViewById(R.id.cpuSearchView) != null));

        assertEquals(CHAT, openedAppInfo(cleaner));
        clearCacheInSettings(service);
        assertEquals(MAPS, openedAppInfo(cleaner));
        clearCacheInSettings(service);
        Device.settle(Duration.ofSeconds(2));

        // One BACK per app, pressed after its Clear cache tap.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(service).getGlobalActionsPerformed());
        ResultActivity result = Device.next(cleaner, ResultActivity.class);
        // The result reports the sum of the cleaned caches, 2 + 5 = 7 MB.
        assertEquals("7 MB", Device.text(result, R.id.tvSize));
        assertEquals(result.getString(R.string.cache_clean_successfully), Device.text(result, R.id.tvMessage));
    }

    @Test
    public void homePressStopsTheRunAfterTheCurrentApp() throws Exception {
        Device.setUsageAccess(true);
        setCacheSizes(2 * MIB, 5 * MIB);
        // Granting both prerequisites before opening the cleaner makes Delete go straight to
        // Chat's app info without the dialog.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(Device.app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(Device.app(), CleanerAccessibilityService.class).flattenToString());
        CleanerAccessibilityService service = connectService();
        CacheCleanActivity cleaner = openFromHome();
        Device.click(cleaner, R.id.btnDelete);
        assertEquals(CHAT, openedAppInfo(cleaner));

        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is what the system broadcasts when
        // Home is pressed.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.settle(Duration.ofMillis(200));
        assertTrue(cleaner.isFinishing());
        Device.settle(Duration.ofSeconds(2));
        // Two more seconds pass without Maps' app info being opened, so the run really stopped
        // instead of moving on to the next app.
        assertNull(shadowOf(cleaner).getNextStartedActivityForResult());
    }

    @Test
    public void homePressStopsTheFirstClean() throws Exception {
        Device.setUsageAccess(true);
        setCacheSizes(2 * MIB, 5 * MIB);
        CacheCleanActivity cleaner = openFromHome();
        // The same Home press must also stop a run that began through the permission dialog and
        // the settings round trip.
        startFirstClean(cleaner);
        assertEquals(CHAT, openedAppInfo(cleaner));

        Device.app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.settle(Duration.ofMillis(200));
        assertTrue(cleaner.isFinishing());
    }

    /**
     * Counts the broadcasts with which the service ends an app's flow.
     */
    private static int[] doneBroadcasts() {
        // A one-element array lets the anonymous receiver increment a value that the test can
        // still read; broadcasts are counted only when the looper runs.
        int[] done = {0};
        Device.app().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0]++;
            }
        }, new android.content.IntentFilter(com.cyvelia.cachecleaner.utils.AppUtils.forceStopAction));
        return done;
    }

    /**
     * App info without a Storage row, and one whose Storage tap is refused: the service goes back
     * and on to the next app.
     */
    @Test
    public void appInfoWithoutAWorkingStorageRowGoesBackAndOn() throws Exception {
        CleanerAccessibilityService service = connectService();
        int[] done = doneBroadcasts();
        SettingsNode other = new SettingsNode("android.widget.TextView", "Notifications", "android:id/title", true);
        // performAction always reports failure, so the Storage row is found but the tap is
        // refused.
        SettingsNode refused = new SettingsNode("android.widget.TextView", "Storage", "android:id/title", true) {
            @Override
            public boolean performAction(int action) {
                return false;
            }
        };
        for (SettingsNode row : new SettingsNode[]{other, refused}) {
            // Both flags are reset on each pass, because the service clears clearCacheRunning when
            // it gives up on an app.
            CleanerAccessibilityService.clearCacheRunning = true;
            CleanerAccessibilityService.storageOpened = true;
            showWindow(service, "com.android.settings.applications.InstalledAppDetailsActivity",
                    new SettingsNode("android.widget.FrameLayout", null, null, false).add(row));
            Device.settle(Duration.ofSeconds(1));
            assertFalse(CleanerAccessibilityService.clearCacheRunning);
        }
        // The Notifications row is never clicked, because its title does not match Storage.
        assertTrue(other.actions.isEmpty());
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(service).getGlobalActionsPerformed());
        // Each of the two screens ends its app with one BACK and one done broadcast.
        assertEquals(2, done[0]);
    }

    @Test
    public void scanDividerLosesOnlyTheBlackAtItsEnds() {
        // A five-pixel row, black and red alternately, so that a black pixel away from the ends
        // can be checked as well.
        Bitmap row = Bitmap.createBitmap(new int[]{Color.BLACK, Color.RED, Color.BLACK, Color.RED, Color.BLACK},
                5, 1, Bitmap.Config.ARGB_8888);
        Bitmap cleared = CPUScanView.clearEdges(row);
        assertEquals(Color.TRANSPARENT, cleared.getPixel(0, 0));
        assertEquals(Color.RED, cleared.getPixel(1, 0));
        // The black pixel in the middle is not at an edge and keeps its colour; the red pixels are
        // never cleared.
        assertEquals(Color.BLACK, cleared.getPixel(2, 0));
        assertEquals(Color.TRANSPARENT, cleared.getPixel(4, 0));
    }

    @Test
    public void clearDialogIsConfirmedThenBackAndDone() throws Exception {
        CleanerAccessibilityService service = connectService();
        // These flags make the service act as if it is mid-run with the Storage screen already
        // opened.
        CleanerAccessibilityService.clearCacheRunning = true;
        CleanerAccessibilityService.storageOpened = true;
        int[] done = doneBroadcasts();

        SettingsNode ok = new SettingsNode("android.widget.Button", "OK", "android:id/button1", true);
        // A confirmation dialog whose OK button has android:id/button1 is tapped, and the run flag
        // drops at once, before any delay passes.
        showWindow(service, "miui.app.AlertDialog", new SettingsNode("android.widget.FrameLayout", null, null, false).add(ok));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), ok.actions);
        assertFalse(CleanerAccessibilityService.clearCacheRunning);
        Device.settle(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        assertEquals(1, done[0]);
        // After the delayed BACK and the broadcast, storageOpened is also reset, ready for the
        // next app.
        assertFalse(CleanerAccessibilityService.storageOpened);
    }
}
