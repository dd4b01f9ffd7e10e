/*
 * Shows a device-information screen of six collapsible sections (build, OS, display, CPU, RAM,
 * storage). The values come from android.os.Build, DisplayMetrics, cpu entries under
 * /sys/devices/system/cpu and a MemoryStorageInfo helper. onCreate runs setupViews, which loads
 * ads, sets the title and back arrow, and starts a one-second slide-in on the scroll view; the
 * values are filled in only when that animation ends. Header clicks go through onItemClick, which
 * uses six expanded flags and arrow rotations so that after any header click at most one section
 * is visible. Ads load on create and again on clean completion, and back shows an interstitial
 * unless the REMOVE_ADS_KEY preference is true.
 */
package com.cyvelia.cachecleaner.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.MemoryStorageInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

/**
 * Activity that fills the device-information views and acts as its own CleanCompleteListener, so
 * completion callbacks land in onComplete below.
 */
public class DeviceInfoActivity extends BaseActivity implements CleanCompleteListener {
    // Which section is currently expanded
    private boolean basicInfoExpanded, storageExpanded, cpuExpanded, ramExpanded, displayExpanded, osExpanded;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvHeaderTitle;
    @BindView(R.id.ivEnd)
    ImageView ivBack;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    private int selectedSection = 0;
    @BindView(R.id.clBasicInfoHeader)
    ConstraintLayout clBasicInfoHeader;
    @BindView(R.id.clBasicInfo)
    ConstraintLayout clBasicInfo;

    @BindView(R.id.tvBrandName)
    AppCompatTextView tvBrandName;
    @BindView(R.id.tvModelName)
    AppCompatTextView tvModelName;
    @BindView(R.id.tvDeviceName)
    AppCompatTextView tvDeviceName;
    @BindView(R.id.tvFingerPrintName)
    AppCompatTextView tvFingerPrintName;
    @BindView(R.id.ivBasicInfoArrow)
    AppCompatImageView ivBasicInfoArrow;


    @BindView(R.id.clOSInfo)
    ConstraintLayout clOSInfo;
    @BindView(R.id.clOSHeader)
    ConstraintLayout clOSHeader;
    @BindView(R.id.ivOsArrow)
    AppCompatImageView ivOsArrow;

    @BindView(R.id.tvKernelName)
    AppCompatTextView tvKernelName;
    @BindView(R.id.tvReleaseName)
    AppCompatTextView tvReleaseName;
    @BindView(R.id.tvBuildName)
    AppCompatTextView tvBuildName;
    @BindView(R.id.tvFirmwareName)
    AppCompatTextView tvFirmwareName;


    @BindView(R.id.clDisplayInfo)
    ConstraintLayout clDisplayInfo;
    @BindView(R.id.clDisplayHeader)
    ConstraintLayout clDisplayHeader;
    @BindView(R.id.ivDisplayArrow)
    AppCompatImageView ivDisplayArrow;

    @BindView(R.id.tvDimensionsName)
    AppCompatTextView tvDimensionsName;
    @BindView(R.id.tvDpiName)
    AppCompatTextView tvDpiName;
    @BindView(R.id.tvDensityName)
    AppCompatTextView tvDensityName;


    @BindView(R.id.clCPUInfo)
    ConstraintLayout clCPUInfo;
    @BindView(R.id.clCPUHeader)
    ConstraintLayout clCPUHeader;
    @BindView(R.id.ivCPUArrow)
    AppCompatImageView ivCPUArrow;

    @BindView(R.id.tvCoreName)
    AppCompatTextView tvCoreName;
    @BindView(R.id.tvCPUFrequncyName)
    AppCompatTextView tvCPUFrequncyName;


    @BindView(R.id.clRAMInfo)
    ConstraintLayout clRAMInfo;
    @BindView(R.id.clRAMHeader)
    ConstraintLayout clRAMHeader;
    @BindView(R.id.ivRamArrow)
    AppCompatImageView ivRamArrow;

    @BindView(R.id.tvUsedRamName)
    AppCompatTextView tvUsedRamName;
    @BindView(R.id.tvTotalRamName)
    AppCompatTextView tvTotalRamName;
    @BindView(R.id.tvRemainRamName)
    AppCompatTextView tvRemainRamName;
    @BindView(R.id.tvRAMName)
    AppCompatTextView tvRAMName;

    @BindView(R.id.clStorageInfo)
    ConstraintLayout clStorageInfo;
    @BindView(R.id.clStorageHeader)
    ConstraintLayout clStorageHeader;
    @BindView(R.id.ivStorageArrow)
    AppCompatImageView ivStorageArrow;

    @BindView(R.id.tvTotalName)
    AppCompatTextView tvTotalName;
    @BindView(R.id.tvUsedName)
    AppCompatTextView tvUsedName;
    @BindView(R.id.tvRemainName)
    AppCompatTextView tvRemainName;


    @BindView(R.id.svMain)
    ScrollView svMain;
    @BindView(R.id.clBasicMain)
    ConstraintLayout clBasicMain;

    /**
     * Reloads both the banner and the interstitial, so a fresh ad is requested each time a clean
     * completes.
     */
    @Override
    public void onComplete() {
        loadAds();
    }

    /**
     * Hands out this activity itself, so whoever asks for the listener gets onComplete on this
     * instance.
     */
    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }

    /**
     * super.onBackPressed runs first, so the interstitial request is made while the activity is
     * already finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default of false means ads are shown when the key has never been stored; only a
        // stored true skips the interstitial.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            AdUtils.showInterstitialAd(this);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Called once from onCreate; the device values are not read here but deferred to the
     * animation's end callback.
     */
    private void setupViews() {
        loadAds();
        setTitle();
        ivBack.setImageResource(R.drawable.ic_back_arrow);
        ivBack.setVisibility(View.VISIBLE);

        // The duration from the slide_in_top resource is replaced by a fixed 1000 ms.
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        slideUp.setDuration(1000);
        svMain.startAnimation(slideUp);
        // The listener is attached right after startAnimation and still takes effect, because the
        // animation runs on later frames.
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Filling the views only here means they keep their layout text for the first
                // second, and the sysfs and memory reads happen after the slide-in.
                loadDeviceInfo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fills every section in one pass; each byte count goes through AppUtils.formatBytes before it
     * is shown.
     */
    private void loadDeviceInfo() {
        showDeviceBuild();
        showOsInfo();
        showDisplayInfo();
        showCpuInfo();
        // One helper instance serves all six memory and storage reads.
        MemoryStorageInfo storageInfo = new MemoryStorageInfo(this);
        tvTotalRamName.setText(AppUtils.formatBytes(storageInfo.getTotalMemory()));
        // Total RAM is written twice, to the RAM section row and to the separate tvRAMName view.
        tvRAMName.setText(AppUtils.formatBytes(storageInfo.getTotalMemory()));
        tvUsedRamName.setText(AppUtils.formatBytes(storageInfo.getUsedMemory()));
        tvRemainRamName.setText(AppUtils.formatBytes(storageInfo.getAvailableMemory()));

        tvTotalName.setText(AppUtils.formatBytes(storageInfo.getTotalStorage()));
        tvUsedName.setText(AppUtils.formatBytes(storageInfo.getUsedStorage()));
        tvRemainName.setText(AppUtils.formatBytes(storageInfo.getAvailableStorage()));
    }

    private void setTitle() {
        tvHeaderTitle.setText(getString(R.string.device_info));
    }

    private void showDeviceBuild() {
        // String.valueOf turns a null Build field into the text "null" instead of throwing.
        String brand = String.valueOf(android.os.Build.MANUFACTURER);
        String model = String.valueOf(android.os.Build.MODEL);
        String deviceName = String.valueOf(android.os.Build.DEVICE);
        String fingerPrint = String.valueOf(android.os.Build.FINGERPRINT);
        tvBrandName.setText(brand);
        tvModelName.setText(model);
        tvDeviceName.setText(deviceName);
        tvFingerPrintName.setText(fingerPrint);
    }


    public void showOsInfo() {
        String osVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
        String id = String.valueOf(android.os.Build.ID);
        // On Android the os.version system property holds the kernel version string, so it is used
        // for the kernel row.
        String kernel = System.getProperty("os.version");
        String incremental = String.valueOf(android.os.Build.VERSION.INCREMENTAL);
        tvReleaseName.setText(osVersion);
        tvBuildName.setText(id);
        tvKernelName.setText(kernel);
        tvFirmwareName.setText(incremental);
    }


    /**
     * Builds three strings: pixel resolution, physical dpi per axis, and a named density bucket.
     */
    @SuppressLint({"ObsoleteSdkInt", "SetTextI18n"})
    private void showDisplayInfo() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        // Width first, then height, e.g. 1080 and 2340 give "1080x2340".
        String resolution = widthPixels + "x" + heightPixels;

        tvDimensionsName.setText(resolution);

        // The cast truncates the float dpi, so an xdpi of 403.41 is shown as 403.
        int dpiX = (int) outMetrics.xdpi;
        int dpiY = (int) outMetrics.ydpi;
        String dpi = dpiX + "x" + dpiY;
        tvDpiName.setText(dpi);

        int densityDpiValue = outMetrics.densityDpi;
        String density = "";

        // Only the five named bucket values match exactly, e.g. 480 gives "Extra-Extra-High(480)";
        // in-between values such as 420 or 440, and low density 120, fall through to "Unable to
        // catch".
        if (densityDpiValue == DisplayMetrics.DENSITY_HIGH) {
            density = "High" + "(" + densityDpiValue + ")";
        } else if (densityDpiValue == DisplayMetrics.DENSITY_MEDIUM) {
            density = "Medium" + "(" + densityDpiValue + ")";
        } else if (densityDpiValue == DisplayMetrics.DENSITY_XHIGH) {
            density = "Extra-high" + "(" + densityDpiValue + ")";
        } else if (densityDpiValue == DisplayMetrics.DENSITY_XXHIGH) {
            density = "Extra-Extra-High" + "(" + densityDpiValue + ")";
        } else if (densityDpiValue == DisplayMetrics.DENSITY_XXXHIGH) {
            density = "Extra-Extra-Extra-High" + "(" + densityDpiValue + ")";
        } else {
            density = "Unable to catch";
        }
        tvDensityName.setText(density);
    }

    /**
     * Shows the core count, then the current frequency of cpu0.
     */
    private void showCpuInfo() {
        int cores = getCpuCoreCount();
        String coresText = String.valueOf(cores);
        tvCoreName.setText(coresText);
        showCpuFrequency();
    }


    /**
     * Counts the cpuN entries in sysfs, e.g. cpu0 through cpu7 give 8; any exception, including
     * the NullPointerException when listFiles returns null for an unreadable directory, makes it
     * report 1.
     */
    private int getCpuCoreCount() {
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // matches() needs the whole name to fit, so cpufreq and cpuidle are skipped,
                    // and cpu0, cpu1 ... cpu10 and above count.
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            // Counts matching entries as they exist in sysfs, so the result is the number of cpu
            // directories, not a count of online cores.
            return files.length;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }
    }


    /**
     * Reads only cpu0's current scaling frequency, which cpufreq reports in kHz, and divides by
     * 1000 to show MHz, e.g. "1804800" becomes 1804.8.
     */
    private void showCpuFrequency() {
        try {
            RandomAccessFile reader = new RandomAccessFile(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "r");
            String load = reader.readLine();
            // The file is closed as soon as its single line is read, before parsing.
            reader.close();

            double freq = Double.parseDouble(load) / 1000;
            String valueFreq = String.valueOf(freq);
            tvCPUFrequncyName.setText(valueFreq);
        } catch (FileNotFoundException e) {
            // On a missing or unreadable file the frequency view keeps whatever text it already
            // had.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each container is paired with its visibility in one fixed order: basic, storage, CPU, RAM,
     * display, OS.
     */
    private void setSectionVisibility(ConstraintLayout basicInfo, int basicInfoVisibility,
                                      ConstraintLayout storageInfo, int storageInfoVisibility,
                                      ConstraintLayout cpuInfo, int cpuInfoVisibility,
                                      ConstraintLayout ramInfo, int ramInfoVisibility,
                                      ConstraintLayout displayInfo, int displayInfoVisibility,
                                      ConstraintLayout osInfo, int osInfoVisibility) {
        basicInfo.setVisibility(basicInfoVisibility);
        storageInfo.setVisibility(storageInfoVisibility);
        cpuInfo.setVisibility(cpuInfoVisibility);
        ramInfo.setVisibility(ramInfoVisibility);
        displayInfo.setVisibility(displayInfoVisibility);
        osInfo.setVisibility(osInfoVisibility);
    }

    /**
     * Every arrow goes back to 0 degrees, so after a click only the section just opened shows a
     * flipped arrow.
     */
    private void resetArrowRotations() {
        ivBasicInfoArrow.setRotation(0f);
        ivStorageArrow.setRotation(0f);
        ivCPUArrow.setRotation(0f);
        ivRamArrow.setRotation(0f);
        ivDisplayArrow.setRotation(0f);
        ivOsArrow.setRotation(0f);
    }

    /**
     * One handler for all six section headers and the toolbar end icon.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.clBasicInfoHeader, R.id.clOSHeader, R.id.clCPUHeader,
            R.id.clStorageHeader, R.id.clRAMHeader, R.id.clDisplayHeader, R.id.ivEnd})
    public void onItemClick(View view) {
        // Runs for every click, including the end icon, before the branch for the clicked view.
        resetArrowRotations();

        switch (view.getId()) {
            case R.id.clBasicInfoHeader:
                // A second tap on the open header collapses everything: tapping CPU shows it and
                // sets cpuExpanded; tapping CPU again hides all and clears the flags.
                if (basicInfoExpanded) {
                    hideAllSections();
                    resetExpandedFlags();
                } else {
                    // Clearing the flags first drops the flag of any section opened before, e.g.
                    // opening RAM while CPU is open, so a later CPU tap expands it instead of
                    // collapsing.
                    resetExpandedFlags();
                    setSectionVisibility(clBasicInfo, View.VISIBLE, clStorageInfo, View.GONE, clCPUInfo, View.GONE, clRAMInfo, View.GONE, clDisplayInfo, View.GONE, clOSInfo, View.GONE);
                    ivBasicInfoArrow.setRotation(180);
                    basicInfoExpanded = true;
                }
                break;
            case R.id.clStorageHeader:
                if (storageExpanded) {
                    hideAllSections();
                    resetExpandedFlags();
                } else {
                    resetExpandedFlags();
                    setSectionVisibility(clBasicInfo, View.GONE, clStorageInfo, View.VISIBLE, clCPUInfo, View.GONE, clRAMInfo, View.GONE, clDisplayInfo, View.GONE, clOSInfo, View.GONE);
                    ivStorageArrow.setRotation(180);
                    storageExpanded = true;
                }
                break;
            case R.id.clCPUHeader:
                if (cpuExpanded) {
                    hideAllSections();
                    resetExpandedFlags();
                } else {
                    resetExpandedFlags();
                    setSectionVisibility(clBasicInfo, View.GONE, clStorageInfo, View.GONE, clCPUInfo, View.VISIBLE, clRAMInfo, View.GONE, clDisplayInfo, View.GONE, clOSInfo, View.GONE);
                    ivCPUArrow.setRotation(180);
                    cpuExpanded = true;
                }
                break;
            case R.id.clRAMHeader:
                if (ramExpanded) {
                    hideAllSections();
                    resetExpandedFlags();
                } else {
                    resetExpandedFlags();
                    setSectionVisibility(clBasicInfo, View.GONE, clStorageInfo, View.GONE, clCPUInfo, View.GONE, clRAMInfo, View.VISIBLE, clDisplayInfo, View.GONE, clOSInfo, View.GONE);
                    ivRamArrow.setRotation(180);
                    ramExpanded = true;
                }
                break;
            case R.id.clDisplayHeader:
                if (displayExpanded) {
                    hideAllSections();
                    resetExpandedFlags();
                } else {
                    selectedSection = 5;
                    resetExpandedFlags();
                    setSectionVisibility(clBasicInfo, View.GONE, clStorageInfo, View.GONE, clCPUInfo, View.GONE, clRAMInfo, View.GONE, clDisplayInfo, View.VISIBLE, clOSInfo, View.GONE);
                    ivDisplayArrow.setRotation(180);
                    displayExpanded = true;
                }
                break;
            case R.id.clOSHeader:
                if (osExpanded) {
                    hideAllSections();
                    resetExpandedFlags();
                } else {
                    resetExpandedFlags();
                    setSectionVisibility(clBasicInfo, View.GONE, clStorageInfo, View.GONE, clCPUInfo, View.GONE, clRAMInfo, View.GONE, clDisplayInfo, View.GONE, clOSInfo, View.VISIBLE);
                    ivOsArrow.setRotation(180);
                    osExpanded = true;
                }
                break;
            case R.id.ivEnd:
                // Routing the end icon here means the same interstitial rule in onBackPressed
                // applies to the toolbar button.
                onBackPressed();
                break;
        }

    }

    /**
     * Collapses every section by setting all six containers to GONE; callers clear the flags
     * separately.
     */
    private void hideAllSections() {
        setSectionVisibility(clBasicInfo, View.GONE, clStorageInfo, View.GONE, clCPUInfo, View.GONE, clRAMInfo, View.GONE, clDisplayInfo, View.GONE, clOSInfo, View.GONE);
    }


    /**
     * Clears all six flags so that no section counts as expanded; the views themselves are left as
     * they are.
     */
    private void resetExpandedFlags() {
        basicInfoExpanded = false;
        storageExpanded = false;
        cpuExpanded = false;
        ramExpanded = false;
        displayExpanded = false;
        osExpanded = false;
    }

    /**
     * Called from setupViews and onComplete; the banner is placed into rlAds and the interstitial
     * is requested for later display on back.
     */
    private void loadAds() {
        AdUtils.loadBannerAd(rlAds, this);
        AdUtils.loadInterstitialAd(this);
    }

}
