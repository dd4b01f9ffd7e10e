/*
 * Runs a one-screen CPU cooling flow. Unless a boost was recorded less than three minutes ago, it
 * gathers running tasks on a worker thread, then sorts them into user and system lists on the UI
 * thread and marks them for killing. The lavCpu animation drives the rest through its end
 * callbacks: the first end swaps in the cooler animation, and a later end records the boost time,
 * kills the marked processes and leaves for the result screen. The paused flag, set in onPause and
 * cleared in onResume, decides whether that last step still opens the result screen and shows an
 * interstitial ad.
 */
package com.cyvelia.cachecleaner.activities;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.datalayers.model.TaskInfo;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.MemoryUtils;
import com.cyvelia.cachecleaner.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CpuCoolingActivity extends BaseActivity implements View.OnClickListener, CleanCompleteListener {

    @BindView(R.id.lavCpu)
    LottieAnimationView lavCpu;

    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;

    @BindView(R.id.clEmptyView)
    ConstraintLayout clEmptyView;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvHeaderTitle;

    @BindView(R.id.tvEmpty)
    AppCompatTextView tvMessage;

    @BindView(R.id.lavIcon)
    LottieAnimationView lavIcon;
    private ActivityManager activityManager;
    /**
     * Written by the worker thread in loadTasks and read only inside the runnable it posts to the
     * UI thread.
     */
    private List<TaskInfo> allTasks;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Set to the number of running tasks after loading, then reduced by the number killed.
     */
    private int remainingTaskCount;
    private long totalMemory;


    private List<TaskInfo> userTasks = new ArrayList<>();
    private List<TaskInfo> systemTasks = new ArrayList<>();
    /**
     * Counts lavCpu animation ends; its value picks the next step in the listener.
     */
    int animationEndCount;
    long timeSinceLastBoost;
    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_process_menagement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPref = AppPref.getInstance(this);
        ivEnd.setVisibility(View.VISIBLE);

        AdUtils.loadBannerAd(rlAds, CpuCoolingActivity.this);

        lavIcon.setAnimation("cpu.json");
        tvMessage.setText(R.string.cpu_already_cool_down);
        // With no stored time the default 0 makes this the whole current epoch time, so the first
        // visit always scans.
        timeSinceLastBoost = System.currentTimeMillis() - appPref.getValue(getString(R.string.shared_previous_time_boost), 0L);

        lavCpu.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationEndCount++;

                // Skips the work if the bound view has already been set to null.
                if (lavCpu != null) {
                    // The first run switches to the cooler animation, the second finishes the cleanup
                    if (animationEndCount == 1) {
                        lavCpu.setAnimation("cooler.json");
                        lavCpu.playAnimation();
                    } else {
                        // Reached on the second end and any later one. The time is stored before
                        // killing, so a return within three minutes shows the empty view.
                        appPref.setValue(getString(R.string.shared_previous_time_boost), System.currentTimeMillis());
                        killSelectedProcesses();
                        openResultScreen();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Cool down again only if the last boost was at least 3 minutes ago
        if (TimeUnit.MILLISECONDS.toMinutes(timeSinceLastBoost) >= 3) {
            // For example, a boost stored 150000 ms ago gives toMinutes 2, so the empty view is
            // shown; 180000 ms gives 3 and a new scan starts.
            startScan();
        } else {
            showEmptyView();
        }
        tvHeaderTitle.setText(getString(R.string.cpu_cooler));
    }

    /**
     * Tells openResultScreen whether the activity is in the background when the animation
     * finishes.
     */
    boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Hides the cooling animation and shows the already-cool message set in onCreate.
     */
    private void showEmptyView() {
        lavCpu.setVisibility(View.GONE);
        clEmptyView.setVisibility(View.VISIBLE);
    }

    private void startScan() {
        // Counters and total memory are reset before the tasks load, so remainingTaskCount starts
        // from zero.
        initMemoryInfo();
        loadTasks();
    }

    private void openResultScreen() {

        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("screenName", "CPU Cooler");
        intent.putExtra("size", 0);
        // If the user has left the screen, neither the result screen nor the ad is launched, but
        // the activity still finishes.
        if (!paused) {
            startActivity(intent);
            AdUtils.showInterstitialAd(CpuCoolingActivity.this);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * MemoryUtils is initialised with this context before total memory is read from it.
     */
    private void initMemoryInfo() {
        remainingTaskCount = 0;
        MemoryUtils.init(this);
        totalMemory = MemoryUtils.getTotalMemory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void loadTasks() {
        // Both lists are cleared first so a repeated scan does not add entries twice.
        userTasks.clear();
        systemTasks.clear();
        // TaskUtils.getRunningTasks runs off the main thread, and the lists are filled on the UI
        // thread through runOnUiThread, so they are only ever touched there.
        Thread thread = new Thread() {
            @Override
            @TargetApi(21)
            public void run() {
                allTasks = TaskUtils.getRunningTasks(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remainingTaskCount = allTasks.size();
                        for (TaskInfo ti : allTasks) {
                            if (ti.isUserApp) {
                                userTasks.add(ti);
                            } else {
                                systemTasks.add(ti);
                            }
                        }
                        checkAllTasks();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Kills every checked task in both lists through ActivityManager and MemoryUtils, counting
     * them and summing their appMemory into size.
     */
    private void killSelectedProcesses() {
        int killed = 0;
        long size = 0;
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<TaskInfo> removedItems = new ArrayList<>();
        for (TaskInfo ti : userTasks) {
            if (ti.isChecked) {
                killed++;
                size += ti.appMemory;
                activityManager.killBackgroundProcesses(ti.packageName);
                MemoryUtils.killPackage(this, ti.packageName);
                removedItems.add(ti);
            }
        }

        for (TaskInfo ti : systemTasks) {
            if (ti.isChecked) {
                killed++;
                size += ti.appMemory;
                activityManager.killBackgroundProcesses(ti.packageName);
                MemoryUtils.killPackage(this, ti.packageName);
                removedItems.add(ti);
            }
        }

        // Removal runs after both loops, because removing from a list inside its own for-each loop
        // would throw ConcurrentModificationException.
        for (TaskInfo taskInfo : removedItems) {
            if (taskInfo.isUserApp) {
                userTasks.remove(taskInfo);
            } else {
                systemTasks.remove(taskInfo);
            }
        }

        // For example, 10 remaining tasks with 7 killed leaves 3.
        remainingTaskCount -= killed;
    }

    /**
     * After this, every system task and each user task other than this app is checked.
     */
    private void checkAllTasks() {
        for (TaskInfo ti : userTasks) {
            // This app's own package stays unchecked so it is not killed along with the rest.
            if (!ti.packageName.equals(this.getPackageName())) {
                ti.isChecked = true;
            }
        }

        for (TaskInfo ti : systemTasks) {
            ti.isChecked = true;
        }

    }

    @OnClick(R.id.ivEnd)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Returns true without inflating any menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button behaves like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes, after any shared-element transition, and then requests an interstitial ad.
        ActivityCompat.finishAfterTransition(this);
        AdUtils.showInterstitialAd(CpuCoolingActivity.this);
    }

    /**
     * Callback from CleanCompleteListener that reloads the banner ad into rlAds.
     */
    @Override
    public void onComplete() {
        AdUtils.loadBannerAd(rlAds, CpuCoolingActivity.this);
    }

    /**
     * Supplies this activity as the CleanCompleteListener, so onComplete is called on it.
     */
    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }
}
