/*
 * Robolectric tests of the battery booster, the CPU cooler, the result screen's texts and cards,
 * and the device info screen. runApps installs two apps and registers three running processes,
 * this app's own, CHAT and MAPS, so the boost screens have apps to stop. lastStopped reads the
 * last package the shadow ActivityManager saw stopped. Each test opens screens from home through
 * Device.open, advances the clock with Device.settle and follows the next screen with Device.next.
 */
package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.cyvelia.cachecleaner.activities.BatteryBoosterActivity;
import com.cyvelia.cachecleaner.activities.CacheCleanActivity;
import com.cyvelia.cachecleaner.activities.CpuCoolingActivity;
import com.cyvelia.cachecleaner.activities.DeviceInfoActivity;
import com.cyvelia.cachecleaner.activities.JunkCleanActivity;
import com.cyvelia.cachecleaner.activities.MainActivity;
import com.cyvelia.cachecleaner.activities.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;

import java.time.Duration;
import java.util.Arrays;

public class BoostTest extends AppTest {

    /**
     * Installed by runApps, each with one running process of its own.
     */
    private static final String CHAT = "com.example.chat";
    private static final String MAPS = "com.example.maps";

    @Before
    public void runApps() {
        Device.installApp(CHAT, "Chat");
        Device.installApp(MAPS, "Maps");
        ActivityManager activityManager = (ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE);
        // Registered in this order; the boost tests expect MAPS, the last one listed, to be the
        // final package stopped.
        shadowOf(activityManager).setProcesses(Arrays.asList(
                process(Device.app().getPackageName(), 100),
                process(CHAT, 200),
                process(MAPS, 300)));
    }

    private static ActivityManager.RunningAppProcessInfo process(String packageName, int pid) {
        // Each process hosts just its own package, under a distinct pid.
        return new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
    }

    private static String lastStopped() {
        ActivityManager activityManager = (ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's shadow keeps only the latest killBackgroundProcesses package, so earlier
        // stops cannot be seen here.
        return shadowOf(activityManager).getBackgroundPackage();
    }

    @Test
    public void batteryBoostStopsAppsOnceWithinThreeMinutes() throws Exception {
        MainActivity home = Device.launchToHome();
        BatteryBoosterActivity booster = Device.open(home, R.id.cvBatteryBooster, BatteryBoosterActivity.class);
        // Three seconds on the clock let the screen's timed work finish before the stop is
        // checked.
        Device.settle(Duration.ofSeconds(3));
        assertEquals(MAPS, lastStopped());
        ResultActivity result = Device.next(booster, ResultActivity.class);
        assertEquals(result.getString(R.string.battery_boosted_success), Device.text(result, R.id.tvMessage));
        // Only the shape is checked; the count depends on how many processes the screen stops.
        assertTrue(Device.text(result, R.id.tvSize).matches("\\d+ services stopped"));

        // Opening the booster again right away shows the empty view with the already-boosted text,
        // and the animation view stays hidden.
        BatteryBoosterActivity again = Device.open(home, R.id.cvBatteryBooster, BatteryBoosterActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.clEmptyView).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.lavCpu).getVisibility());
        assertEquals(again.getString(R.string.battery_already_boosted), Device.text(again, R.id.tvEmpty));
    }

    @Test
    public void cpuCoolerStopsAppsOnceWithinThreeMinutes() throws Exception {
        MainActivity home = Device.launchToHome();
        CpuCoolingActivity cooler = Device.open(home, R.id.cvCpuCooler, CpuCoolingActivity.class);
        Device.settle(Duration.ofSeconds(3));
        assertEquals(MAPS, lastStopped());
        ResultActivity result = Device.next(cooler, ResultActivity.class);
        assertEquals(result.getString(R.string.cpu_cool_down), Device.text(result, R.id.tvMessage));
        assertTrue(Device.text(result, R.id.tvSize).matches("\\d+ apps stopped"));

        CpuCoolingActivity again = Device.open(home, R.id.cvCpuCooler, CpuCoolingActivity.class);
        assertEquals(again.getString(R.string.cpu_already_cool_down), Device.text(again, R.id.tvEmpty));
        // The cooler keeps its own time: the booster still runs.
        BatteryBoosterActivity booster = Device.open(home, R.id.cvBatteryBooster, BatteryBoosterActivity.class);
        assertEquals(View.GONE, booster.findViewById(R.id.clEmptyView).getVisibility());
    }

    /**
     * Starts ResultActivity directly with the screenName and size extras, skipping home; setup
     * runs it up to resumed, and settle lets posted work finish.
     */
    private static ResultActivity result(String screenName, long size) throws Exception {
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent(Device.app(), ResultActivity.class).putExtra("screenName", screenName).putExtra("size", size))
                .setup().get();
        Device.settle();
        return result;
    }

    @Test
    public void resultTextsFollowTheScreenName() throws Exception {
        // Each row holds the screen name, the size as text, the expected size text (null where
        // that view must be hidden) and the name of the message's string resource. Byte sizes use
        // the 1024 base, so 2048 gives "2 KB", while "Notification" shows a count.
        String[][] cases = {
                {"Junk File", "2048", "2 KB", "junk_clean_success"},
                {"Junk File", "0", null, "junk_is_already_clean"},
                {"Notification", "3", "3 Notifications", "notification_clear_successfully"},
                {"Large File", "0", null, "largeNotAvail"},
                {"duplicateImage", "1024", "1 KB", "duplicate_photo_delete_successfully"},
                {"duplicateDocs", "0", null, "no_duplicate_document_found"},
                {".apk", "4096", "4 KB", "selected_apk_delete_successfully"},
                {"video", "0", null, "no_video_found"},
        };
        for (String[] c : cases) {
            ResultActivity result = result(c[0], Long.parseLong(c[1]));
            // The string is looked up by resource name so the table can hold plain names; c[0]
            // labels a failing row.
            String message = result.getString(result.getResources().getIdentifier(c[3], "string", result.getPackageName()));
            assertEquals(c[0], message, Device.text(result, R.id.tvMessage));
            if (c[2] == null) {
                assertEquals(c[0], View.GONE, result.findViewById(R.id.tvSize).getVisibility());
            } else {
                assertEquals(c[0], c[2], Device.text(result, R.id.tvSize));
            }
        }
    }

    @Test
    public void resultCardsOpenTheirFeaturesWithPermissionFlows() throws Exception {
        // The CPU cooler result offers the cache and junk cleaners as its two cards.
        ResultActivity result = result("CPU Cooler", 0);
        assertEquals(result.getString(R.string.cache_cleaner), Device.text(result, R.id.tvFeature1));
        assertEquals(result.getString(R.string.junk_cleaner), Device.text(result, R.id.tvFeature2));

        // Storage is not granted yet: the junk card asks first.
        Device.click(result, R.id.cvFeature2);
        // Grants the storage request, after which the junk cleaner starts.
        Device.answerPermissions(result, true);
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // Without usage access the cache card asks for it; going on without opens the cleaner.
        Device.click(result, R.id.cvFeature1);
        Device.clickInDialog(R.id.tvCancel);
        assertEquals(CacheCleanActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // Granting usage access in the system's settings opens the cleaner on return.
        Device.click(result, R.id.cvFeature1);
        Device.clickInDialog(R.id.tvOk);
        // The OK button starts the usage access settings screen for a result.
        ShadowActivity.IntentForResult usage = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.intent.getAction());
        Device.setUsageAccess(true);
        // Usage access is set before the result arrives, so the screen finds it granted on return.
        shadowOf(result).receiveResult(usage.intent, Activity.RESULT_OK, null);
        assertEquals(CacheCleanActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceInfoShowsTheDeviceAndOneSectionAtATime() throws Exception {
        MainActivity home = Device.launchToHome();
        DeviceInfoActivity info = Device.open(home, R.id.cvDeviceInfo, DeviceInfoActivity.class);
        // 1.5 seconds let the screen fill in its figures before they are read.
        Device.settle(Duration.ofMillis(1500));

        assertEquals(android.os.Build.MANUFACTURER, Device.text(info, R.id.tvBrandName));
        assertEquals(android.os.Build.MODEL, Device.text(info, R.id.tvModelName));
        assertEquals(android.os.Build.VERSION.RELEASE, Device.text(info, R.id.tvReleaseName));
        assertTrue(Device.text(info, R.id.tvDimensionsName).matches("\\d+x\\d+"));
        assertTrue(Device.text(info, R.id.tvCoreName).matches("\\d+"));
        // The RAM figures come from Device.setFigures; 4 GB total less 1 GB remaining matches the
        // 3 GB shown as used.
        assertEquals("4 GB", Device.text(info, R.id.tvTotalRamName));
        assertEquals("3 GB", Device.text(info, R.id.tvUsedRamName));
        assertEquals("1 GB", Device.text(info, R.id.tvRemainRamName));
        assertEquals("64 GB", Device.text(info, R.id.tvTotalName));
        assertEquals("16 GB", Device.text(info, R.id.tvRemainName));

        // The sections act as an accordion: opening storage closes RAM, and clicking an open
        // header closes it.
        Device.click(info, R.id.clRAMHeader);
        assertEquals(View.VISIBLE, info.findViewById(R.id.clRAMInfo).getVisibility());
        Device.click(info, R.id.clStorageHeader);
        assertEquals(View.VISIBLE, info.findViewById(R.id.clStorageInfo).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.clRAMInfo).getVisibility());
        Device.click(info, R.id.clStorageHeader);
        assertEquals(View.GONE, info.findViewById(R.id.clStorageInfo).getVisibility());
    }
}
