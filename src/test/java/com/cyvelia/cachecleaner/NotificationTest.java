/*
 * Drives the app's notification features on Robolectric. It covers the app whitelist seeded at
 * start and kept in step with installs, and the listener service that stores and cancels
 * notifications from apps not whitelisted. It also covers the cleaner and whitelist screens built
 * on that store, the daily reminder alarm with its wait for the network, and push messages.
 * Services the app only asks to start are run by hand from the intents it sent, and notifications
 * reach the listener directly through post. State carries between steps in the whitelist table,
 * the QueryClass store and the AppPref "enable" flag.
 */
package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.Switch;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.activities.MainActivity;
import com.cyvelia.cachecleaner.activities.NotificationManagerActivity;
import com.cyvelia.cachecleaner.activities.ResultActivity;
import com.cyvelia.cachecleaner.activities.SplashActivity;
import com.cyvelia.cachecleaner.activities.WhitelistActivity;
import com.cyvelia.cachecleaner.datalayers.model.AppDetails;
import com.cyvelia.cachecleaner.datalayers.storage.QueryClass;
import com.cyvelia.cachecleaner.datalayers.storage.TableAppWhitelist;
import com.cyvelia.cachecleaner.notification.push.service.FCMIntentService;
import com.cyvelia.cachecleaner.notification.receiver.ConnectionReceiver;
import com.cyvelia.cachecleaner.notification.receiver.NotificationReceiver;
import com.cyvelia.cachecleaner.notification.service.NotificationService;
import com.cyvelia.cachecleaner.service.GetAllAppService;
import com.cyvelia.cachecleaner.service.NotificationListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationTest extends AppTest {

    /**
     * CHAT stands for an ordinary app that the seeded whitelist leaves unticked, so its
     * notifications are intercepted; WHATSAPP is seeded ticked, so its notifications pass.
     */
    private static final String CHAT = "com.example.chat";
    private static final String WHATSAPP = "com.whatsapp";

    @Before
    public void installApps() throws Exception {
        Device.installLauncherApp(CHAT, "Chat");
        Device.installLauncherApp(WHATSAPP, "WhatsApp");
        // This app is installed under the home category; the seeded whitelist holds only the two
        // launcher apps, so home apps are left out of it.
        Device.installLauncherApp("com.android.launcher3", "Launcher", Intent.CATEGORY_HOME);
    }

    /**
     * Starts the app; the splash hands the empty whitelist to GetAllAppService, which runs.
     */
    private MainActivity startAndSeedWhitelist() throws Exception {
        MainActivity home = Device.launchToHome();
        // The splash only asks for GetAllAppService to start, and Robolectric records that request
        // without running it, so its intent is taken and the service is created and given one
        // start command here.
        Intent seed = Device.startedService(GetAllAppService.class);
        Robolectric.buildService(GetAllAppService.class, seed).create().startCommand(0, 1);
        return home;
    }

    private static NotificationListenerService listener() {
        // The flattened component name in enabled_notification_listeners is how the system records
        // listener access, so the service is marked as granted before it is built.
        Settings.Secure.putString(Device.app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(Device.app(), NotificationListenerService.class).flattenToString());
        return Robolectric.buildService(NotificationListenerService.class).create().get();
    }

    private static StatusBarNotification post(NotificationListenerService listener, String packageName,
                                              String title, String text, long time, int flags) {
        Notification notification = new Notification.Builder(Device.app(), "channel")
                .setContentTitle(title).setContentText(text).build();
        // Extra flags are ORed in after build, such as FLAG_ONGOING_EVENT for a call.
        notification.flags |= flags;
        // The time argument becomes the post time, by which the cleaner lists newest first.
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, time);
        // The notification joins the shadow's active list before the callback, as on a device, so
        // a listener that cancels it has something to remove; four posts later leave three active.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    /**
     * Maps each whitelist row's package to whether it is ticked, so tests check both presence and
     * state.
     */
    private static Map<String, Boolean> whitelist() {
        Map<String, Boolean> rows = new HashMap<>();
        for (AppDetails app : new TableAppWhitelist(Device.app()).getAllAppDetails()) {
            rows.put(app.getPackageName(), app.isSelected());
        }
        return rows;
    }

    private static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void whitelistIsSeededAndFollowsInstalls() throws Exception {
        startAndSeedWhitelist();
        Map<String, Boolean> rows = whitelist();
        // Two rows, because the home app is not listed.
        assertEquals(2, rows.size());
        assertFalse(rows.get(CHAT));
        assertTrue(rows.get(WHATSAPP));

        listener();
        Device.installApp("com.facebook.katana", "Facebook");
        Device.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.facebook.katana")));
        Device.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT)));
        Device.settle();
        rows = whitelist();
        // A newly installed app enters ticked, like WhatsApp, and a removed app loses its row.
        assertTrue(rows.get("com.facebook.katana"));
        assertFalse(rows.containsKey(CHAT));
    }

    @Test
    public void interceptionSkipsWhitelistedOwnAndOngoing() throws Exception {
        startAndSeedWhitelist();
        NotificationListenerService listener = listener();
        // Of these four posts only the first is stored: WHATSAPP is whitelisted, the third comes
        // from this app itself, and the fourth is an ongoing event.
        post(listener, CHAT, "Anna", "Lunch?", 1000, 0);
        post(listener, WHATSAPP, "Ben", "Hi", 2000, 0);
        post(listener, Device.app().getPackageName(), "Own", "Own", 3000, 0);
        post(listener, CHAT, "Call", "Ongoing", 4000, Notification.FLAG_ONGOING_EVENT);

        List<com.cyvelia.cachecleaner.datalayers.model.NotificationModel> stored = QueryClass.getInstance(Device.app()).getAllNotifications();
        assertEquals(1, stored.size());
        assertEquals("Lunch?", stored.get(0).getMessage());
        // Three remain active because the stored one was cancelled, while the skipped ones are
        // left alone.
        assertEquals(3, listener.getActiveNotifications().length);
        // The app posts a summary under id 11 whose title carries the count of intercepted
        // notifications, here 1.
        assertEquals("Notification:1", posted(11).extras.getString(Notification.EXTRA_TITLE));

        // With "enable" false in AppPref, interception stops, so the next post from CHAT is not
        // stored.
        AppPref.getInstance(Device.app()).setValue("enable", false);
        post(listener, CHAT, "Anna", "Again", 5000, 0);
        assertEquals(1, QueryClass.getInstance(Device.app()).getAllNotifications().size());
    }

    @Test
    public void cleanerListsNewestFirstOpensAppsAndClears() throws Exception {
        MainActivity home = startAndSeedWhitelist();
        NotificationListenerService listener = listener();
        // Carl's post comes 600,000 ms, ten minutes, after Anna's, so it lists first.
        post(listener, CHAT, "Anna", "Lunch?", 1_700_000_000_000L, 0);
        post(listener, CHAT, "Carl", "Meeting", 1_700_000_600_000L, 0);
        NotificationManagerActivity cleaner = Device.open(home, R.id.cvNotificationCleaner, NotificationManagerActivity.class);

        List<List<String>> rows = Device.rows(cleaner, R.id.rvNotifications);
        assertEquals(2, rows.size());
        assertEquals("Chat", rows.get(0).get(0));
        // A row shows the app label, then title and message joined by " : ".
        assertEquals("Carl : Meeting", rows.get(0).get(1));
        assertTrue(((Switch) cleaner.findViewById(R.id.swEnable)).isChecked());
        assertEquals(cleaner.getString(R.string.notification_enable), Device.text(cleaner, R.id.tvSizeOfSelectedFile));

        // Tapping a row starts an intent aimed at that notification's package.
        Device.click(((android.view.ViewGroup) cleaner.findViewById(R.id.rvNotifications)).getChildAt(0));
        assertEquals(CHAT, shadowOf(cleaner).getNextStartedActivity().getPackage());

        // The switch writes "enable" to AppPref straight away.
        Device.click(cleaner, R.id.swEnable);
        assertFalse(AppPref.getInstance(cleaner).getValue("enable", true));

        // After delete and 2.5 s of device time the store is empty, and the result screen counts
        // the two removed notifications.
        Device.click(cleaner, R.id.btnDelete);
        Device.settle(Duration.ofMillis(2500));
        assertTrue(QueryClass.getInstance(cleaner).getAllNotifications().isEmpty());
        ResultActivity result = Device.next(cleaner, ResultActivity.class);
        assertEquals("2 Notifications", Device.text(result, R.id.tvSize));
    }

    @Test
    public void whitelistScreenTicksChangeWhatIsIntercepted() throws Exception {
        MainActivity home = startAndSeedWhitelist();
        NotificationListenerService listener = listener();
        NotificationManagerActivity cleaner = Device.open(home, R.id.cvNotificationCleaner, NotificationManagerActivity.class);
        // Nothing is intercepted yet: the empty list says so, and the whitelist button shows its word.
        assertTrue(Device.texts(cleaner).containsAll(Arrays.asList("No notification found", cleaner.getString(R.string.manage_apps))));
        WhitelistActivity whitelist = Device.open(cleaner, R.id.rlButton, WhitelistActivity.class);
        Device.settle();

        // Both launcher apps are listed, with WhatsApp already ticked as seeded.
        List<List<String>> rows = Device.rows(whitelist, R.id.rvLargeFileList);
        assertEquals(2, rows.size());
        assertEquals("1 Selected", Device.text(whitelist, R.id.tvSelectionItem));
        // The row order is not fixed here, so Chat's row is found by its label.
        int chatRow = rows.get(0).contains("Chat") ? 0 : 1;
        // Ticking the checkbox writes to the whitelist table at once, which whitelist() then reads
        // back.
        Device.click(((android.view.ViewGroup) whitelist.findViewById(R.id.rvLargeFileList)).getChildAt(chatRow).findViewById(R.id.cbItem));
        assertEquals("2 Selected", Device.text(whitelist, R.id.tvSelectionItem));
        assertTrue(whitelist().get(CHAT));

        // Chat is now whitelisted, so its post is skipped.
        post(listener, CHAT, "Anna", "Lunch?", 1000, 0);
        assertTrue(QueryClass.getInstance(whitelist).getAllNotifications().isEmpty());
    }

    @Test
    public void titleWithoutTextFromAStyledAppIsStored() throws Exception {
        startAndSeedWhitelist();
        // A bold span makes the app label a styled CharSequence rather than a plain String.
        SpannableString news = new SpannableString("News");
        news.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        Device.installApp("com.example.news", news);
        post(listener(), "com.example.news", "Storm warning", null, 1000, 0);

        List<com.cyvelia.cachecleaner.datalayers.model.NotificationModel> stored = QueryClass.getInstance(Device.app()).getAllNotifications();
        assertEquals(1, stored.size());
        // The label is stored as plain text, without its span.
        assertEquals("News", stored.get(0).getApp_name());
        assertEquals("Storm warning", stored.get(0).getTitle());
        // A null content text is stored as an empty message.
        assertEquals("", stored.get(0).getMessage());
    }

    private static ShadowAlarmManager.ScheduledAlarm scheduledReminder(MainActivity home) throws Exception {
        // Runs NotificationService from the intent the app started, then reads the alarm it set,
        // which must repeat once a day.
        Intent start = Device.startedService(NotificationService.class);
        Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        return alarm;
    }

    @Test
    public void reminderIsScheduledAndPostedWhenOnline() throws Exception {
        MainActivity home = Device.launchToHome();
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledReminder(home);
        // The alarm's PendingIntent carries a broadcast for NotificationReceiver; calling the
        // receiver with it stands for the alarm firing.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());

        new NotificationReceiver().onReceive(Device.app(), broadcast);
        // The reminder goes out under id 1 with the description string, and tapping it opens
        // SplashActivity.
        Notification reminder = posted(1);
        assertEquals(home.getString(R.string.notification_description), reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void offlineReminderWaitsForTheNetwork() throws Exception {
        Device.launchToHome();
        // Offline, the receiver posts nothing and instead registers a ConnectionReceiver on the
        // application.
        Device.setOnline(false);
        new NotificationReceiver().onReceive(Device.app(), new Intent(Device.app(), NotificationReceiver.class));
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The system hands the waiting receiver the context it was registered on, the application.
        BroadcastReceiver waiting = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(Device.app()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof ConnectionReceiver) {
                waiting = wrapper.getBroadcastReceiver();
            }
        }
        // A connectivity broadcast while still offline posts nothing, so the receiver checks the
        // network itself rather than acting on any such broadcast.
        waiting.onReceive(Device.app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        Device.setOnline(true);
        // Once online, the next broadcast posts the reminder and the ConnectionReceiver
        // unregisters itself, as the loop below checks.
        waiting.onReceive(Device.app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        for (ShadowApplication.Wrapper wrapper : shadowOf(Device.app()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof ConnectionReceiver);
        }
    }

    @Test
    public void pushWithNotificationPartIsShownUnlessAdsRemoved() throws Exception {
        Device.launchToHome();
        FCMIntentService push = Robolectric.buildService(FCMIntentService.class).create().get();
        // The data map's "description" becomes the text and the message's notification title
        // becomes the title.
        push.onMessageReceived(new RemoteMessage(Collections.singletonMap("description", "New tips"), "Clean up now"));
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Clean up now", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New tips", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clearing first makes the empty check below cover only the two later messages.
        manager.cancelAll();
        // A message without a notification part shows nothing.
        push.onMessageReceived(new RemoteMessage(Collections.singletonMap("description", "Data only"), null));
        // Once "REMOVE_ADS_KEY" is true, even a message with a title is not shown.
        AppPref.getInstance(Device.app()).setValue("REMOVE_ADS_KEY", true);
        push.onMessageReceived(new RemoteMessage(Collections.singletonMap("description", "x"), "Ads removed"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
