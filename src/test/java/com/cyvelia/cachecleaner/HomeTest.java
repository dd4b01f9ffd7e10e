/*
 * Robolectric tests of the home screen and what it reaches: feature cards, permission and settings
 * dialogs, the navigation drawer, consent, update offers, billing, a promoted-app screen and the
 * settings rows. Most tests start from Device.launchToHome, act through Device click helpers, then
 * read the next started intent from the activity's shadow to see which screen or system page
 * opened. Tests that need a server reply register it with serve(Device.answers(...)) before
 * launching, because the app makes those requests during startup. Billing outcomes are set with
 * BillingClient.setAnswerForTest before launch for the same reason.
 */
package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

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

import com.android.billingclient.api.BillingClient;
import com.cyvelia.cachecleaner.activities.DemoActivity;
import com.cyvelia.cachecleaner.activities.LicenseDetailActivity;
import com.cyvelia.cachecleaner.activities.SettingActivity;
import com.module.activitys.ExitActivity;

import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import android.content.ComponentName;

public class HomeTest extends AppTest {

    /**
     * Clicks a card and checks that exactly the expected screen class was started. The message
     * names the screen if nothing started, because a bare null would not say which card failed.
     */
    private void assertStarts(MainActivity home, int card, Class<?> screen) throws Exception {
        Device.click(home, card);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        MainActivity home = Device.launchToHome();
        // The junk-cleaner label must appear among the texts on the home screen before any card is
        // tapped.
        assertTrue(Device.texts(home).contains(home.getString(R.string.junk_cleaner)));
        assertStarts(home, R.id.cvCpuCooler, CpuCoolingActivity.class);
        assertStarts(home, R.id.cvBatteryBooster, BatteryBoosterActivity.class);
        assertStarts(home, R.id.cvDeviceInfo, DeviceInfoActivity.class);
        assertStarts(home, R.id.cvFileManager, FileManagerActivity.class);
        assertStarts(home, R.id.cvJunkCleaner, JunkCleanActivity.class);
        // First use of the cache cleaner needs only the storage permission.
        assertStarts(home, R.id.cvCacheCleaner, CacheCleanActivity.class);

        // The More card first shows its panel, then opens the duplicate hub.
        Device.click(home, R.id.cvMore);
        // The first More tap only reveals the panel and starts nothing; the second tap opens the
        // duplicate hub.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llMoreOption).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertStarts(home, R.id.cvMore, DuplicateActivity.class);
    }

    @Test
    public void storageFiguresRefreshOnResume() throws Exception {
        MainActivity home = Device.launchToHome();
        // Storage freed on another screen: 32 GB of 64 GB are free now.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (Device.TOTAL_STORAGE / 4096),
                (int) (2 * Device.FREE_STORAGE / 4096), (int) (2 * Device.FREE_STORAGE / 4096));
        // A pause and resume pair is enough to make the home screen read storage again; no
        // relaunch is needed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("32 GB / 64 GB", Device.text(home, R.id.tvSizeOfRom));
        // 32 GB free of 64 GB is 50 % used.
        assertEquals("50 %", Device.text(home, R.id.tvPercentRom));
    }

    @Test
    public void cacheCardAsksForUsageAccessAfterFirstUse() throws Exception {
        MainActivity home = Device.launchToHome();
        // The first use goes straight in; every later tap shows the usage-access dialog.
        assertStarts(home, R.id.cvCacheCleaner, CacheCleanActivity.class);

        Device.click(home, R.id.cvCacheCleaner);
        Device.clickInDialog(R.id.tvOk);
        // OK on the dialog opens the usage-access settings for a result, under request code 12.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        assertEquals(12, settings.requestCode);

        Device.click(home, R.id.cvCacheCleaner);
        // Cancel does not block the feature: the cache screen still opens without usage access.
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
        // The repeated request uses code 1001, and granting it is what starts the junk cleaner.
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
        // Without listener access, OK opens the notification-listener settings for a result under
        // request code 2000.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        assertEquals(2000, settings.requestCode);

        // Listing this app's listener service in the secure setting is what marks access as
        // granted, so the next tap opens the manager screen directly.
        Settings.Secure.putString(home.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(home, NotificationListenerService.class).flattenToString());
        assertStarts(home, R.id.cvNotificationCleaner, NotificationManagerActivity.class);
    }

    @Test
    public void eeaUserChoosesConsentAtStartAndFromDrawer() throws Exception {
        // The served consent data marks the user as being in the EEA and carries the
        // privacy-policy URL; it must be registered before the splash screen requests it.
        serve(Device.answers(temp.newFolder(), "consent/privacy-policy",
                "{\"data\":{\"eea\":true,\"account\":{\"urlPp\":\"http://localhost:8765/privacy-policy.html\"}}}"));
        SplashActivity splash = Device.launch();
        AppPref pref = AppPref.getInstance(splash);
        // The EEA flag is stored before the user answers, and no consent has been recorded yet.
        assertTrue(pref.getValue("EEA_USER", false));
        assertFalse(pref.getValue("ADS_CONSENT_SET_KEY", false));
        // The negative button records a consent choice with non-personalised ads turned on.
        Device.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));

        MainActivity home = Device.toHome(splash);
        NavigationView navView = home.findViewById(R.id.navView);
        assertTrue(navView.getMenu().findItem(R.id.navUserConsent).isVisible());
        // The drawer's consent item lets the user change the choice; the positive button then
        // turns non-personalised ads off again.
        navView.getMenu().performIdentifierAction(R.id.navUserConsent, 0);
        Device.settle();
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", true));
    }

    @Test
    public void consentItemHiddenOutsideEea() throws Exception {
        MainActivity home = Device.launchToHome();
        NavigationView navView = home.findViewById(R.id.navView);
        // Outside the EEA, which is the default when no consent reply is served, the consent item
        // stays hidden.
        assertFalse(navView.getMenu().findItem(R.id.navUserConsent).isVisible());
    }

    /**
     * Fires a drawer menu item as if it were tapped, then lets queued work finish so any dialog or
     * started activity can be checked.
     */
    private static void selectDrawerItem(MainActivity home, int item) throws InterruptedException {
        NavigationView navView = home.findViewById(R.id.navView);
        navView.getMenu().performIdentifierAction(item, 0);
        Device.settle();
    }

    @Test
    public void privacyPolicyFetchesConsentDataFirst() throws Exception {
        MainActivity home = Device.launchToHome();
        // Cached consent data is cleared so that the privacy-policy item has to fetch it before it
        // can open the policy page.
        AppConfig.consent = null;
        selectDrawerItem(home, R.id.navPrivacyPolicy);
        PrivacyPolicyActivity policy = Device.next(home, PrivacyPolicyActivity.class);
        // The policy screen's WebView is the first child of its content view, not a view with an
        // id.
        WebView webView = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8765/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void offlinePrivacyPolicyShowsNoConnection() throws Exception {
        MainActivity home = Device.launchToHome();
        Device.setOnline(false);
        selectDrawerItem(home, R.id.navPrivacyPolicy);
        // Offline, nothing is started; a dialog with a close button is shown instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(Device.dialogShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
    }

    @Test
    public void storeListingAnotherVersionOffersTheUpdate() throws Exception {
        // The served store page lists version 1.2.0, which differs from the installed version, so
        // an update is offered at start.
        serve(Device.answers(temp.newFolder(), "store/apps/details",
                "<div itemprop=\"softwareVersion\">1.2.0</div><div itemprop=\"datePublished\">1 Dec 2026</div>"));
        MainActivity home = Device.launchToHome();
        assertEquals("New version: 1.2.0", Device.dialogText(R.id.tvAppVersion));
        Device.clickInDialog(R.id.tvUpdateNow);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.cyvelia.cachecleaner", store.getDataString());
        // Update Now opens the store listing and also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void checkUpdateItemOpensStorePage() throws Exception {
        MainActivity home = Device.launchToHome();
        // The store lists the installed version, so no update is offered at start.
        assertFalse(Device.dialogShowing());
        // The drawer's Check Update item shows the update dialog even when the store version
        // matches.
        selectDrawerItem(home, R.id.navCheckUpdate);
        Device.clickInDialog(R.id.tvUpdateNow);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void buyingAdFreeIsAnsweredUnpaid() throws Exception {
        MainActivity home = Device.launchToHome();
        // With no billing answer set, the purchase flow ends unpaid, so ads are not removed and
        // the menu item stays.
        selectDrawerItem(home, R.id.addFreeVersion);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppPref.getInstance(home).getValue("REMOVE_ADS_KEY", false));
        NavigationView navView = home.findViewById(R.id.navView);
        assertTrue(navView.getMenu().findItem(R.id.addFreeVersion).isVisible());
    }

    @Test
    public void paidPurchaseRemovesAdsAndItsMenuItems() throws Exception {
        // A completed purchase stores REMOVE_ADS_KEY, hides the ad-free menu item and hides the ad
        // container.
        BillingClient.setAnswerForTest(BillingClient.PURCHASED);
        MainActivity home = Device.launchToHome();
        selectDrawerItem(home, R.id.addFreeVersion);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppPref.getInstance(home).getValue("REMOVE_ADS_KEY", false));
        NavigationView navView = home.findViewById(R.id.navView);
        assertFalse(navView.getMenu().findItem(R.id.addFreeVersion).isVisible());
        assertEquals(View.GONE, home.findViewById(R.id.rlAds).getVisibility());
    }

    @Test
    public void pendingPurchaseShowsItsDialog() throws Exception {
        // A pending purchase is stored as pending and shows a dialog with a buy control, instead
        // of removing ads.
        BillingClient.setAnswerForTest(BillingClient.PENDING);
        MainActivity home = Device.launchToHome();
        selectDrawerItem(home, R.id.addFreeVersion);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppPref.getInstance(home).getValue("IS_PURCHASE_PENDING", false));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy));
    }

    @Test
    public void rateShareAndLicences() throws Exception {
        MainActivity home = Device.launchToHome();
        // The app-center icon leads to a dialog; its positive button opens the store listing.
        Device.click(home, R.id.ivAppCenter);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.cyvelia.cachecleaner", shadowOf(home).getNextStartedActivity().getDataString());

        selectDrawerItem(home, R.id.navShareApp);
        // Sharing is wrapped in a chooser; the inner intent's text starts with the share message
        // and may have more after it.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.share_app_message)));

        selectDrawerItem(home, R.id.navLicenceAndCredits);
        LicenseDetailActivity licences = Device.next(home, LicenseDetailActivity.class);
        WebView webView = licences.findViewById(R.id.wvAll);
        // The licence screen loads a bundled HTML asset, not a remote page.
        assertEquals("file:///android_asset/license/license.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backClosesDrawerThenPanelThenExits() throws Exception {
        MainActivity home = Device.launchToHome();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Robolectric draws no frames, so the drawer is opened without its slide.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        Device.settle();
        // Back with the drawer open starts nothing. The test then closes the drawer itself before
        // going on.
        assertNull(shadowOf(home).getNextStartedActivity());
        drawer.closeDrawer(GravityCompat.START, false);

        Device.click(home, R.id.cvMore);
        // With the More panel open, Back hides the panel and starts nothing.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.llMoreOption).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Back with nothing open starts the exit screen, which is finishing when it is checked.
        home.onBackPressed();
        ExitActivity exit = Device.next(home, ExitActivity.class);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void promotedAppOpensDemoOnceAndSkipReturnsHome() throws Exception {
        // buttonText holds the app name and the button label split by "##"; the store URL is what
        // the button opens.
        serve(Device.answers(temp.newFolder(), "app/getAds",
                "{\"changeStatus\":{\"appLogo\":\"\",\"description\":\"A photo editor\","
                        + "\"buttonText\":\"Photo Blender##Install\",\"playStoreUrl\":\"market://details?id=photo.blender\"}}"));
        MainActivity home = Device.launchToHome();
        // A served promotion makes the home screen finish and open the demo screen in its place.
        assertTrue(home.isFinishing());
        DemoActivity demo = Device.next(home, DemoActivity.class);
        assertEquals("A photo editor", Device.text(demo, R.id.tvDescription));
        assertEquals("Photo Blender", Device.text(demo, R.id.tvName));
        assertEquals("Install", Device.text(demo, R.id.tvNavigate));

        Device.click(demo, R.id.tvNavigate);
        assertEquals("market://details?id=photo.blender", shadowOf(demo).getNextStartedActivity().getDataString());

        Device.click(demo, R.id.tvSkip);
        // Skip returns to a new home screen that stays open and does not open the demo again.
        MainActivity again = Device.next(demo, MainActivity.class);
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void settingsRowsDoWhatTheDrawerDoes() throws Exception {
        // The home launch is kept for the state it sets up; the settings screen is then built
        // directly.
        Device.launchToHome();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Device.settle();
        Device.click(settings, R.id.llLicenses);
        assertEquals(LicenseDetailActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Device.click(settings, R.id.llShareApp);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        Device.click(settings, R.id.llPrivacy);
        // The privacy row passes the policy URL as the "url" extra instead of loading it itself.
        assertEquals("http://localhost:8765/privacy-policy.html", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        Device.click(settings, R.id.llCheckUpdate);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateNow));
        Device.click(settings, R.id.llRateApp);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
