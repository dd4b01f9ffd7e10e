/*
 * Runs a battery-boost screen: onCreate checks how long ago the last boost was saved in AppPref,
 * and either loads running tasks or shows the empty view. Task loading runs TaskUtils on a worker
 * thread, then splits the result into user and system lists on the UI thread and marks them
 * checked. The lavCpu listener chains two animations, and when the second ends it saves the time,
 * kills the checked tasks and leaves for ResultActivity. onPause and onResume toggle paused, which
 * decides whether that last step opens ResultActivity or only finishes.
 */
package com.cyvelia.cachecleaner.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.cyvelia.cachecleaner.utils.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BatteryBoosterActivity extends BaseActivity implements
        View.OnClickListener, CleanCompleteListener {
    @BindView(R.id.lavCpu)
    LottieAnimationView lavCpu;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvHeaderTitle;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.tvEmpty)
    AppCompatTextView tvMessage;
    @BindView(R.id.lavIcon)
    LottieAnimationView lavIcon;
    @BindView(R.id.clEmptyView)
    ConstraintLayout clEmptyView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    private ActivityManager activityManager;
    /**
     * Written on the worker thread but read only inside the runOnUiThread block that follows.
     */
    private List<TaskInfo> allTasks;
    private List<TaskInfo> userTasks = new ArrayList<>();
    private List<TaskInfo> systemTasks = new ArrayList<>();
    private long memoryBefore;
    /**
     * Counts finished runs of lavCpu, so the listener knows which animation just ended.
     */
    int animationPlays;
    AppPref prefs;
    /**
     * Holds elapsed milliseconds since the saved boost time, not a timestamp.
     */
    long lastBoostTime;
    boolean paused = false;
    /**
     * Tracks how many loaded tasks remain after killing.
     */
    private int taskCount;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_process_menagement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivEnd.setVisibility(View.VISIBLE);
        AdUtils.loadBannerAd(rlAds, this);
        tvHeaderTitle.setText(getString(R.string.battery_booster));
        lavIcon.setAnimation("Battery.json");
        tvMessage.setText(R.string.battery_already_boosted);
        lavCpu.setImageAssetsFolder("battery_boost");
        lavCpu.setAnimation("battery_scanner.json");
        // Registered before prefs is assigned; the listener only reads prefs once an animation
        // ends, after onCreate has set it.
        lavCpu.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationPlays++;
                // lavCpu is nulled by the binding's unbind, so a late end callback does nothing
                // then.
                if (lavCpu != null) {
                    // The first end swaps to the boost animation; the second, or any later, end
                    // records the time, kills the tasks and finishes.
                    if (animationPlays == 1) {
                        lavCpu.setAnimation("batter_boost_animation.json");
                        lavCpu.playAnimation();
                    } else {
                        prefs.setValue(getString(R.string.previous_time_for_battery), System
                                .currentTimeMillis());
                        killSelectedTasks();
                        finishWithResult();

                    }
                }
            }
        });
        prefs = AppPref.getInstance(this);
        // With no saved time the default 0 makes the elapsed value the current epoch millis, so a
        // first run always scans.
        lastBoostTime = System.currentTimeMillis() - prefs.getValue(getString(R.string.previous_time_for_battery), 0L);
        // toMinutes truncates: 179999 ms gives 2 and shows the empty state, while 180000 ms gives
        // 3 and scans.
        if (TimeUnit.MILLISECONDS.toMinutes(lastBoostTime) >= 3) {
            startScan();
        } else {
            showEmptyState();
        }
    }

    @OnClick(R.id.ivEnd)
    public void onViewClicked() {
        onBackPressed();
    }

    private void showEmptyState() {
        lavCpu.setVisibility(View.GONE);
        clEmptyView.setVisibility(View.VISIBLE);
    }

    private void startScan() {
        initMemoryState();
        loadRunningTasks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private void finishWithResult() {
        Logger.info("sendActivit", "is" + paused);
        Logger.info("sendActivit", "sendIntentToSuccessFulActivity");
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("screenName", "Battery Booster");
        intent.putExtra("size", 0);
        // When paused, neither ResultActivity nor the interstitial is shown, but the activity
        // still finishes.
        if (!paused) {
            startActivity(intent);
            AdUtils.showInterstitialAd(this);
        }
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    private void initMemoryState() {
        taskCount = 0;
        MemoryUtils.init(this);
        // Captured before tasks are loaded.
        memoryBefore = MemoryUtils.getMemory();
    }

    private void loadRunningTasks() {
        // Cleared first so a repeated scan does not add duplicates.
        userTasks.clear();
        systemTasks.clear();
        // TaskUtils runs off the UI thread; the lists are changed only on the UI thread.
        new Thread() {

            @TargetApi(21)
            public void run() {
                allTasks = TaskUtils.getRunningTasks(getApplicationContext());
                runOnUiThread(new Runnable() {
                    public void run() {
                        taskCount = allTasks.size();
                        for (TaskInfo ps : allTasks) {
                            if (ps.isUserApp)
                                userTasks.add(ps);
                            else
                                systemTasks.add(ps);
                        }

                        // Runs after the split, so every loaded task except this app's own package
                        // ends up checked.
                        selectAllTasks();
                    }

                });
            }

        }.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Kills the checked processes and removes them from the task lists.
     */

    private void killSelectedTasks() {
        activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // Killed tasks are gathered here and removed afterwards, since removing from a list inside
        // its own for-each throws ConcurrentModificationException.
        List<TaskInfo> list = new ArrayList<>();
        int count = 0;
        for (TaskInfo ps : userTasks) {
            if (ps.isChecked) {
                count++;
                activityManager.killBackgroundProcesses(ps.packageName);
                MemoryUtils.killPackage(this, ps.packageName);
                list.add(ps);

            }
        }

        for (TaskInfo ps : systemTasks) {
            if (ps.isChecked) {
                count++;
                activityManager.killBackgroundProcesses(ps.packageName);
                MemoryUtils.killPackage(this, ps.packageName);
                list.add(ps);
            }
        }

        // isUserApp picks the list each task was taken from.
        for (TaskInfo rp : list) {
            if (rp.isUserApp)
                userTasks.remove(rp);
            else
                systemTasks.remove(rp);
        }

        // Example: 8 loaded tasks with 7 checked leaves taskCount at 1.
        taskCount -= count;
    }

    private void selectAllTasks() {
        for (TaskInfo ps : userTasks) {
            // This app's own package is left unchecked so it does not kill itself.
            if (ps.packageName.equals(getPackageName())) {
                continue;
            }
            ps.isChecked = true;

        }

        for (TaskInfo ps : systemTasks) {
            ps.isChecked = true;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial call comes after the finish request.
        ActivityCompat.finishAfterTransition(this);
        AdUtils.showInterstitialAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty.
        return true;
    }

    @Override
    public void onComplete() {
        AdUtils.loadBannerAd(rlAds, this);
    }

    /**
     * Supplies this activity as the CleanCompleteListener whose onComplete reloads the banner.
     */
    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }

}
