package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.activities.BatteryBoosterActivity;
import com.cyvelia.cachecleaner.activities.CacheCleanActivity;
import com.cyvelia.cachecleaner.activities.CpuCoolingActivity;
import com.cyvelia.cachecleaner.activities.DeviceInfoActivity;
import com.cyvelia.cachecleaner.activities.DuplicateActivity;
import com.cyvelia.cachecleaner.activities.FileManagerActivity;
import com.cyvelia.cachecleaner.activities.JunkCleanActivity;
import com.cyvelia.cachecleaner.activities.MainActivity;
import com.cyvelia.cachecleaner.activities.NotificationManagerActivity;
import com.cyvelia.cachecleaner.activities.SplashActivity;
import com.google.android.material.navigation.NavigationView;
import com.cyvelia.cachecleaner.service.NotificationListenerService;
import com.cyvelia.cachecleaner.utils.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import android.content.ComponentName;

public class HomeTest extends AppTest {

    private void assertStarts(MainActivity home, int card, Class<?> screen) throws Exception {
        Device.click(home, card);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        MainActivity home = Device.launchToHome();
        assertStarts(home, R.id.cvCpuCooler, CpuCoolingActivity.class);
        assertStarts(home, R.id.cvBatteryBooster, BatteryBoosterActivity.class);
        assertStarts(home, R.id.cvDeviceInfo, DeviceInfoActivity.class);
        assertStarts(home, R.id.cvFileManager, FileManagerActivity.class);
        assertStarts(home, R.id.cvJunkCleaner, JunkCleanActivity.class);
        // First use of the cache cleaner needs only the storage permission.
        assertStarts(home, R.id.cvCacheCleaner, CacheCleanActivity.class);

        // The More card first shows its panel, then opens the duplicate hub.
        Device.click(home, R.id.cvMore);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llMoreOption).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertStarts(home, R.id.cvMore, DuplicateActivity.class);
    }

    @Test
    public void cacheCardAsksForUsageAccessAfterFirstUse() throws Exception {
        MainActivity home = Device.launchToHome();
        assertStarts(home, R.id.cvCacheCleaner, CacheCleanActivity.class);

        Device.click(home, R.id.cvCacheCleaner);
        Device.clickInDialog(R.id.tvOk);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        assertEquals(12, settings.requestCode);

        Device.click(home, R.id.cvCacheCleaner);
        Device.clickInDialog(R.id.tvCancel);
        assertEquals(CacheCleanActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void junkCardDeniedShowsRationaleThatAsksAgain() throws Exception {
        MainActivity home = Device.launchToHome();
        shadowOf(Device.app()).denyPermissions(Device.STORAGE);
        Device.click(home, R.id.cvJunkCleaner);
        Device.answerPermissions(home, false);
        assertEquals(home.getString(R.string.storage_permission_for_cache),
                Device.dialogText(R.id.tvPermissionTitle));

        // The system would show its prompt again, so Allow asks again, under the same code.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Device.STORAGE[0], true);
        Device.clickInDialog(R.id.tvAllow);
        assertEquals(1001, shadowOf(home).getLastRequestedPermission().requestCode);
        Device.answerPermissions(home, true);
        assertEquals(JunkCleanActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationCardNeedsListenerAccess() throws Exception {
        MainActivity home = Device.launchToHome();
        Device.click(home, R.id.cvNotificationCleaner);
        Device.clickInDialog(R.id.tvOk);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        assertEquals(2000, settings.requestCode);

        Settings.Secure.putString(home.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(home, NotificationListenerService.class).flattenToString());
        assertStarts(home, R.id.cvNotificationCleaner, NotificationManagerActivity.class);
    }

    @Test
    public void eeaUserChoosesConsentAtStartAndFromDrawer() throws Exception {
        serve(Device.answers(temp.newFolder(), "consent/privacy-policy",
                "{\"data\":{\"eea\":true,\"account\":{\"urlPp\":\"http://localhost:8765/privacy-policy.html\"}}}"));
        SplashActivity splash = Device.launch();
        AppPref pref = AppPref.getInstance(splash);
        assertTrue(pref.getValue("EEA_USER", false));
        assertFalse(pref.getValue("ADS_CONSENT_SET_KEY", false));
        Device.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));

        MainActivity home = Device.toHome(splash);
        NavigationView navView = home.findViewById(R.id.navView);
        assertTrue(navView.getMenu().findItem(R.id.navUserConsent).isVisible());
        navView.getMenu().performIdentifierAction(R.id.navUserConsent, 0);
        Device.settle();
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", true));
    }

    @Test
    public void consentItemHiddenOutsideEea() throws Exception {
        MainActivity home = Device.launchToHome();
        NavigationView navView = home.findViewById(R.id.navView);
        assertFalse(navView.getMenu().findItem(R.id.navUserConsent).isVisible());
    }
}
