/*
 * Drives the system Settings screens through accessibility events to force-stop apps and clear
 * cached data, while a full-screen overlay shows progress. Broadcasts with the actions "start" and
 * "Stop" open and close the overlay, and "start" also loads the comma-separated package list saved
 * under "appSelected" into appsToProcess. Each TYPE_WINDOW_STATE_CHANGED event is matched by
 * window class name against the screen the active flow expects, and the static flags
 * clearCacheRunning, storageOpened and forceStopRunning decide which flow that is; the matching
 * button or row is then found by view id or by text and clicked. When an app's flow ends, a
 * broadcast on AppUtils.forceStopAction advances the queue, and once the queue is empty the
 * overlay stop broadcast follows one second later.
 */
package com.cyvelia.cachecleaner.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.datalayers.model.AppDetails;
import com.cyvelia.cachecleaner.utils.AppConfig;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.logging.Logger;
import com.cyvelia.cachecleaner.utils.view.CpuSearchAnimationView;

import java.util.ArrayList;
import java.util.List;

/**
 * All click helpers report on one scale and merge results with Math.max, so the best outcome wins:
 * -3 means no matching node, -2 means matches were found but all were disabled, -1 means a click
 * was refused, 0 means a gate flag was off, and 1 means a click went through. For example, a
 * disabled match followed by a refused click merges to -1.
 */
public class CleanerAccessibilityService extends AccessibilityService {
    /**
     * Holds the window-state event being handled. onAccessibilityEvent stores it just before
     * calling handleAccessibilityEvent, which reads it, so its value only matters during that
     * call.
     */
    AccessibilityEvent event;
    private ImageView closeButton;
    private CpuSearchAnimationView searchAnimationView;
    /**
     * These static label arrays are rebuilt by their init methods right before each search that
     * uses them. confirmTexts is the exception: it is built once, on first use, behind a null
     * check.
     */
    private static String[] forceStopTexts;
    private static String[] confirmTexts;
    private static String[] clearDataTexts;
    private static String[] deleteTexts;
    private static final String[] storageLabels = {
        "Storage", "Almacenamiento", "Armazenamento", "Lager", "Espace de rangement",
        "Conservazione", "भंडारण", "ストレージ", "저장", "存储", "存儲"
    };
    /**
     * View ids tried in this order: the Settings force-stop button first, then android:id/button1,
     * the standard positive button of a dialog.
     */
    private static final String[] FORCE_STOP_BUTTON_IDS_ORDERED = {
        "com.android.settings:id/force_stop_button", "android:id/button1"
    };
    private static final String[] DIALOG_POSITIVE_BUTTON_IDS = {"android:id/button1"};
    /**
     * These flags are public, static and volatile, so they can be read and written from any class
     * or thread. This class only ever sets them to false. clearCacheRunning selects the cache
     * flow, holds off the force-stop flow while it is true, and gates most of the text clicks.
     * storageOpened chooses between the per-app Storage path and the device Storage settings path.
     */
    public static volatile boolean forceStopRunning = false;
    public static volatile boolean storageOpened = false;
    public static volatile boolean clearCacheRunning = false;
    /**
     * Gate for clickForceStopGatedButtons. The force-stop confirm dialog handled there is clicked
     * only while this is true.
     */
    public static volatile boolean forceStopButtonRunning = false;
    private boolean isSetUpBtnClicked = false;
    /**
     * Becomes true once the force-stop confirmation has been clicked or dismissed. The next app
     * details event then ends that app's flow instead of clicking Force stop again.
     */
    private boolean isStopButtonClicked = false;
    private boolean isScrollDownButtonClicked = false;
    private static String[] clearCacheTexts;
    private static String[] cacheDataTexts;
    private String TAG = "AlphaCleanerAccessibilityService";
    private static String[] storageTexts;
    private static String[] internalStorageTexts;
    BroadcastReceiver forceStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Order matters here. showOverlay creates viewOut, windowManager and mLayoutParams.
            // loadSelectedApps then looks up views inside viewOut, and addOverlayView needs all
            // three, so neither can run before showOverlay.
            if (intent.getAction().equals("start")) {
                showOverlay();
                loadSelectedApps();
                addOverlayView();
            } else if (intent.getAction().equals("Stop")) {
                hideOverlay();
            }
        }
    };

    /**
     * Queue of apps still to animate. It is rebuilt from preferences on each "start", its head is
     * the app whose icon is shown next, and only removeFirstPendingApp shrinks it.
     */
    private final ArrayList<AppDetails> appsToProcess = new ArrayList<>();
    /**
     * Created while the service is being constructed, so it posts to that thread's looper. The
     * other delays in this class each create a fresh Handler for their post.
     */
    Handler handler = new Handler();
    /**
     * forceStopAppReceiver is built in the constructor but registered only by showOverlay. At that
     * point registeredForceStopReceiver points to it, and hideOverlay sets it back to null, so
     * null means not registered.
     */
    BroadcastReceiver forceStopAppReceiver;
    BroadcastReceiver registeredForceStopReceiver;
    /**
     * windowManager, viewOut and mLayoutParams stay null until the first "start" broadcast reaches
     * showOverlay.
     */
    WindowManager windowManager;
    FrameLayout viewOut;
    WindowManager.LayoutParams mLayoutParams;

    public CleanerAccessibilityService() {
        this.forceStopAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.info("Size", "" + appsToProcess.size());
                // Each close broadcast advances the queue by one step. The head app's icon is
                // handed to the animation view, and 350 ms later nextAppRunnable removes that
                // head, so the next broadcast sees the next app. For example, with three queued
                // apps, three broadcasts animate them in order and a fourth finds the list empty.
                if (!appsToProcess.isEmpty()) {
                    searchAnimationView.addIcon(350, appsToProcess.get(0).getAppIcon());
                    handler.postDelayed(nextAppRunnable, 350L);
                } else {
                    // With nothing left, sessionActive is set at once and the overlay stop
                    // broadcast is sent one second later.
                    AppConfig.sessionActive = true;
                    new Handler().postDelayed(() -> stop(), 1000);
                }
            }

            private void stop() {
                sendOverlayStopBroadcast();
            }
        };
    }

    /**
     * Posted from forceStopAppReceiver. The removal is guarded, so an extra run on an empty queue
     * does nothing.
     */
    Runnable nextAppRunnable = () -> {
        removeFirstPendingApp();
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // The start/Stop receiver is registered here and unregistered in onDestroy, so the overlay
        // can only be driven while the service is connected.
        registerStartReceiver();
    }

    @Override
    @TargetApi(18)
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // Only TYPE_WINDOW_STATE_CHANGED is handled. Content and scroll events are
        // ignored, so each screen or dialog is handled once, when it opens.
        if (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED == accessibilityEvent.getEventType()) {
            this.event = accessibilityEvent;
            handleAccessibilityEvent();
        }
    }

    @Override
    public void onInterrupt() {
        Logger.info("interrupt", "service Interrupted");
    }

    /**
     * Releases the receivers and the overlay when the system unbinds the service.
     */
    @Override
    public void onDestroy() {
        // hideOverlay runs before the start receiver is dropped. It copes with a session that
        // never started because it checks its receiver for null and catches a failing removeView.
        hideOverlay();
        unregisterReceiver(forceStopReceiver);
        super.onDestroy();
    }

    /**
     * Set when the device Storage settings screen was passed on the way in. The later failure and
     * dialog steps then add one more back press to leave that screen too. The dialog step clears
     * it.
     */
    private boolean storageSettingsEntered = false;

    /**
     * Dispatches on the window class name. With clearCacheRunning and storageOpened, it walks app
     * details, then the Storage title, then the clear-cache button, with variants for the
     * com.miui.appmanager screens. With clearCacheRunning alone, it walks the device Storage
     * settings, the internal storage title, the cached-data entry and its delete dialog. With
     * forceStopRunning, it clicks Force stop and then confirms the dialog. Any exception ends the
     * cache flow and presses back once.
     */
    @TargetApi(18)
    private void handleAccessibilityEvent() {
        int deleteResponse;
        // The source node is the root for every search below and can be null. In that case
        // clickButtonByText, clickTextViewByText, clickTitleByText and clickPlainButtonByText
        // return -3.
        AccessibilityNodeInfo nodeInfo = event.getSource();
        // Events without a class name are ignored, because every branch below is chosen by it.
        if (event.getClassName() != null) {
            String clzName = event.getClassName().toString();
            Logger.info("eventname", event.getClassName().toString());
            try {
                int clearDataResponse;
                // The cache flows take precedence. The force-stop branch runs only when
                // clearCacheRunning is false.
                if (clearCacheRunning) {
                    if (storageOpened) {
                        // Class names are matched both by suffix and by full name, so any window
                        // class ending in InstalledAppDetailsTop also counts as the app details
                        // screen.
                        if (event.getClassName().toString().endsWith("InstalledAppDetailsTop")
                                || "com.android.settings.applications.InstalledAppDetailsActivity".equals(event.getClassName())) {
                            initStorageTexts();
                            // Only preference titles are tapped, so a summary line that also
                            // contains the word is not opened. A refused tap, or no Storage row
                            // after a second look, ends this app's flow.
                            clearDataResponse = clickTitleByText(nodeInfo, storageTexts);
                            // A result of -1 means a Storage title was found but refused the
                            // click. The reset runs 500 ms later: it presses back at once, clears
                            // both cache flags and sends the close broadcast. Results 0 and -2
                            // leave the screen as it is and wait for another event.
                            if (clearDataResponse == -1) {
                                new Handler().postDelayed(() -> resetAfterDelay(), 500);
                            }
                            // A result of -3 means no title matched, so the same search runs once
                            // more on the same root. Anything but 1 on that second pass resets the
                            // flow the same way.
                            if (clearDataResponse == -3) {
                                if (clickTitleByText(nodeInfo, storageTexts) != 1) {
                                    new Handler().postDelayed(() -> resetAfterDelay(), 500);
                                }
                            }
                        } else if (event.getClassName().toString().endsWith("SubSettings")
                                || "com.android.settings.SubSettings".equals(event.getClassName())) {
                            // Here the clear-cache labels are looked for on Button nodes through
                            // clickButtons, which is not gated and falls back to the parent when a
                            // button is not clickable.
                            initClearCacheTexts();
                            clearDataResponse = Math.max(0, clickButtonByText(nodeInfo, clearCacheTexts));
                            if (clearDataResponse == -3) {
                                Math.max(clearDataResponse, clickButtonByText(nodeInfo, clearCacheTexts));
                            } else {
                                // The reset is posted 500 ms later: back at once, both cache flags
                                // cleared, close broadcast sent. The app's flow therefore ends on
                                // this screen whether or not the click went through.
                                new Handler().postDelayed(() -> resetNow(), 500);
                            }
                        } else if ("com.miui.appmanager.ApplicationsDetailsActivity".equals(clzName)) {
                            Log.e("log visisble", clzName);
                            initClearDataTexts();
                            int response = Math.max(0, clickGatedButtonByText(nodeInfo, clearDataTexts));
                            Log.e("response ", String.valueOf(response));
                            if (response == -1) {
                                new Handler().postDelayed(() -> resetAfterLongDelay(), 500);
                            } else if (response != 1) {
                                new Handler().postDelayed(() -> resetAfterShortDelay(), 500);
                            }
                        } else if (clzName.equals("miui.app.AlertDialog")) {
                            // First a TextView matching a clear-cache label is clicked, through
                            // its parent if needed. Only if that fails is a confirming Button from
                            // deleteTexts tried, and the better of the two results is kept.
                            initClearCacheTexts();
                            initDeleteTexts();
                            int firstClickResponse = Math.max(0, clickTextViewByText(nodeInfo, clearCacheTexts));
                            int secondClickResponse;
                            if (firstClickResponse != 1) {
                                secondClickResponse = Math.max(firstClickResponse, clickGatedButtonByTextAlt(nodeInfo, deleteTexts));
                            } else {
                                secondClickResponse = 0;
                            }
                            // Two outcomes end the flow: a successful confirm click, or neither
                            // click working. Both post back after 400 ms and the reset with the
                            // close broadcast after 500 ms. If only the TextView click worked,
                            // secondClickResponse is 0, the flags stay set, and the next window
                            // event carries on. For example, 0 then 1 exits; 1 then skipped waits.
                            if (secondClickResponse == 1) {
                                clearCacheRunning = false;
                                performBackAfter(true, 400);
                                new Handler().postDelayed(() -> resetFlags(), 500);
                            } else if (firstClickResponse != 1 && secondClickResponse != 1) {
                                clearCacheRunning = false;
                                performBackAfter(true, 400);
                                new Handler().postDelayed(() -> resetFlagsAgain(), 500);
                            }
                        }
                    } else {
                        // Device Storage settings screen, reached when storageOpened is false. An
                        // internal storage title is clicked. If that fails, the cache flow stops
                        // and back is pressed after 5 s.
                        if (clzName.contains("StorageSettingsActivity")
                                || clzName.equalsIgnoreCase("com.android.settings.Settings$StorageSettingsActivity")) {
                            storageSettingsEntered = true;
                            initInternalStorageTexts();
                            clearDataResponse = clickTitleByText(nodeInfo, internalStorageTexts);
                            if (clearDataResponse != 1) {
                                clearCacheRunning = false;
                                performBackAfter(true, 5000);
                            }
                        } else if (clzName.endsWith("SubSettings") || "com.android.settings.SubSettings".equals(clzName)) {
                            // The cached-data entry may be a Button or a TextView. Both are
                            // accepted, with a parent fallback when the node itself is not
                            // clickable.
                            initCacheDataTexts();
                            clearDataResponse = clickButtonOrTextByText(nodeInfo, cacheDataTexts);
                            // When no label matched, the list is scrolled forward once by its
                            // standard id and the same root is searched again. 50 ms pauses
                            // surround the scroll and block this thread. For example, a
                            // cached-data row below the visible part gives -3, the scroll
                            // succeeds, and the second search can return 1.
                            if (clearDataResponse == -3) {
                                SystemClock.sleep(50);
                                if (scrollByViewId(nodeInfo, SCROLLABLE_LIST_VIEW_IDS)) {
                                    SystemClock.sleep(50);
                                    clearDataResponse = clickButtonOrTextByText(nodeInfo, cacheDataTexts);
                                }
                            }
                            // On failure the cache flow stops and back is posted at 500 ms. A
                            // second back follows at 1000 ms when the Storage settings screen was
                            // passed, so both screens are left.
                            if (clearDataResponse != 1) {
                                clearCacheRunning = false;
                                performBackAfter(true, 500);
                                if (storageSettingsEntered) {
                                    performBackAfter(true, 1000);
                                }
                            }
                        } else if (clzName.endsWith("AlertDialog")) {
                            // The confirm click runs while clearCacheRunning is still true, which
                            // the gate inside clickGatedButtons needs. Clearing the flag first
                            // would make it return 0 without clicking.
                            initDeleteTexts();
                            deleteResponse = Math.max(0, clickGatedButtonByTextAlt(nodeInfo, deleteTexts));
                            clearCacheRunning = false;
                            // Back presses are posted to unwind. A failed confirm gets one at 500
                            // ms and one at 800 ms; a successful one gets only the 500 ms press.
                            // Either way, one more at 1000 ms is added when the Storage settings
                            // screen was passed. For example, success after entering Storage
                            // settings gives backs at 500 and 1000 ms.
                            if (deleteResponse != 1) {
                                performBackAfter(true, 500);
                                performBackAfter(true, 800);
                                if (storageSettingsEntered) {
                                    performBackAfter(true, 1000);
                                }
                            } else {
                                performBackAfter(true, 500);
                                if (storageSettingsEntered) {
                                    performBackAfter(true, 1000);
                                }
                            }
                            storageSettingsEntered = false;
                        } else if (clzName.equals("com.miui.appmanager.ApplicationsDetailsActivity")) {
                            Log.e("log visisble", clzName);
                            initClearDataTexts();
                            clickGatedButtonByText(nodeInfo, clearDataTexts);
                            performBackAfter(true, 5000);
                        }
                    }
                } else if (forceStopRunning) {
                    // Starts at -3 so that when AppUtils.isMiuiRom() is true and the view-id click
                    // is skipped, the text search below still runs.
                    int clickResponse = -3;
                    // This dialog class is compared ignoring case. If isStopButtonClicked is
                    // already true, the flow ends with an immediate back and the close broadcast.
                    // Otherwise the ids are clicked only while forceStopButtonRunning is true, and
                    // then plain Buttons matching confirmTexts are tried.
                    if (clzName.equalsIgnoreCase("color.support.v7.app.AlertDialog")) {
                        if (isStopButtonClicked) {
                            isStopButtonClicked = false;
                            forceStopRunning = false;
                            performBackAfter(false, 0);
                            sendCloseBroadcast();
                        } else {
                            clickResponse = clickGatedButtonByViewId(nodeInfo, FORCE_STOP_BUTTON_IDS_ORDERED);
                            if (clickResponse != 1) {
                                if (confirmTexts == null) {
                                    initConfirmTexts();
                                }
                                clickResponse = Math.max(clickResponse, clickPlainButtonByText(nodeInfo, confirmTexts));
                            }
                            // A result of -3 means nothing matched by id or by text, so back
                            // dismisses the dialog and isStopButtonClicked stays false.
                            if (clickResponse == -3) {
                                performGlobalAction(GLOBAL_ACTION_BACK);
                            }
                            if (clickResponse == 1) {
                                isStopButtonClicked = true;
                            }
                        }
                    } else if (event.getClassName().toString().endsWith("InstalledAppDetailsTop")
                            || "com.android.settings.applications.InstalledAppDetailsActivity".equals(event.getClassName())) {
                        // On the first visit, Force stop is clicked by view id (unless
                        // AppUtils.isMiuiRom() is true) and then by text. A dialog handler sets
                        // isStopButtonClicked afterwards. Once that flag is set, this screen's
                        // next event finishes the app with an immediate back and the close
                        // broadcast that advances the queue.
                        if (!isStopButtonClicked) {
                            if (!AppUtils.isMiuiRom()) {
                                clickResponse = clickButtonByViewId(nodeInfo, FORCE_STOP_BUTTON_IDS_ORDERED);
                            }
                            if (clickResponse != 1) {
                                initForceStopTexts();
                                clickResponse = Math.max(clickResponse, clickPlainButtonByText(nodeInfo, forceStopTexts));
                            }
                            // If neither the id click nor the text click went through, this app is
                            // abandoned. forceStopRunning is cleared, back is pressed at once
                            // because delayed is false, and the close broadcast moves the queue
                            // on.
                            if (clickResponse != 1) {
                                isStopButtonClicked = false;
                                forceStopRunning = false;
                                performBackAfter(false, 1000);
                                sendCloseBroadcast();
                            }
                        } else {
                            isStopButtonClicked = false;
                            forceStopRunning = false;
                            performBackAfter(false, 0);
                            sendCloseBroadcast();
                        }
                    } else if ("android.app.AlertDialog".equals(event.getClassName())
                            || "androidx.appcompat.app.AlertDialog".equals(event.getClassName())
                            || "color.support.v7.app.AlertDialog".equals(event.getClassName())) {
                        // Dialogs are tried in three steps: the standard positive button by id,
                        // then a Button labelled OK, then confirmTexts. Each step runs only if the
                        // earlier ones did not click. The try around the OK search keeps an
                        // exception there from reaching the outer catch, which would clear the
                        // cache flags and press back.
                        clickResponse = clickButtonByViewId(nodeInfo, DIALOG_POSITIVE_BUTTON_IDS);
                        if (clickResponse != 1) {
                            try {
                                clickResponse = Math.max(clickResponse, clickPlainButtonByText(nodeInfo, "OK"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (clickResponse != 1) {
                            if (confirmTexts == null) {
                                initConfirmTexts();
                            }
                            clickResponse = Math.max(clickResponse,
                                    clickPlainButtonByText(nodeInfo, confirmTexts));
                        }
                        // When nothing matched at all, the dialog is dismissed with back and the
                        // app still counts as confirmed, so the next app details event finishes
                        // it.
                        if (clickResponse == -3) {
                            isStopButtonClicked = true;

                            performGlobalAction(GLOBAL_ACTION_BACK);
                        }
                        if (clickResponse == 1) {
                            isStopButtonClicked = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception stops the cache flow, clears storageOpened and presses back once,
                // immediately. forceStopRunning is left as it was.
                e.printStackTrace();
                clearCacheRunning = false;
                storageOpened = false;
                performBackAfter(false, 0);
            }
        }
    }

    /**
     * The reset helpers run from Handler posts. Because delayed is false, each one that presses
     * back does so at once, then clears both cache flags and sends the close broadcast.
     */
    private void resetAfterDelay() {
        performBackAfter(false, 1000);
        clearCacheRunning = false;
        storageOpened = false;
        sendCloseBroadcast();
    }

    private void resetNow() {
        performBackAfter(false, 0);
        sendCloseBroadcast();
        clearCacheRunning = false;
        storageOpened = false;
    }

    private void resetAfterLongDelay() {
        performBackAfter(false, 1000);
        clearCacheRunning = false;
        storageOpened = false;
        sendCloseBroadcast();
    }

    private void resetAfterShortDelay() {
        performBackAfter(false, 400);
        clearCacheRunning = false;
        storageOpened = false;
        sendCloseBroadcast();
    }

    /**
     * Its caller has already posted a back press, so this only clears the flags and reports the
     * end of the app's flow.
     */
    private void resetFlags() {
        clearCacheRunning = false;
        storageOpened = false;
        sendCloseBroadcast();
    }

    private void resetFlagsAgain() {
        clearCacheRunning = false;
        storageOpened = false;
        sendCloseBroadcast();
    }

    /**
     * AppUtils.forceStopAction is the action forceStopAppReceiver listens for once showOverlay has
     * registered it, so each call advances the app queue by one. The intent names no package or
     * component.
     */
    private void sendCloseBroadcast() {
        Intent intent = new Intent();
        intent.setAction(AppUtils.forceStopAction);
        sendBroadcast(intent);
    }

    /**
     * Searches each label in turn, merges the results with Math.max and stops at the first 1. For
     * example, labels giving -3, then -2, then 1 end with 1 after three searches, while labels
     * giving only -3 and -2 return -2. findAccessibilityNodeInfosByText matches by
     * case-insensitive containment, so a label also matches longer texts that include it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickButtonByText(AccessibilityNodeInfo nodeInfo, String... textName) {
        int result = -3;
        if (nodeInfo == null) {
            return result;
        }
        for (String buttonText : textName) {
            result = Math.max(result, clickButtons(nodeInfo.findAccessibilityNodeInfosByText(buttonText)));
            if (result == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * Same loop as clickButtonByText, but it feeds clickTextViews, so only TextView nodes are
     * clicked and only while clearCacheRunning is true.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickTextViewByText(AccessibilityNodeInfo nodeInfo, String... textName) {
        int result = -3;
        if (nodeInfo == null) {
            return result;
        }
        for (String textViewValue : textName) {
            result = Math.max(result, clickTextViews(nodeInfo.findAccessibilityNodeInfosByText(textViewValue)));
            if (result == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * Clicks TextViews among the matches, falling back to the parent when the text itself is not
     * clickable, as in list rows. This is gated on clearCacheRunning.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int clickTextViews(List<AccessibilityNodeInfo> list) {
        int result = -3;
        boolean clicked;
        int clickResult;
        if (list == null || list.isEmpty()) {
            return result;
        }
        int nodesCount = list.size();
        for (int i = 0; i < nodesCount; i++) {
            AccessibilityNodeInfo nodeInfo = list.get(i);
            // Null entries and nodes of any other class are skipped and leave the result
            // unchanged.
            if (nodeInfo != null && nodeInfo.getClassName().equals(TextView.class.getName())) {
                if (!nodeInfo.isEnabled()) {
                    // A disabled match only raises the result to -2, so a later enabled match can
                    // still reach -1 or 1.
                    result = Math.max(result, -2);
                } else if (clearCacheRunning) {
                    if (!nodeInfo.isClickable()) {
                        // A non-clickable TextView is clicked through its direct parent only. A
                        // missing parent counts as a refused click, -1.
                        AccessibilityNodeInfo parent = nodeInfo.getParent();
                        if (parent != null) {
                            clicked = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        } else {
                            clicked = false;
                        }
                    } else {
                        clicked = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }
                    if (!clicked) {
                        clickResult = -1;
                    } else {
                        clickResult = 1;
                    }
                    result = Math.max(result, clickResult);
                    // The loop does not stop after a success, so every enabled matching TextView
                    // in the list gets a click attempt and is then recycled.
                    nodeInfo.recycle();
                } else {
                    return 0;
                }
            }
        }
        return result;
    }

    /**
     * Rebuilt on every com.miui.appmanager details event. Because matching is by containment, a
     * short entry such as Storage also matches longer texts that contain it.
     */
    private void initClearDataTexts() {
        clearDataTexts = new String[]{"Clear data", "Storage", "\u0630\u062e\u06cc\u0631\u06c1",
                "\u092d\u0923\u094d\u0921\u093e\u0930\u0923", "\u0938\u094d\u091f\u094b\u0930\u0947\u091c",
                "\u0938\u0902\u0917\u094d\u0930\u0939", "Ehtiyat", "Penyimpanan", "Pohrana", "Emmagatzematge",
                "\u00dalo\u017ei\u0161t\u011b", "Lagring", "Speicher", "Hoiundamine", "Almacenamiento", "Biltegiratzea",
                "St\u00f3ras", "Almacenamento", "Pohrana", "Penyimpanan", "Armazenamento", "Memoria archiviazione",
                "\uc800\uc7a5\uacf5\uac04", "\u5132\u5b58\u4f4d\u7f6e", "\u30b9\u30c8\u30ec\u30fc\u30b8", "Stocare"};
    }

    /**
     * Clicks only Button nodes, directly, with no parent fallback. This is gated on
     * clearCacheRunning.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickGatedButtonByText(AccessibilityNodeInfo nodeInfo, String... textName) {
        // Merges the per-label results of clickGatedButtons with Math.max and stops at the first
        // label that yields 1.
        int result = -3;
        for (String text : textName) {
            result = Math.max(result, clickGatedButtons(nodeInfo.findAccessibilityNodeInfosByText(text)));
            if (result == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * Ungated Button click with parent fallback. It runs even when clearCacheRunning is false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int clickButtons(List<AccessibilityNodeInfo> list) {
        int result = -3;
        boolean clicked;
        int clickResult;
        if (list == null || list.isEmpty()) {
            return result;
        }
        int nodesCount = list.size();
        for (int i = 0; i < nodesCount; i++) {
            AccessibilityNodeInfo nodeInfo = list.get(i);
            // Every enabled Button in the list gets a click attempt, not just the first, and each
            // is recycled after its attempt.
            if (nodeInfo.getClassName().equals(Button.class.getName())) {
                if (!nodeInfo.isEnabled()) {
                    result = Math.max(result, -2);
                } else {
                    if (!nodeInfo.isClickable()) {
                        AccessibilityNodeInfo parent = nodeInfo.getParent();
                        if (parent != null) {
                            clicked = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        } else {
                            clicked = false;
                        }
                    } else {
                        clicked = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }
                    if (!clicked) {
                        clickResult = -1;
                    } else {
                        clickResult = 1;
                    }
                    result = Math.max(result, clickResult);
                    nodeInfo.recycle();
                }
            }
        }
        return result;
    }

    /**
     * Built on each app details event in the per-app Storage path. These labels are matched only
     * against preference titles, through clickTitleByText.
     */
    private void initStorageTexts() {
        storageTexts = new String[]{"storage", "Storage", "\u0630\u062e\u06cc\u0631\u06c1",
                "\u092d\u0923\u094d\u0921\u093e\u0930\u0923", "\u0938\u094d\u091f\u094b\u0930\u0947\u091c",
                "\u0938\u0902\u0917\u094d\u0930\u0939", "Ehtiyat", "Penyimpanan", "Pohrana", "Emmagatzematge",
                "\u00dalo\u017ei\u0161t\u011b", "Lagring", "Speicher", "Hoiundamine", "Almacenamiento", "Biltegiratzea",
                "St\u00f3ras", "Almacenamento", "Pohrana", "Penyimpanan", "Armazenamento", "Memoria archiviazione",
                "\uc800\uc7a5\uacf5\uac04", "\u5132\u5b58\u4f4d\u7f6e", "\u30b9\u30c8\u30ec\u30fc\u30b8", "Stocare"};
    }

    /**
     * Used in two places: as Button labels on the storage screen and as TextView labels in the
     * miui.app.AlertDialog branch.
     */
    private void initClearCacheTexts() {
        clearCacheTexts = new String[]{"Clear Cache", "CLEAR CACHE", "CLEAR CACHE", "KE\u015e\u0130 T\u018fM\u0130ZL\u018f",
                "PADAM CACHE", "IZBRI\u0160I KE\u0160 MEMORIJU", "ESBORRAR MEM\u00d2RIA CAU", "VYMAZAT PAM\u011a\u0164",
                "RYD CACHE", "T\u00dcHJENDA VAHEM\u00c4LU", "BORRAR CACH\u00c9", "GARBITU KATXEA", "I-CLEAR ANG CACHE.",
                "GLAN TAISCE", "OBRI\u0160I PRIVREM. MEM.", "HAPUS MEMORI", "LIMPAR CACHE", "SVUOTA CACHE",
                "\uce90\uc2dc \uc0ad\uc81c", "\u6e05\u9664\u7de9\u5b58",
                "\u30ad\u30e3\u30c3\u30b7\u30e5\u3092\u200b\u6d88\u53bb", "\u6e05\u9664\u5feb\u53d6", "GOLIRE CACHE",
                "Clear the cache ", " CACHE LEEREN "};
    }

    /**
     * Label loop for clickButtonsOrTexts. The first label that yields 1 stops it; otherwise the
     * best result over all labels is returned.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickButtonOrTextByText(AccessibilityNodeInfo nodeInfo, String... textName) {
        int result = -3;
        for (String text : textName) {
            result = Math.max(result, clickButtonsOrTexts(nodeInfo.findAccessibilityNodeInfosByText(text)));
            if (result == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * Accepts both Button and TextView nodes, so an entry can be opened through its text. The
     * click is gated on clearCacheRunning and falls back to the parent for non-clickable nodes,
     * and every enabled match gets a click attempt.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int clickButtonsOrTexts(List<AccessibilityNodeInfo> list) {
        int result = -3;
        boolean clicked;
        int clickResult;
        if (list == null || list.isEmpty()) {
            return result;
        }
        int nodesCount = list.size();
        for (int i = 0; i < nodesCount; i++) {
            AccessibilityNodeInfo nodeInfo = list.get(i);
            if (nodeInfo != null && (nodeInfo.getClassName().equals(Button.class.getName()) ||
                    nodeInfo.getClassName().equals(TextView.class.getName()))) {
                if (!nodeInfo.isEnabled()) {
                    result = Math.max(result, -2);
                } else if (clearCacheRunning) {
                    if (!nodeInfo.isClickable()) {
                        AccessibilityNodeInfo parent = nodeInfo.getParent();
                        if (parent != null) {
                            clicked = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        } else {
                            clicked = false;
                        }
                    } else {
                        clicked = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }
                    if (!clicked) {
                        clickResult = -1;
                    } else {
                        clickResult = 1;
                    }
                    result = Math.max(result, clickResult);
                    nodeInfo.recycle();
                } else {
                    return 0;
                }
            }
        }
        return result;
    }

    /**
     * Same loop as clickGatedButtonByText. It is used for the delete confirmation in both dialog
     * branches of the cache flow.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickGatedButtonByTextAlt(AccessibilityNodeInfo nodeInfo, String... textName) {
        int result = -3;
        for (String text : textName) {
            result = Math.max(result, clickGatedButtons(nodeInfo.findAccessibilityNodeInfosByText(text)));
            if (result == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * Clicks enabled Button nodes directly, never a parent, while clearCacheRunning is true. When
     * the gate is false, it returns 0 at the first enabled Button. Null entries and other classes
     * are skipped.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickGatedButtons(List<AccessibilityNodeInfo> list) {
        int result = -3;
        if (list != null && !list.isEmpty()) {
            int nodesCount = list.size();
            for (int i = 0; i < nodesCount; i++) {
                AccessibilityNodeInfo nodeInfo = list.get(i);
                if (!(nodeInfo == null || !nodeInfo.getClassName().equals(Button.class.getName()))) {
                    if (!nodeInfo.isEnabled()) {
                        result = Math.max(result, -2);
                    } else if (clearCacheRunning) {
                        boolean clicked = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        result = Math.max(result, clicked ? 1 : -1);
                        nodeInfo.recycle();
                    } else {
                        return 0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * List container ids tried in order by scrollByViewId: the framework list id first, then the
     * Settings one.
     */
    private static final String[] SCROLLABLE_LIST_VIEW_IDS = new String[]{
            "android:id/list",
            "com.android.settings:id/list"
    };

    /**
     * Only the first node found for each id is considered, and only if it reports itself
     * scrollable. The first id whose forward scroll succeeds returns true; if none succeeds, the
     * result is false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean scrollByViewId(AccessibilityNodeInfo nodeInfo, String... viewId) {
        boolean response = false;
        for (String id : viewId) {
            List<AccessibilityNodeInfo> scrollableViews = nodeInfo.findAccessibilityNodeInfosByViewId(id);
            if (scrollableViews.size() > 0) {
                AccessibilityNodeInfo scrollableView = scrollableViews.get(0);
                if (scrollableView.isScrollable()) {
                    response = scrollableView.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                }
                if (response) {
                    return response;
                }
            }
        }
        return response;
    }

    /**
     * Label loop for clickTitleTextViews. A null root gives -3, and the first label that clicks
     * stops the search.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickTitleByText(AccessibilityNodeInfo nodeInfo, String... textName) {
        int result = -3;
        if (nodeInfo == null) {
            return result;
        }
        for (String text : textName) {
            result = Math.max(result, clickTitleTextViews(nodeInfo.findAccessibilityNodeInfosByText(text)));
            if (result == 1) {
                break;
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int clickTitleTextViews(List<AccessibilityNodeInfo> list) {
        int result = -3;
        int clickResult;
        boolean clicked;
        if (list == null || list.isEmpty()) {
            return result;
        }
        int nodesCount = list.size();
        for (int i = 0; i < nodesCount; i++) {
            AccessibilityNodeInfo nodeInfo = list.get(i);
            // A match must be a TextView whose resource id is android:id/title. Summaries and
            // other texts with the same words are therefore skipped. The id compare ignores case,
            // and a node without an id fails it.
            if (nodeInfo != null && nodeInfo.getClassName().equals(TextView.class.getName())
                    && "android:id/title".equalsIgnoreCase(nodeInfo.getViewIdResourceName())) {
                if (!nodeInfo.isEnabled()) {
                    result = Math.max(result, -2);
                } else if (clearCacheRunning) {
                    if (!nodeInfo.isClickable()) {
                        AccessibilityNodeInfo parent = nodeInfo.getParent();
                        if (parent != null) {
                            clicked = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        } else {
                            clicked = false;
                        }
                    } else {
                        clicked = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }
                    if (!clicked) {
                        clickResult = -1;
                    } else {
                        clickResult = 1;
                    }
                    result = Math.max(result, clickResult);
                    nodeInfo.recycle();
                } else {
                    return 0;
                }
            }
        }
        return result;
    }

    /**
     * Not gated. For each id, clickPlainButtons clicks every enabled Button found, and the first
     * id that gives 1 returns at once. For example, with FORCE_STOP_BUTTON_IDS_ORDERED, a
     * successful click on the Settings force-stop button means android:id/button1 is never looked
     * up.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private int clickButtonByViewId(AccessibilityNodeInfo nodeInfo, String... viewName) {
        int result = -3;
        for (String viewId : viewName) {
            result = Math.max(result, clickPlainButtons(nodeInfo.findAccessibilityNodeInfosByViewId(viewId)));
            if (result == 1) {
                return result;
            }
        }
        return result;
    }

    /**
     * Same id loop, but each click needs forceStopButtonRunning. While that flag is false, any
     * enabled Button found gives 0, which still outranks -3, and the caller then tries
     * confirmTexts.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private int clickGatedButtonByViewId(AccessibilityNodeInfo nodeInfo, String... viewName) {
        int result = -3;
        for (String viewId : viewName) {
            result = Math.max(result, clickForceStopGatedButtons(nodeInfo.findAccessibilityNodeInfosByViewId(viewId)));
            if (result == 1) {
                return result;
            }
        }
        return result;
    }

    /**
     * No gate and no parent fallback. Every enabled Button in the list is clicked directly and
     * then recycled. Null entries and non-Buttons are skipped.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickPlainButtons(List<AccessibilityNodeInfo> list) {
        int result = -3;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                AccessibilityNodeInfo nodeInfo = list.get(i);
                if (nodeInfo != null && nodeInfo.getClassName().equals(Button.class.getName())) {
                    if (!nodeInfo.isEnabled()) {
                        result = Math.max(result, -2);
                    } else {
                        boolean performAction = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        result = Math.max(result, performAction ? 1 : -1);
                        nodeInfo.recycle();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same as clickPlainButtons but gated on forceStopButtonRunning. It returns 0 at the first
     * enabled match while that flag is false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickForceStopGatedButtons(List<AccessibilityNodeInfo> list) {
        int result = -3;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                AccessibilityNodeInfo nodeInfo = list.get(i);
                if (nodeInfo != null && nodeInfo.getClassName().equals(Button.class.getName())) {
                    if (!nodeInfo.isEnabled()) {
                        result = Math.max(result, -2);
                    } else if (forceStopButtonRunning) {
                        boolean performAction = nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        result = Math.max(result, performAction ? 1 : -1);
                        nodeInfo.recycle();
                    } else {
                        return 0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Text search over plain Buttons, with -3 for a null root. Through the varargs it is called
     * either with a single label such as OK or with a whole array.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int clickPlainButtonByText(AccessibilityNodeInfo nodeInfo, String... textName) {
        int result = -3;
        if (nodeInfo == null) {
            return result;
        }
        for (String text : textName) {
            result = Math.max(result, clickPlainButtons(nodeInfo.findAccessibilityNodeInfosByText(text)));
            if (result == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * Labels for the Force stop button on the app details screen. They are searched only after the
     * view-id click did not succeed.
     */
    private void initForceStopTexts() {
        forceStopTexts = new String[]{"FORCE STOP", "Force stop", "\u0641\u0631\u0636 \u0627\u0644\u0625\u064a\u0642\u0627\u0641",
                "\u0625\u064a\u0642\u0627\u0641 \u0642\u0633\u0631\u064a",
                "\u0625\u064a\u0642\u0627\u0641 \u0625\u062c\u0628\u0627\u0631\u064a",
                "\u200f\u0627\u064a\u0642\u0627\u0641 \u0627\u062c\u0628\u0627\u0631\u064a", "Beenden erzwingen",
                "Stopp erzwingen", "Stoppen erzwingen", "STOPP ERZWINGEN", "Forzar detenci\u00f3n", "Termina",
                "Forzar cierre", "Forzar la detenci\u00f3n", "Almacenamiento", "Provocar la detenci\u00f3n",
                "Forcer l'arr\u00eat",
                "\u092c\u0932\u092a\u0942\u0930\u094d\u0935\u0915 \u0930\u094b\u0915\u0947\u0902", "Paksa berhenti",
                "Arresto forzato", "\u5f37\u5236\u505c\u6b62", "\uac15\uc81c \uc911\uc9c0", "\uac15\uc81c \uc885\ub8cc",
                "\uac15\uc81c \uc911\ub2e8", "For\u00e7ar interrup\u00e7\u00e3o", "For\u00e7ar parada",
                "For\u00e7ar paragem", "\u041e\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c",
                "\u0417\u0430\u043a\u0440\u044b\u0442\u044c",
                "\u041e\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u043f\u0440\u0438\u043d\u0443\u0434\u0438\u0442\u0435\u043b\u044c\u043d\u043e",
                "\u0e1a\u0e31\u0e07\u0e04\u0e31\u0e1a\u200b\u0e2b\u0e22\u0e38\u0e14\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19",
                "\u0e1a\u0e31\u0e07\u0e04\u0e31\u0e1a\u0e43\u0e2b\u0e49\u0e2b\u0e22\u0e38\u0e14",
                "\u0e1a\u0e31\u0e07\u0e04\u0e31\u0e1a\u0e2b\u0e22\u0e38\u0e14\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19",
                "Durmaya zorla", "Bu\u1ed9c d\u1eebng", "\u7ed3\u675f\u8fd0\u884c", "\u5f3a\u884c\u505c\u6b62",
                "\u5f3a\u5236\u505c\u6b62", "\u5f37\u5236\u505c\u6b62", "\u5f37\u5236\u7d42\u4e86",
                "\u7d50\u675f\u64cd\u4f5c", "M\u0259cburi dayanma", "For\u00e7ar aturada",
                "Vynucen\u00e9 zastaven\u00ed", "Gennemtving stop", "Sunnitud peatamine", "Behartu etetera",
                "F\u00f3rs\u00e1il stad", "Prisilno zaustavi", "\u00devinga st\u00f6\u00f0vun",
                "Piespiedu aptur\u0113\u0161ana", "Priverst. sustabdyti", "K\u00e9nyszerle\u00e1ll\u00edt\u00e1s",
                "Gedwongen stoppen", "Tving stopp", "Majburiy to'xtashish", "Wymu\u015b zatrzymanie",
                "Oprire for\u0163at\u0103", "Vyn\u00fati\u0165 zastavenie", "Vsili ustavitev", "Prinudno zaustavi",
                "Pakota lopetus", "Tvinga stopp",
                "\u0395\u03c0\u03b9\u03b2\u03bf\u03bb\u03ae \u03b4\u03b9\u03b1\u03ba\u03bf\u03c0\u03ae\u03c2",
                "\u041f\u0440\u0438\u043d\u0443\u0434\u0438\u0442. \u0441\u043f\u0438\u0440\u0430\u043d\u0435",
                "\u041a\u04af\u0448\u043f\u0435\u043d \u0442\u043e\u049b\u0442\u0430\u0442\u0443",
                "\u041f\u0440\u0438\u043d\u0443\u0434\u043d\u043e \u0437\u0430\u043f\u0438\u0440\u0430\u045a\u0435",
                "\u041f\u0440\u0438\u043c\u0443\u0441\u043e\u0432\u043e \u0437\u0430\u043a\u0440\u0438\u0442\u0438",
                "\u10d2\u10d0\u10e9\u10d4\u10e0\u10d4\u10d1\u10d0",
                "\u0540\u0561\u0580\u056f\u0561\u0564\u056b\u0580 \u056f\u0561\u0576\u0563", "Dwing stop",
                "Henti paksa", "For\u00e7a l'aturada", "Vynutit ukon\u010den\u00ed", "Tving til at standse",
                "Sunni peatuma", "Sapilitang pagtigil", "Phoqelela ukuma", "Komesha kwa lazima",
                "Fors\u0113t aptur\u0113\u0161anu", "Sustabdyti", "K\u00e9nyszer\u00edtett le\u00e1ll\u00edt\u00e1s",
                "Nu stoppen", "Opri\u021bi for\u021bat", "Prisilna ustavitev", "Tvingad avslutning",
                "\u0391\u03bd\u03b1\u03b3\u03ba\u03b1\u03c3\u03c4\u03b9\u03ba\u03ae \u03b4\u03b9\u03b1\u03ba\u03bf\u03c0\u03ae",
                "\u041f\u0440\u0438\u043d\u0443\u0434\u0438\u0442\u0435\u043b\u043d\u043e \u0441\u043f\u0438\u0440\u0430\u043d\u0435",
                "\u0425\u04af\u0447\u044d\u044d\u0440 \u0437\u043e\u0433\u0441\u043e\u043e\u0445",
                "\u041f\u0440\u0438\u043d\u0443\u0434\u043d\u043e \u0437\u0430\u0443\u0441\u0442\u0430\u0432\u0438",
                "\u0417\u0443\u043f\u0438\u043d\u0438\u0442\u0438",
                "\u10eb\u10d0\u10da\u10d8\u10d7 \u10e8\u10d4\u10e9\u10d4\u10e0\u10d4\u10d1\u10d0",
                "\u054d\u057f\u056b\u057a\u0578\u0572\u0561\u0562\u0561\u0580 \u0564\u0561\u0564\u0561\u0580\u0565\u0581\u0576\u0565\u056c",
                "\u05d0\u05dc\u05e5 \u05e2\u05e6\u05d9\u05e8\u05d4",
                "\u062a\u0648\u0642\u0641 \u0627\u062c\u0628\u0627\u0631\u06cc",
                "\u1260\u1283\u12ed\u120d \u121b\u1246\u121d",
                "\u1794\u1784\u17d2\u1781\u17c6\u200b\u17b2\u17d2\u1799\u200b\u1794\u1789\u17d2\u1788\u1794",
                "\u0e9a\u0eb1\u0e87\u200b\u0e84\u0eb1\u0e9a\u200b\u0e9b\u0eb4\u0e94", "For\u0163are oprire",
                "Paksa henti",
                "\u03a5\u03c0\u03bf\u03c7\u03c1\u03b5\u03c9\u03c4\u03b9\u03ba\u03ae \u03b4\u03b9\u03b1\u03ba\u03bf\u03c0\u03ae",
                "\u200f\u05db\u05e4\u05d4 \u05e2\u05e6\u05d9\u05e8\u05d4", "Forzar cierre", "PRISILNO ZAUSTAVI",
                "Bu\u1ed9c d\u1eebng", "\u0e1a\u0e31\u0e07\u0e04\u0e31\u0e1a\u0e43\u0e2b\u0e49\u0e2b\u0e22\u0e38\u0e14",
                "FORCER L'ARR\u00caT", "\u0641\u0631\u0636 \u0627\u0644\u0625\u064a\u0642\u0627\u0641",
                "Paksa berhenti", "\u5f37\u5236\u505c\u6b62", "For\u00e7ar parada", "Forzar detenci\u00f3n",
                "\u041e\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c", "Termina", "\u5f3a\u884c\u505c\u6b62",
                "\uac15\uc81c \uc911\uc9c0", "\u0625\u064a\u0642\u0627\u0641 \u0625\u062c\u0628\u0627\u0631\u064a",
                "Durmaya zorla"};
    }

    /**
     * Labels accepted as the positive choice in the force-stop dialogs. Callers check for null
     * first, so the array is built once and then reused.
     */
    private void initConfirmTexts() {
        confirmTexts = new String[]{"ok", "yes", "ALLOW", "FORCE STOP", "\u200f\u0646\u0639\u0645",
                "\u0641\u0631\u0636 \u0627\u0644\u0625\u064a\u0642\u0627\u0641", "\u0633\u0645\u0627\u062d",
                "Beenden erzwingen", "ZULASSEN", "Forzar detenci\u00f3n", "S\u00ed", "Aceptar", "Termina", "Ha",
                "PERMITIR", "Oui", "Forcer l'arr\u00eat", "AUTORISE", "CONSENTI", "\u0920\u0940\u0915 \u091b",
                "\u0939\u094b", "\u0939\u093e\u0901", "Oke", "CONSENTI", "Si", "ok", "\u306f\u3044", "\uc608",
                "For\u00e7ar parada", "Ano", "PERMITIR", "\u0422\u0430\u043a", "PA3PE\u0428\u0418\u0422\u042c",
                "\u041e\u041a", "\u0418\u04d9", "\u0e43\u0e0a\u0e48", "Tamam", "Zorla durdur", "Oldu", "Evet",
                "Durmaya zorla", "\u0130Z\u0130N VER", "C\u00f3", "\u662f", "\u786e\u5b9a", "\u7ed3\u675f\u8fd0\u884c",
                "\u5f3a\u884c\u505c\u6b62", "\u5f37\u5236\u505c\u6b62", "\u5f3a\u5236\u505c\u6b62", "\u5141\u8a31",
                "\u5141\u8bb8", "\u8a31\u53ef", "\u78ba\u5b9a", "ok", "yes", "ALLOW", "FORCE STOP",
                "\u09b9\u09cd\u09af\u09be\u0981", "\u039d\u03b1\u03b9", "Kyll\u00e4", "\u0ab9\u0abe", "\u12a0\u12ce",
                "\u10d9\u10d0\u10e0\u10d2\u10d8", "\u10d3\u10d8\u10d0\u10ee", "\u0422\u0430\u043a",
                "\u101c\u102f\u1015\u103a\u1019\u100a\u103a", "\u1799\u179b\u17cb\u1796\u17d2\u179a\u1798",
                "\u0cb9\u0ccc\u0ca6\u0cc1", "J\u0101", "\u0a39\u0a3e\u0a02", "\u0d94\u0dc0\u0dca", "\u0398\u0136",
                "Ndiyo", "\u0412\u043e \u0440\u0435\u0434", "\u0b86\u0bae\u0bcd", "\u00c1no", "\u0414\u0430",
                "\u0531\u0575\u0578", "Ja", "Ya", "Si", "Sim", "B\u0259li", "Da", "Bai", "Taip", "Igen", "Tak",
                "Onartu", "\u0645\u0648\u0627\u0641\u0642", "\u200f\u0628\u06d5\u06b5\u06ce",
                "\u200f\u0628\u0644\u0647", "\u041e\u041a"};
    }

    /**
     * Titles looked for on the device Storage settings screen. clickTitleByText stops at the first
     * one that clicks.
     */
    private void initInternalStorageTexts() {
        internalStorageTexts = new String[]{"Internal storage", "Internal shared storage", "Cached data", "Interner Speicher",
                "Interner gemeinsamer Speicher", "Almac. interno", "Almacenamiento interno compartido",
                "M\u00e9moire de stockage interne", "Espace de stockage interne partag\u00e9",
                "\u092e\u094b\u092c\u093e\u0907\u0932 \u092e\u0947\u092e\u094b\u0930\u0940",
                "\u0906\u0902\u0924\u0930\u093f\u0915 \u0938\u093e\u091d\u093e \u092e\u0947\u092e\u094b\u0930\u0940",
                "Penyimpanan internal", "Penyimpanan bersama internal", "Memoria interna", "Memoria interna condivisa",
                "\u5185\u90e8\u30b9\u30c8\u30ec\u30fc\u30b8", "\u5185\u90e8\u5171\u6709\u30b9\u30c8\u30ec\u30fc\u30b8",
                "\ub0b4\ubd80 \uc800\uc7a5\uc18c", "\ub0b4\ubd80 \uacf5\uc720 \uc800\uc7a5\uacf5\uac04",
                "Armazenamento interno", "Armazenamento interno partilhado",
                "\u0412\u043d\u0443\u0442\u0440\u0435\u043d\u043d\u044f\u044f \u043f\u0430\u043c\u044f\u0442\u044c",
                "\u0412\u043d\u0443\u0442\u0440\u0435\u043d\u043d\u0438\u0439 \u043e\u0431\u0449\u0438\u0439 \u043d\u0430\u043a\u043e\u043f\u0438\u0442\u0435\u043b\u044c",
                "\u0e17\u0e35\u0e48\u0e08\u0e31\u0e14\u0e40\u0e01\u0e47\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e20\u0e32\u0e22\u0e43\u0e19",
                "i\u00e7 depo", "Dahili olarak payla\u015f\u0131lan depolama alan\u0131", "B\u1ed9 nh\u1edb trong",
                "B\u1ed9 nh\u1edb trong d\u00f9ng chung", "\u5185\u90e8\u5b58\u50a8\u8bbe\u5907",
                "\u5185\u90e8\u5171\u4eab\u5b58\u50a8\u7a7a\u95f4"};
    }

    /**
     * Labels for the cached-data entry on the storage detail screen, matched on Buttons or
     * TextViews.
     */
    private void initCacheDataTexts() {
        cacheDataTexts = new String[]{"Cached data", "Data cache", "Cachede data",
                "\u200f\u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0646\u0638\u0627\u0645",
                "\u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0645\u062e\u0632\u0646\u0629 \u0645\u0624\u0642\u062a\u0627",
                "\u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0645\u062e\u0632\u0646\u0629 \u0645\u0624\u0642\u062a\u064b\u0627",
                "Zwischengespeicherte Daten", "\u00d6nbelleklenen veriler", "Daten im Cache", "Data cache",
                "Systemspeicher", "Datos en cach\u00e9", "Datos de cach\u00e9", "Datos almacenados en cach\u00e9",
                "Datos almacenados na memoria cach\u00e9", "Cachelagrad data", "Sistema de dados",
                "atos en cach\u00e9.", "Datos en cach\u00e9.", "Datos de memoria cach\u00e9", "Donn\u00e9es en cache",
                "Donn\u00e9es mises en cache", "Cachelagrade data", "Donn\u00e9es system",
                "\u0938\u0902\u0917\u094d\u0930\u0939\u0940\u0924 \u0921\u0947\u091f\u093e",
                "\u0915\u0948\u0936 \u0915\u093f\u092f\u093e \u0917\u092f\u093e \u0921\u093e\u091f\u093e",
                "Data yang disimpan", "Data dalam cache", "Data dicache", "Dati nella cache",
                "Dati memorizzati nella cache", "Dati nella cache", "Naka-cache na data", "Dati cache",
                "\u30ad\u30e3\u30c3\u30b7\u30e5\u30c7\u30fc\u30bf", "\u30b7\u30b9\u30c6\u30e0\u30c7\u30fc\u30bf",
                "\uce90\uc2dc\ub41c \ub370\uc774\ud130", "\uce90\uc2dc\uc5d0 \uc800\uc7a5\ub41c \ub370\uc774\ud130",
                "\uc2dc\uc2a4\ud15c \ub370\uc774\ud130", "Dados memorizados", "Dados da mem\u00f3ria cache",
                "Dados em cache", "Katxeko datuak", "Dados do sistema",
                "\u041a\u044d\u0448\u0438\u0440\u043e\u0432\u0430\u043d\u043d\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435",
                "\u0421\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435",
                "\u0421\u0438\u0441\u0442\u0435\u043c\u0430",
                "\u0414\u0430\u043d\u043d\u044b\u0435 \u043a\u0435\u0448\u0430",
                "\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e19\u0e41\u0e04\u0e0a",
                "\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e41\u0e04\u0e0a", "\u00d6nbelle\u011fe al\u0131nan veriler",
                "Sistem verileri", "\u00d6n bellekteki veriler", "\u00d6nbelleklenen veriler",
                "D\u1eef li\u1ec7u l\u01b0u trong b\u1ed9 nh\u1edb \u0111\u1ec7m",
                "D\u1eef li\u1ec7u \u0111\u00e3 l\u01b0u v\u00e0o b\u1ed9 nh\u1edb cache",
                "D\u1eef li\u1ec7u b\u1ed9 nh\u1edb t\u1ea1m", "D\u1eef li\u1ec7u b\u1ed9 nh\u1edb \u0111\u1ec7m",
                "B\u1ed9 nh\u1edb h\u1ec7 th\u1ed1ng", "\u7f13\u5b58\u6570\u636e", "\u7de9\u5b58\u6578\u64da",
                "\u5feb\u53d6\u8cc7\u6599", "\u7cfb\u7d71\u6578\u64da",
                "\u0540\u056b\u0577\u0561\u057a\u0561\u0570\u0565\u057d\u057f\u0578\u0582\u0574 \u057a\u0561\u0570\u057e\u0561\u056e \u057f\u057e\u0575\u0561\u056c\u0576\u0565\u0580",
                "\u10d9\u10d4\u10e8\u10d8\u10e0\u10d4\u10d1\u10e3\u10da\u10d8 \u10db\u10dd\u10dc\u10d0\u10ea\u10d4\u10db\u10d4\u10d1\u10d8",
                "\u0414\u0430\u043d\u0456 \u043a\u0435\u0448\u0430",
                "\u041a\u0435\u0448\u0438\u0440\u0430\u043d\u0438 \u043f\u043e\u0434\u0430\u0442\u043e\u0446\u0438",
                "\u041a\u044d\u0448\u0442\u0435\u043b\u0433\u0435\u043d \u0434\u0435\u0440\u0435\u043a\u0442\u0435\u0440",
                "\u041a\u0435\u0448\u0438\u0440\u0430\u043d\u0438 \u0434\u0430\u043d\u043d\u0438",
                "\u0394\u03b5\u03b4\u03bf\u03bc\u03ad\u03bd\u03b1 \u03c3\u03c4\u03bf cache",
                "V\u00e4limuistissa olevat tiedot", "Ke\u0161irani podaci", "Podatki v za\u010dasnem pomnilniku",
                "\u00dadaje ulo\u017een\u00e9 vo vyrovn\u00e1vacej pam\u00e4ti", "Date din cache", "Buforowane dane",
                "Keshlangan ma\u2019lumotlar", "Mellomlagrede data", "Cachegegevens",
                "Gyors\u00edt\u00f3t\u00e1r adatok", "Talpyklos duomenys", "Ke\u0161atmi\u0146as dati",
                "G\u00f6gn \u00ed skyndiminni", "Spremljeni podaci", "Sonra\u00ed i dtaisce",
                "Vahem\u00e4lus olevad andmed", "Ke\u015f m\u0259lumatlar\u0131", "Dades en mem\u00f2ria cau",
                "Data v pam\u011bti", "Cachelagrede data", "Gekaste data", "Dades desades a la mem\u00f2ria cau",
                "Data ulo\u017een\u00e1 v mezipam\u011bti", "Podaci iz predmemorije", "Idatha yenqolobane",
                "Data iliyowekwa kwenye akiba", "Ke\u0161atmi\u0146\u0101 ievietotie dati",
                "Talpykloje saugomi duomenys", "Gyors\u00edt\u00f3t\u00e1razott adatok",
                "Gegevens in het cachegeheugen", "Bufrede data", "Dane w pami\u0119ci podr\u0119cznej",
                "Datele memorate \u00een cache", "D\u00e1ta vo vyrovn\u00e1vacej pam\u00e4ti", "Predpomnjeni podatki",
                "V\u00e4limuistitiedot",
                "\u0394\u03b5\u03b4\u03bf\u03bc\u03ad\u03bd\u03b1 \u03ba\u03c1\u03c5\u03c6\u03ae\u03c2 \u03bc\u03bd\u03ae\u03bc\u03b7\u03c2",
                "\u041d\u0443\u0443\u0446\u0430\u0430\u0440 \u043d\u04e9\u04e9\u0446\u04e9\u043b\u0441\u04e9\u043d \u04e9\u0433\u04e9\u0433\u0434\u04e9\u043b",
                "\u041a\u0435\u0448\u0438\u0440\u0430\u043d\u0438 \u043f\u043e\u0434\u0430\u0446\u0438",
                "\u10e5\u10d4\u10e8\u10d8\u10e0\u10d4\u10d1\u10e3\u10da\u10d8 \u10db\u10dd\u10dc\u10d0\u10ea\u10d4\u10db\u10d4\u10d1\u10d8",
                "\u0554\u0565\u0577\u0561\u057e\u0578\u0580\u057e\u0561\u056e \u057f\u057e\u0575\u0561\u056c\u0576\u0565\u0580",
                "\u12e8\u1270\u1238\u130e\u1320 \u12cd\u1202\u1265",
                "\u0e82\u0ecd\u0ec9\u0ea1\u0eb9\u0e99\u0e97\u0eb5\u0ec8\u0ec0\u0e81\u0eb1\u0e9a\u0ec4\u0ea7\u0ec9",
                "\u1791\u17b7\u1793\u17d2\u1793\u1793\u17d0\u1799\u1780\u17d2\u1793\u17bb\u1784\u1783\u17d2\u179b\u17b6\u17c6\u1784\u179f\u1798\u17d2\u1784\u17b6\u178f\u17cb",
                "\u05e0\u05ea\u05d5\u05e0\u05d9\u05dd \u05de\u05d0\u05d5\u05d7\u05e1\u05e0\u05d9\u05dd \u05d1\u05de\u05d8\u05de\u05d5\u05df",
                "\u0e82\u0ecd\u0ec9\u0ea1\u0eb9\u0e99\u0ec1\u0e84\u0e8a", "J\u00e4rjestelm\u00e4tiedot", "Systeem-data",
                "Predmemorirani podaci", "Dades del sistema", "Dades del sistema",
                "\u03a0\u03c1\u03bf\u03c3\u03c9\u03c1\u03b9\u03bd\u03ac \u03b1\u03c0\u03bf\u03b8\u03b7\u03ba\u03b5\u03c5\u03bc\u03ad\u03bd\u03b1 \u03b4\u03b5\u03b4\u03bf\u03bc\u03ad\u03bd\u03b1",
                "System data", "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0633\u06cc\u0633\u062a\u0645",
                "Hurtigbufrede data", "Gegevens in cache", "Sustavni podaci",
                "\u062f\u0627\u062f\u0647\u200c\u0647\u0627\u06cc \u0645\u0648\u062c\u0648\u062f \u062f\u0631 \u062d\u0627\u0641\u0638\u0647 \u067e\u0646\u0647\u0627\u0646",
                "Cachelagrade data",
                "\u0394\u03b5\u03b4\u03bf\u03bc\u03ad\u03bd\u03b1 \u03c3\u03c5\u03c3\u03c4\u03ae\u03bc\u03b1\u03c4\u03bf\u03c2",
                "\u05e0\u05ea\u05d5\u05e0\u05d9 \u05de\u05d8\u05de\u05d5\u05df",
                "\u1791\u17b7\u1793\u17d2\u1793\u1793\u17d0\u1799\u200b\u178a\u17c2\u179b\u200b\u1794\u17b6\u1793\u200b\u1795\u17d2\u1791\u17bb\u1780\u200b\u1780\u17d2\u1793\u17bb\u1784\u200b\u1783\u17d2\u179b\u17b6\u17c6\u1784\u200b\u179f\u1798\u17d2\u1784\u17b6\u178f\u17cb",
                "\u05e0\u05ea\u05d5\u05e0\u05d9\u05dd \u05d1\u05e7\u05d5\u05d1\u05e5 \u05e9\u05de\u05d5\u05e8",
                "\u0414\u0430\u043d\u043d\u044b\u0435 \u043a\u0435\u0448\u0430",
                "Dane umieszczone w pami\u0119ci cache", "Datos de cach\u00e9", "Data dicache",
                "\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e19\u0e41\u0e04\u0e0a", "Cachelagrad data",
                "\u041a\u0435\u0448\u043e\u0432\u0430\u043d\u0456 \u0434\u0430\u043d\u0456", "Systemdata",
                "Date sistem", "\u30ad\u30e3\u30c3\u30b7\u30e5\u30c7\u30fc\u30bf",
                "\u00dadaje vo vyrovn\u00e1vacej pam\u00e4ti", "Data dicache",
                "\uce90\uc2dc\uc5d0 \uc800\uc7a5\ub41c \ub370\uc774\ud130", "Dados de cache"};
    }

    /**
     * Labels for the confirming button of the clear-cache dialog. Short entries such as OK and
     * Clear also match any Button whose text contains them.
     */
    private void initDeleteTexts() {
        deleteTexts = new String[]{"DELETE", "SUPPRIMER", "OK", "Delete", "Clear", "CLEAR", "\u0645\u0633\u062d", "L\u00f6schen",
                "Wissen", "Kustuta", "ACEPTAR", "Poista", "\u0920\u0940\u0915 \u0939\u0948", "Hapus", "Obri\u0161i",
                "\u524a\u9664", "\u6d88\u53bb", "\ud655\uc778", "\uc0ad\uc81c", "APAGAR",
                "\u0443\u0434\u0410\u043b\u044f\u0442\u044c", "\u0e15\u0e01\u0e25\u0e07", "\u0e25\u0e1a", "TAMAM",
                "X\u00f3a", "\u5220\u9664", "\u524a\u9664", "\u0412\u0438\u0434\u0430\u043b\u0438\u0442\u0438",
                "\u0418\u0437\u0431\u0440\u0438\u0448\u0438", "\u0394\u03b9\u03b1\u03b3\u03c1\u03b1\u03c6\u03ae",
                "ELIMINA", "Sil", "Ta bort", "O'chirish", "Slett", "Trinti", "Slet", "Scrios", "Esborrar", "Ezabatu",
                "Ey\u00f0a", "\u10ec\u10d0\u10e8\u10da\u10d0", "Dz\u0113st", "Usu\u0144", "Odstranit",
                "\u0418\u0437\u0442\u0440\u0438\u0439", "Odstr\u00e1ni\u0165", "Izbri\u0161i", "T\u00f6r\u00f6l",
                "S\u0130L", "\u015etergere", "\u0416\u043e\u044e", "\u054b\u0576\u057b\u0565\u056c"};
    }

    /**
     * delayed true posts a back press after delayMillis ms. delayed false presses back immediately
     * and ignores delayMillis. Posted backs stack, for example one at 500 ms and one at 1000 ms
     * leave two screens.
     */
    private void performBackAfter(boolean delayed, int delayMillis) {
        // Each delayed press goes through a new Handler bound to the calling thread's looper. No
        // reference to it is kept, so a posted press cannot be removed later.
        if (delayed) {
            new Handler().postDelayed(() -> performBack(), delayMillis);
        } else {
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
    }

    private void performBack() {
        performGlobalAction(GLOBAL_ACTION_BACK);
    }

    /**
     * Listens for the plain actions "start" and "Stop". From API 33, registerAppReceiver marks the
     * receiver not exported, so broadcasts from other apps do not reach it.
     */
    private void registerStartReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("start");
        intentFilter.addAction("Stop");
        registerAppReceiver(this.forceStopReceiver, intentFilter);
    }

    /**
     * On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED; older releases
     * use the two-argument call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Adds viewOut to the window manager using the params built by showOverlay. Any failure is
     * caught and printed, and the overlay is then simply not shown.
     */
    private void addOverlayView() {
        try {
            windowManager.addView(viewOut, mLayoutParams);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void loadSelectedApps() {
        // The saved value is a comma-separated package list. Splitting an empty value yields one
        // empty name, which still becomes an entry.
        String selectedAppList = AppPref.getInstance(getApplicationContext()).getValue("appSelected", "");
        String[] selectedApps = selectedAppList.split(",");
        // The queue is cleared first, so a new "start" replaces the previous session's apps
        // instead of adding to them.
        appsToProcess.clear();
        for (String packageName : selectedApps) {
            AppDetails appDetails = new AppDetails();
            // Names that cannot be resolved get the label ??? and a null icon instead of failing
            // the load.
            appDetails.setAppName(getAppLabel(packageName));
            appDetails.setPackageName(packageName);
            appDetails.setAppIcon(getAppIcon(packageName));
            appsToProcess.add(appDetails);
        }
        // The views are looked up in the freshly inflated viewOut, so showOverlay must already
        // have run.
        searchAnimationView = viewOut.findViewById(R.id.cpuSearchView);
        closeButton = viewOut.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        // The close button ends the session the same way as an empty queue: sessionActive is set
        // now, and the overlay stop broadcast follows after one second.
        AppConfig.sessionActive = true;
        new Handler().postDelayed(() -> stopOverlayAndNotify(), 1000);
    }

    private void stopOverlayAndNotify() {
        sendOverlayStopBroadcast();
    }

    /**
     * This class does not register for this action itself. The overlay window is only removed by
     * hideOverlay, reached through a "Stop" broadcast or onDestroy.
     */
    private void sendOverlayStopBroadcast() {
        Intent intent = new Intent();
        intent.setAction("services.OverlayServiceForForceStop.stop");
        sendBroadcast(intent);
    }

    private void showOverlay() {
        // Each call builds a new window view, new layout params and a new receiver registration.
        // Nothing appears on screen until addOverlayView runs.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        viewOut = new FrameLayout(this);
        // The layout is inflated straight into viewOut, which becomes the root view of the overlay
        // window.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_forced_stopped, viewOut);
        // The type is replaced below.
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        // The overlay fills the screen, takes no focus, lets touches outside its bounds pass
        // through, and is locked to portrait.
        mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // On API 26 and later, TYPE_ACCESSIBILITY_OVERLAY lets this service add the view without
        // the overlay permission. Earlier versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        else
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Registering the queue receiver here ties it to the overlay's lifetime. hideOverlay
        // unregisters it, so close broadcasts sent while no overlay is up leave the queue alone.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppUtils.forceStopAction);
        this.registeredForceStopReceiver = forceStopAppReceiver;
        registerAppReceiver(this.registeredForceStopReceiver, intentFilter);
    }

    private void removeFirstPendingApp() {
        if (!appsToProcess.isEmpty())
            appsToProcess.remove(0);
    }

    /**
     * Falls back to ??? when the package cannot be found; the exception is only printed.
     */
    private String getAppLabel(String packageName) {
        String appName = "";
        ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appName = String.valueOf(ai != null ? getPackageManager().getApplicationLabel(ai) : "???");
        return appName;
    }

    /**
     * Returns null for an unknown package, and that null icon is then stored in AppDetails.
     */
    private Drawable getAppIcon(String packageName) {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Unregisters the queue receiver only if showOverlay registered it, then nulls the field so a
     * second call skips it. removeView failures, including a view that was never added or a null
     * window manager, are caught and printed.
     */
    private void hideOverlay() {
        BroadcastReceiver receiver = this.registeredForceStopReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.registeredForceStopReceiver = null;
        }
        try {
            windowManager.removeView(viewOut);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
