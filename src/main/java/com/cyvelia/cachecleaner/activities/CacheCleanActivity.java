/*
 * Measures how much cache each installed app holds, lists the apps above a size threshold, then
 * clears them by one of three routes chosen by platform level and granted access. The scan runs on
 * an io thread and its completion switches the screen from the scanning animation to the list, or
 * to an empty result. On API 26+ with usage access, sizes come from StorageStatsManager, and
 * cleaning opens each app's system details screen in turn, advancing each time a broadcast
 * arrives. Without usage access, folders under external Android/data are measured and their cache
 * contents deleted directly. Below API 26, sizes come from a hidden PackageManager call, and
 * cleaning opens internal storage settings under a full-screen overlay for eight seconds. The
 * routes share cacheApps, totalCacheSize, cleanIndex, AppConfig.sessionActive and static flags on
 * CleanerAccessibilityService.
 */
package com.cyvelia.cachecleaner.activities;

import android.annotation.SuppressLint;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.adapter.CacheCleanAdapter;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.datalayers.model.AppDetails;
import com.cyvelia.cachecleaner.datalayers.model.HomeWatcher;
import com.cyvelia.cachecleaner.service.CleanerAccessibilityService;
import com.cyvelia.cachecleaner.service.FloatingViewService;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppConfig;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.InstalledAppLoader;
import com.cyvelia.cachecleaner.utils.scheduler.DefaultSchedulerProvider;
import com.cyvelia.cachecleaner.utils.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class CacheCleanActivity extends BaseActivity implements CleanCompleteListener {

  @BindView(R.id.btnDelete)
  AppCompatButton btnDelete;
  @BindView(R.id.ivEnd)
  AppCompatImageView ivEnd;
  @BindView(R.id.llAnimationView)
  RelativeLayout llAnimationView;
  @BindView(R.id.rlAds)
  RelativeLayout rlAds;
  @BindView(R.id.rvCacheClean)
  CustomRecyclerView rvCacheClean;
  /**
   * Assigned in initViews and used to persist "count", the number of details screens opened so
   * far, and "forceStop", the comma-joined package list.
   */
  AppPref prefs;
  @BindView(R.id.llCleanAnimationView)
  LinearLayout llCleanAnimationView;
  @BindView(R.id.llMainView)
  LinearLayout llMainView;
  @BindView(R.id.tvSize)
  AppCompatTextView tvSize;
  @BindView(R.id.tvToolbarTitle)
  AppCompatTextView tvToolbarTitle;
  /**
   * Running byte total across all listed apps, filled in by whichever scan runs and passed to
   * ResultActivity as "size".
   */
  long totalCacheSize;
  @BindView(R.id.llEmptyViewMain)
  LinearLayout llEmptyViewMain;

  @BindView(R.id.tvMessage)
  AppCompatTextView tvMessage;
  boolean overlayShown;
  private InstalledAppLoader appLoader;
  /**
   * Threshold of 1 MiB, which is 1048576 bytes. The StorageStats scan keeps apps at or above it,
   * while the PackageManager scan keeps only apps strictly above it, so an app with exactly
   * 1048576 bytes is listed only on API 26+.
   */
  private long minCacheBytes = 1024 * 1024;
  /**
   * Apps shown in the list and targeted by every clean route. The PackageManager scan appends to
   * it from binder threads while holding its lock.
   */
  private ArrayList<AppDetails> cacheApps = new ArrayList<>();
  private ArrayList<AppDetails> allApps = new ArrayList<>();
  /**
   * Filled from cacheApps when startClean runs. cleanIndex walks through it one details screen at
   * a time.
   */
  private ArrayList<AppDetails> selectedApps = new ArrayList<>();
  CacheCleanAdapter adapter;
  /**
   * Index of the next app in selectedApps to open. It is incremented right after each launch, so
   * it also counts the screens opened so far.
   */
  private int cleanIndex = 0;
  boolean cleaning = false;
  Handler handler = new Handler();
  private HomeWatcher homeWatcher;

  /**
   * Kept as a field so the same instance that was posted can be passed to removeCallbacks.
   */
  Runnable cleanNextRunnable = this::cleanNextApp;

  BroadcastReceiver cleanDoneReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Advances only while apps remain and no home press has set sessionActive. In that case the
      // next details screen opens after 500 ms. Otherwise cleaning ends. Example: with 3 selected
      // apps, cleanIndex is 3 after the third launch, so the next broadcast takes the else branch
      // and goes to onAllCleaned.
      if (cleanIndex != selectedApps.size() && !AppConfig.sessionActive) {
        if (!AppConfig.sessionActive) {
          handler.postDelayed(cleanNextRunnable, 500);
        } else {
          handler.removeCallbacks(cleanNextRunnable);
        }
      } else {
        cleaning = false;
        onAllCleaned();
      }
    }
  };

  @Override
  protected Integer getLayoutId() {
    return R.layout.activity_cache_clean;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  /**
   * Runs on the io thread from scanCache. The StorageStats scan needs both API 26 and usage
   * access; without access it falls back to measuring folders.
   */
  private void loadCacheInfo() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (hasUsageAccess(this)) {
        scanCacheWithStorageStats();
      } else {
        scanCacheFiles();
      }
    } else {
      scanCacheWithPackageManager();
    }
  }

  /**
   * Listens for AppUtils.forceStopAction, the signal that one app has been handled. Registered
   * once in initViews and unregistered in onDestroy.
   */
  private void registerCleanReceiver() {
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(AppUtils.forceStopAction);
    registerReceiver(cleanDoneReceiver, intentFilter);
  }

  /**
   * Requires overlay permission (on API 23+) and the accessibility service. If either is missing,
   * a dialog leads to requestPermission instead. The preference string keeps a trailing comma, so
   * apps "a" and "b" give "a,b,", while savePackageNames stores "a,b".
   */
  public void startClean() {
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
        || !AppUtils.isAccessibilityServiceEnabled(getApplicationContext())) {
      DialogHelper.showOverlayPermissionDialog(this, this::requestPermission);
    } else {
      try {
        homeWatcher.startWatch();
      } catch (Exception e) {
        e.printStackTrace();
      }
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < cacheApps.size(); i++) {
        selectedApps.add(cacheApps.get(i));
        stringBuilder.append(cacheApps.get(i).getPackageName()).append(",");
      }
      cleanIndex = 0;
      AppPref.getInstance(getApplicationContext())
          .setValue(getString(R.string.pref_app_seleted), stringBuilder.toString());
      savePackageNames();
      if (!AppUtils.isServiceRunning(this, FloatingViewService.class)) {
        startFloatingService();
      }
      cleaning = true;
      cleanNextApp();
    }
  }

  /**
   * Asks for overlay permission first, with request code 13. onActivityResult then chains to the
   * accessibility settings screen, with code 11, when that is still missing.
   */
  private void requestPermission(View it) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
      final Intent intent =
          new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + getPackageName()));
      startActivityForResult(intent, 13);
    } else {
      final Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
      startActivityForResult(intent, 11);
    }
  }

  /**
   * Both static service flags are set before the launch, so they already hold when the details
   * screen for selectedApps[cleanIndex] appears. The flags keep that screen out of recents and
   * history. Request code 100 is not handled in onActivityResult.
   */
  private void cleanNextApp() {
    CleanerAccessibilityService.storageOpened = true;
    CleanerAccessibilityService.clearCacheRunning = true;
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", selectedApps.get(cleanIndex).getPackageName(), null);
    intent.setData(uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

    startActivityForResult(intent, 100);

    cleanIndex++;
    // Saved after the increment, so the stored value is the number of apps opened so far, for
    // example 1 after the first.
    prefs.setValue("count", cleanIndex);
  }

  /**
   * Clears both service flags first, then waits one second before showing the result.
   */
  private void onAllCleaned() {
    CleanerAccessibilityService.clearCacheRunning = false;
    CleanerAccessibilityService.storageOpened = false;

    new Handler().postDelayed(this::openResultScreen, 1000);
  }

  /**
   * Stops the floating view, opens ResultActivity with the total, and shows an interstitial unless
   * purchased. It then resets sessionActive so a later session can advance again.
   */
  private void openResultScreen() {
    stopService(new Intent(this, FloatingViewService.class));
    final Intent intent = new Intent(this, ResultActivity.class);
    intent.putExtra("screenName", "Cache Cleaner");
    intent.putExtra("size", totalCacheSize);
    startActivity(intent);
    if (!BaseApplication.isPurchased) {
      AdUtils.showInterstitialAd(CacheCleanActivity.this);
    }
    AppConfig.sessionActive = false;
    finish();
  }

  private void startFloatingService() {
    startService(new Intent(this, FloatingViewService.class));
  }

  private List<String> packageNames = new ArrayList<>();

  /**
   * Rebuilds the list from cacheApps on each call and stores it without a trailing comma under
   * "forceStop".
   */
  private void savePackageNames() {
    packageNames.clear();
    for (AppDetails app : cacheApps) {
      packageNames.add(app.getPackageName());
    }
    String joined = TextUtils.join(",", packageNames);
    prefs.setValue("forceStop", joined);
  }

  /**
   * Used on API 26+ without usage access. Each folder under externalDataPath is treated as one
   * package.
   */
  private void scanCacheFiles() {
    File files = new File(externalDataPath);
    scanAppDirectories(files);
  }

  /**
   * Only the first storage volume is queried. A null volume UUID falls back to
   * StorageManager.UUID_DEFAULT. External sizes are recorded as 0 on this path.
   */
  private void scanCacheWithStorageStats() {
    allApps = appLoader.loadInstalledApps();
    StorageStatsManager storageStatsManager =
        (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
    StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
    UserHandle uh = android.os.Process.myUserHandle();
    if (storageManager == null) {
      return;
    }
    List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
    if (storageVolumes.size() <= 0) {
      return;
    }

    String uuidStr = storageVolumes.get(0).getUuid();
    if (uuidStr != null) {
      uuidStr = uuidStr.replace("-", "");
    }

    UUID uuid = (uuidStr == null) ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);

    if (storageStatsManager != null) {
      try {
        for (int i = 0, allAppsSize = allApps.size(); i < allAppsSize; i++) {
          AppDetails details = allApps.get(i);
          StorageStats storageStats =
              storageStatsManager.queryStatsForPackage(uuid, details.getPackageName(), uh);
          // Only the app-reported cache bytes count toward the threshold and the total. Data bytes
          // are stored but are not added.
          if (storageStats.getCacheBytes() >= minCacheBytes) {
            details.setCacheSize(storageStats.getCacheBytes());
            details.setExternalCacheSize(0);
            details.setDataSize(storageStats.getDataBytes());
            details.setExternalDataSize(0);
            totalCacheSize += storageStats.getCacheBytes();

            runOnUiThread(new Runnable() {
              @Override public void run() {
              }
            });

            cacheApps.add(details);
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Only subdirectories whose measured cache is above 0 are listed. Those are labelled through
   * getAppLabel, and plain files are ignored.
   */
  private void scanAppDirectories(File files) {
    for (File file : files.listFiles()) {
      if (file.isDirectory()) {
        AppDetails details = buildAppDetails(file);
        if (details.getCacheSize() > 0) {

          details.setAppName(getAppLabel(details.getPackageName()));
          cacheApps.add(details);
        }
      }
    }
  }

  private String getAppLabel(String packageName) {
    Context context = getApplicationContext();
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo = null;
    try {
      applicationInfo = packageManager.getApplicationInfo(packageName, 0);
    } catch (final PackageManager.NameNotFoundException ignored) {
    }
    // Falls back to "(unknown)" when no installed package matches the folder name. The label is
    // turned into a String because getApplicationLabel returns a CharSequence, styled or not.
    return String.valueOf((applicationInfo != null) ? packageManager.getApplicationLabel(
        applicationInfo) : "(unknown)");
  }

  /**
   * The package name is the folder name. The cache size comes from a child folder named "cache",
   * matched case-insensitively, and is 0 when there is none or the folder cannot be listed. The
   * size is added to the total even when it is 0.
   */
  private AppDetails buildAppDetails(File file) {
    AppDetails details = new AppDetails();
    details.setPackageName(file.getName().trim());
    long cacheSize = 0;
    File[] children = file.listFiles();
    for (File child : (children != null) ? children : new File[0]) {
      if (child.getName().equalsIgnoreCase("cache")) {
        // If several children match, for example "cache" and "Cache", the last one listed replaces
        // the size and file. Their sizes are not summed.
        cacheSize = calculateDirSize(child);
        details.setFile(child);
      }
    }
    details.setCacheSize(cacheSize);
    totalCacheSize += cacheSize;
    return details;
  }

  /**
   * Sums file lengths recursively. Example: two files of 100 and 200 bytes plus a subfolder
   * holding 50 bytes gives 350. A null or unlistable folder gives 0.
   */
  public long calculateDirSize(File file) {
    long size = 0;
    if (file != null && file.listFiles() != null) {
      for (File subFile : file.listFiles()) {
        if (subFile.isFile()) {
          size += subFile.length();
        } else {
          size += calculateDirSize(subFile);
        }
      }
    }
    return size;
  }

  private void scanCacheWithPackageManager() {
    try {
      PackageManager pm = getPackageManager();
      allApps = appLoader.loadInstalledApps();
      minCacheBytes = 1024 * 1024;

      // getPackageSizeInfo is a hidden API, so it is reached through reflection
      Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
      // Each app answers once, on a binder thread. The scan waits for every answer before the
      // list is shown, and the answers add to the list and total one at a time.
      CountDownLatch answered = new CountDownLatch(allApps.size());

      for (int i = 0, allAppsSize = allApps.size(); i < allAppsSize; i++) {
        AppDetails details = allApps.get(i);
        method.invoke(pm, allApps.get(i).getPackageName(), new IPackageStatsObserver.Stub() {
          @Override
          public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
            // Filters on cacheSize alone but adds cacheSize plus externalCacheSize to the total.
            // Example: 2 MiB internal and 1 MiB external passes and adds 3 MiB.
            if (stats.cacheSize > minCacheBytes) {
              details.setCacheSize(stats.cacheSize);
              details.setExternalCacheSize(stats.externalCacheSize);
              details.setDataSize(stats.dataSize);
              details.setExternalDataSize(stats.externalCodeSize + stats.externalDataSize);
              synchronized (cacheApps) {
                totalCacheSize += stats.cacheSize + stats.externalCacheSize;

                cacheApps.add(details);
              }

              runOnUiThread(new Runnable() {
                @Override public void run() {

                }
              });
            }
            // Counted down for every answer, including those below the threshold, so await returns
            // once every app has replied.
            answered.countDown();
          }
        });
      }
      // Blocks the io thread until all callbacks arrive, so the list is complete before onComplete
      // runs. Any exception, such as the method not being found, is only logged and leaves the
      // list empty.
      answered.await();

    } catch (Exception e) {
      Log.e("Exception", e.toString());
      e.printStackTrace();
    }
  }

  /**
   * The scheduler and disposables must exist before subscribeCacheScan is called, so the scan is
   * started last. The animation view stays visible until the scan result arrives.
   */
  private void initViews() {
    setupHomeWatcher();
    AdUtils.loadBannerAd(rlAds, this);
    registerCleanReceiver();
    prefs = AppPref.getInstance(this);

    ivEnd.setVisibility(View.VISIBLE);
    tvToolbarTitle.setText(getString(R.string.cache_cleaner));

    appLoader = new InstalledAppLoader(this);

    llAnimationView.setVisibility(View.VISIBLE);
    llMainView.setVisibility(View.GONE);

    disposables = new CompositeDisposable();
    scheduler = new DefaultSchedulerProvider();

    disposables.add(subscribeCacheScan());
  }

  /**
   * Set in onPause and on a home press. Result screens are started only while this is false.
   */
  boolean paused;

  @Override protected void onResume() {
    super.onResume();
    paused = false;
  }

  @Override protected void onPause() {
    super.onPause();
    paused = true;
  }

  /**
   * Both callbacks do the same work. Setting sessionActive stops the receiver from opening further
   * apps, and the screen then exits after 100 ms.
   */
  private void setupHomeWatcher() {
    homeWatcher = new HomeWatcher(this);
    homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
      @Override public void onHomePressed() {
        AppConfig.sessionActive = true;
        paused = true;
        try {
          uiHandler.postDelayed(finishRunnable, 100);
          homeWatcher.stopWatch();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onHomeLongPressed() {
        AppConfig.sessionActive = true;
        paused = true;
        try {
          uiHandler.postDelayed(finishRunnable, 100);
          homeWatcher.stopWatch();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  Handler uiHandler = new Handler();
  Runnable finishRunnable = this::exitOnHome;

  private void exitOnHome() {
    exitActivity();
  }

  /**
   * onBackPressed here finishes the screen and shows an interstitial. The floating view service is
   * stopped one second later.
   */
  public void exitActivity() {
    onBackPressed();

    new Handler().postDelayed(this::stopFloatingService, 1000);
  }

  private void stopFloatingService() {
    stopService(new Intent(this, FloatingViewService.class));
  }

  private SchedulerProvider scheduler;
  private CompositeDisposable disposables;

  /**
   * scanCache runs on the io thread and its events arrive on the main thread. onComplete waits one
   * more second before choosing between the list and the empty result.
   */
  private Disposable subscribeCacheScan() {
    return Observable.create(createScanSource())
        .observeOn(scheduler.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribeWith(new DisposableObserver<String>() {
          @Override public void onNext(String s) {

          }

          @Override public void onError(Throwable t) {

          }

          @Override public void onComplete() {
            new Handler().postDelayed(() -> updateResult(), 1000);
          }

          private void updateResult() {
            // Skips the update when the bound animation view is null.
            if (llAnimationView != null) {
              if (cacheApps.isEmpty()) {
                showEmptyResult();
              } else {
                llAnimationView.setVisibility(View.GONE);
                llMainView.setVisibility(View.VISIBLE);
                tvSize.setText(AppUtils.formatBytes(totalCacheSize));
                setupAdapter();
              }
            }
          }
        });
  }

  /**
   * Passes -1 as "size" to mark that no cache was found. The screen finishes even when paused, in
   * which case no result is shown.
   */
  private void showEmptyResult() {
    final Intent intent = new Intent(this, ResultActivity.class);
    intent.putExtra("screenName", "Cache Cleaner");
    intent.putExtra("size", -1);
    if (!paused) {
      startActivity(intent);
    }
    finish();
  }

  /**
   * Binds the list to cacheApps and supplies the empty view and its message.
   */
  private void setupAdapter() {
    adapter = new CacheCleanAdapter(cacheApps, this) {
    };
    rvCacheClean.setAdapter(adapter);
    rvCacheClean.setEmptyView(llEmptyViewMain);
    rvCacheClean.setEmptyData(getString(R.string.no_cache_found), false);
  }

  private ObservableOnSubscribe<String> createScanSource() {
    return this::scanCache;
  }

  /**
   * Completes in both the success and the failure case and never signals an error, so the
   * subscriber always leaves the scanning view once the scan returns.
   */
  private void scanCache(ObservableEmitter<String> emitter) throws Exception {
    try {
      loadCacheInfo();
      emitter.onNext("Next");
      emitter.onComplete();
    } catch (final Exception e) {
      e.printStackTrace();
      emitter.onComplete();
    }
  }

  /**
   * ivEnd behaves like back. btnDelete picks a clean route through onCleanClicked.
   */
  @OnClick({ R.id.ivEnd, R.id.btnDelete }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ivEnd:
        onBackPressed();
        break;

      case R.id.btnDelete:
        onCleanClicked();
        break;

      default:
    }
  }

  /**
   * Used below API 26. It has the same permission gate as startClean. The overlay covers the whole
   * screen, takes no focus and is translucent while internal storage settings open. storageOpened
   * is false and clearCacheRunning is true, and after 8 seconds the overlay is removed.
   */
  public void startOverlayClean() {
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
        || !AppUtils.isAccessibilityServiceEnabled(getApplicationContext())) {
      DialogHelper.showOverlayPermissionDialog(this, new View.OnClickListener() {
        @Override public void onClick(View it) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(
              CacheCleanActivity.this)) {
            final Intent intent =
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 13);
          } else {
            final Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivityForResult(intent, 11);
          }
        }
      });
    } else {
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (inflater != null) {
        overlayView = (ViewGroup) inflater.inflate(R.layout.item_below_oreo_cache_clean_overlay_view, null);
      }
      windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      showOverlay(params);

      startActivityForResult(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), 128);

      CleanerAccessibilityService.storageOpened = false;
      CleanerAccessibilityService.clearCacheRunning = true;
      overlayShown = true;

      new Handler().postDelayed(this::onOverlayTimeout, 8000L);
    }
  }

  /**
   * Clears clearCacheRunning after the overlay is removed and the result is shown.
   */
  private void onOverlayTimeout() {
    removeOverlayAndFinish();
    CleanerAccessibilityService.clearCacheRunning = false;
  }

  /**
   * The close button is wired before the view is added. A failure to add the view is only logged.
   */
  private void showOverlay(WindowManager.LayoutParams params) {
    ImageView closeBtn = overlayView.findViewById(R.id.ivClose);
    closeBtn.setOnClickListener(this::onOverlayCloseClicked);

    try {
      windowManager.addView(overlayView, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void onOverlayCloseClicked(View it) {
    removeOverlayAndFinish();
    finish();
  }

  /**
   * Everything sits in one try block, so the result screen and finish happen only if removeView
   * succeeds. The result and ad are skipped while paused.
   */
  private void removeOverlayAndFinish() {
    try {
      windowManager.removeView(overlayView);

      final Intent intent = new Intent(this, ResultActivity.class);
      intent.putExtra("screenName", "Cache Cleaner");
      intent.putExtra("size", totalCacheSize);
      if (!paused) {
        startActivity(intent);
        if (!BaseApplication.isPurchased) {
          AdUtils.showInterstitialAd(CacheCleanActivity.this);
        }
      }
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Overrides the default back behaviour. It finishes after any shared-element transition and
   * always requests an interstitial.
   */
  @Override public void onBackPressed() {
    ActivityCompat.finishAfterTransition(this);
    AdUtils.showInterstitialAd(this);
  }

  /**
   * Mirrors loadCacheInfo, so each route matches how sizes were measured. On API 26+, usage access
   * leads to per-app settings screens and no access leads to deleting folders directly. Lower
   * levels use the overlay route.
   */
  private void onCleanClicked() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (hasUsageAccess(CacheCleanActivity.this)) {
        startClean();
      } else {
        new CacheCleanTask().execute();
      }
    } else {
      startOverlayClean();
    }
  }

  /**
   * Called back through CleanCompleteListener, and reloads the banner into rlAds.
   */
  @Override public void onComplete() {
    AdUtils.loadBannerAd(rlAds, this);
  }

  /**
   * Shows the interstitial before starting ResultActivity, and does neither while paused. It
   * finishes in both cases.
   */
  private void showResultWithAd() {
    final Intent intent = new Intent(CacheCleanActivity.this, ResultActivity.class);
    intent.putExtra("screenName", "Cache Cleaner");
    intent.putExtra("size", totalCacheSize);
    if (!paused) {
      AdUtils.showInterstitialAd(CacheCleanActivity.this);
      startActivity(intent);
    }
    finish();
  }

  /**
   * onPreExecute swaps the list for the cleaning animation, doInBackground deletes the folder
   * caches, and onPostExecute waits one second before showing the result.
   */
  @SuppressLint("StaticFieldLeak") class CacheCleanTask extends AsyncTask<String, Void, String> {

    @Override protected void onPreExecute() {
      super.onPreExecute();
      llCleanAnimationView.setVisibility(View.VISIBLE);
      llMainView.setVisibility(View.GONE);
    }

    @Override protected String doInBackground(String... strings) {
      deleteAllCaches();
      return null;
    }

    @Override protected void onPostExecute(String s) {
      showCountdownResult(s);
    }

    protected void showCountdownResult(String s) {
      // No timer is started when the activity is already finishing, so no result is shown then.
      if (!isFinishing()) {
        new CountDownTimer(1000, 1000) {
          @Override public void onTick(long millisUntilFinished) {

          }

          @Override public void onFinish() {
            showResultWithAd();
            llCleanAnimationView.setVisibility(View.GONE);
          }
        }.start();
      }
    }
  }

  /**
   * Deletes files at every depth but leaves the folders themselves in place, and ignores each
   * delete's return value. A null listing deletes nothing.
   */
  public void deleteDirectory(File subFile) {
    if (subFile.listFiles() != null) {
      for (File file : subFile.listFiles()) {
        if (file.isFile()) {
          file.delete();
        } else {
          deleteDirectory(file);
        }
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Example: with neither permission granted, the dialog opens overlay settings (13). Returning
    // with overlay allowed opens accessibility settings (11). Returning with that enabled re-runs
    // onCleanClicked. Codes 100 and 128 are ignored.
    switch (requestCode) {
      case 11: {
        if (AppUtils.isAccessibilityServiceEnabled(getApplicationContext())) {
          onCleanClicked();
        }
        break;
      }

      case 13: {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(
                this)) {
          if (!AppUtils.isAccessibilityServiceEnabled(getApplicationContext())) {
            final Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivityForResult(intent, 11);
          }
        }
        break;
      }
    }
  }

  /**
   * Uses the cache folder recorded by buildAppDetails, which only the folder scan sets. That scan
   * is also the only one that leads here.
   */
  private void deleteAllCaches() {
    for (AppDetails details : cacheApps) {
      deleteDirectory(details.getFile());
    }
  }

  /**
   * Resets all four static service flags so a later session does not start with stale values. It
   * also releases the receiver registered in initViews.
   */
  @Override protected void onDestroy() {
    disposables.dispose();
    unregisterReceiver(cleanDoneReceiver);
    CleanerAccessibilityService.storageOpened = false;
    CleanerAccessibilityService.clearCacheRunning = false;
    CleanerAccessibilityService.forceStopRunning = false;
    CleanerAccessibilityService.forceStopButtonRunning = false;
    super.onDestroy();
  }

  /**
   * Root scanned by scanCacheFiles. Each child folder name is taken as a package name.
   */
  public final String externalDataPath = Environment.getExternalStorageDirectory().toString()
      + "/Android/data";
  private ViewGroup overlayView;
  private WindowManager windowManager;

  /**
   * Hands this activity to BaseActivity as the listener whose onComplete reloads the banner.
   */
  @Override protected CleanCompleteListener getCleanCompleteListener() {
    return this;
  }
}
