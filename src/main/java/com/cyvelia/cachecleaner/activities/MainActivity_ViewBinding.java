/*
 * Connects MainActivity to the views of its inflated layout and routes their clicks. The
 * constructor looks up each required view under the given source root and stores typed references
 * in the activity's fields. For clickable views it also attaches a listener that forwards to
 * target.onViewClicked, so that one method receives every click and must tell them apart by the
 * clicked view. unbind reverses all of this once: it clears the activity's fields, detaches the
 * listeners and drops the binding's own view references. After that the binding can't be used
 * again.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.cachecleaner.R;
import com.google.android.material.navigation.NavigationView;
import com.tenclouds.gaugeseekbar.GaugeSeekBar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is also how a second
   * unbind is detected.
   */
  private MainActivity target;

  /**
   * Each clickable view is also kept here, not only in the activity, so unbind can still detach
   * its listener after the activity's fields are nulled.
   */
  private View ivInAppView;

  private View ivEndView;

  private View ivAppCenterView;

  /**
   * The card views from here on have no matching field in the activity, so these references are
   * unbind's only handle on them for removing their click listeners.
   */
  private View cvCacheCleanerView;

  private View cvJunkCleanerView;

  private View cvCpuCoolerView;

  private View cvBatteryBoosterView;

  private View cvNotificationCleanerView;

  private View cvMoreView;

  private View cvDeviceInfoView;

  private View cvFileManagerView;

  /**
   * The layout under source must contain every referenced id. A missing id makes Utils throw at
   * once, with the description string naming the field or method, instead of leaving a null field
   * to fail later.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    // castView checks the found view against AppCompatImageView and throws if the layout declares
    // another type, so a type change in the layout must be matched in the activity field.
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    ivInAppView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a fast
    // double tap on this icon reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are found and cast in one call, with the same failure on a
    // missing id or wrong type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    ivAppCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvRam = Utils.findRequiredViewAsType(source, R.id.tvRam, "field 'tvRam'", AppCompatTextView.class);
    target.gsbRam = Utils.findRequiredViewAsType(source, R.id.gsbRam, "field 'gsbRam'", GaugeSeekBar.class);
    target.tvPercentRam = Utils.findRequiredViewAsType(source, R.id.tvPercentRam, "field 'tvPercentRam'", AppCompatTextView.class);
    target.llRam = Utils.findRequiredViewAsType(source, R.id.llRam, "field 'llRam'", RelativeLayout.class);
    target.gsbRom = Utils.findRequiredViewAsType(source, R.id.gsbRom, "field 'gsbRom'", GaugeSeekBar.class);
    target.tvPercentRom = Utils.findRequiredViewAsType(source, R.id.tvPercentRom, "field 'tvPercentRom'", AppCompatTextView.class);
    target.tvSizeOfRom = Utils.findRequiredViewAsType(source, R.id.tvSizeOfRom, "field 'tvSizeOfRom'", AppCompatTextView.class);
    target.tvSizeOfRam = Utils.findRequiredViewAsType(source, R.id.tvSizeOfRam, "field 'tvSizeOfRam'", AppCompatTextView.class);
    target.lavMore = Utils.findRequiredViewAsType(source, R.id.lavMore, "field 'lavMore'", LottieAnimationView.class);
    target.llMoreOption = Utils.findRequiredViewAsType(source, R.id.llMoreOption, "field 'llMoreOption'", LinearLayout.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.lavDuplicate = Utils.findRequiredViewAsType(source, R.id.lavDuplicate, "field 'lavDuplicate'", LottieAnimationView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", AppCompatTextView.class);
    // From here the cards only get a click handler. The activity holds no field for them, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.cvCacheCleaner, "method 'onViewClicked'");
    cvCacheCleanerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvJunkCleaner, "method 'onViewClicked'");
    cvJunkCleanerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvCpuCooler, "method 'onViewClicked'");
    cvCpuCoolerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvBatteryBooster, "method 'onViewClicked'");
    cvBatteryBoosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvNotificationCleaner, "method 'onViewClicked'");
    cvNotificationCleanerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvMore, "method 'onViewClicked'");
    cvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvDeviceInfo, "method 'onViewClicked'");
    cvDeviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvFileManager, "method 'onViewClicked'");
    cvFileManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the rest of the method still
    // reaches the activity.
    MainActivity target = this.target;
    // Calling unbind a second time throws here, so it must be called exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to views of the torn-down layout, so the activity
    // must not touch these fields after unbind.
    target.ivInApp = null;
    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.tbMain = null;
    target.rlAds = null;
    target.ivAppCenter = null;
    target.tvRam = null;
    target.gsbRam = null;
    target.tvPercentRam = null;
    target.llRam = null;
    target.gsbRom = null;
    target.tvPercentRom = null;
    target.tvSizeOfRom = null;
    target.tvSizeOfRam = null;
    target.lavMore = null;
    target.llMoreOption = null;
    target.rlProgress = null;
    target.navView = null;
    target.drawerLayout = null;
    target.lavDuplicate = null;
    target.tvMore = null;

    // Each listener is detached so the view no longer holds an anonymous listener that reaches the
    // activity, and then the stored View itself is dropped.
    ivInAppView.setOnClickListener(null);
    ivInAppView = null;
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    ivAppCenterView.setOnClickListener(null);
    ivAppCenterView = null;
    cvCacheCleanerView.setOnClickListener(null);
    cvCacheCleanerView = null;
    cvJunkCleanerView.setOnClickListener(null);
    cvJunkCleanerView = null;
    cvCpuCoolerView.setOnClickListener(null);
    cvCpuCoolerView = null;
    cvBatteryBoosterView.setOnClickListener(null);
    cvBatteryBoosterView = null;
    cvNotificationCleanerView.setOnClickListener(null);
    cvNotificationCleanerView = null;
    cvMoreView.setOnClickListener(null);
    cvMoreView = null;
    cvDeviceInfoView.setOnClickListener(null);
    cvDeviceInfoView = null;
    cvFileManagerView.setOnClickListener(null);
    cvFileManagerView = null;
  }
}
