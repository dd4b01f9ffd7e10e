/*
 * Connects DeviceInfoActivity's fields to the views in its layout and wires the clickable ones,
 * then undoes both when asked. The constructor looks each view up under source by id, checks its
 * type, and assigns it straight into the activity's field, so those fields must be reachable from
 * this package. Each clickable view is also kept here and given a debouncing listener that passes
 * the clicked view to onItemClick. onItemClick has to tell the seven senders apart by id. unbind
 * clears every field and listener, and it may run only once.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.cachecleaner.R;

/**
 * Binds DeviceInfoActivity's views. The six section headers and ivEnd call onItemClick.
 */
public class DeviceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, which marks the bindings as cleared.
   */
  private DeviceInfoActivity target;

  /**
   * The clickable views are kept here because unbind nulls the activity's fields first and still
   * needs these to remove the listeners.
   */
  private View viewClBasicInfoHeader;
  private View viewClOSHeader;
  private View viewClCPUHeader;
  private View viewClStorageHeader;
  private View viewClRAMHeader;
  private View viewClDisplayHeader;
  private View viewIvEnd;

  /**
   * source is the root searched for every id. A missing id throws with the quoted description, for
   * example "field 'tvBrandName'". A view of the wrong type also throws when it is cast.
   */
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // The id and the field name differ here, so the lookup uses the id, tvToolbarTitle, and the
    // message names the field.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
    // The view with id ivEnd fills the field ivBack. It is both stored and clickable, so its
    // description names the field and the method.
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivBack' and method 'onItemClick'");
    target.ivBack = Utils.castView(view, R.id.ivEnd, "field 'ivBack'", ImageView.class);
    viewIvEnd = view;
    // ButterKnife's debouncing listener ignores a click that comes before the main thread has run
    // again after an earlier click, across all such listeners. A quick double tap therefore
    // reaches onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    // Plain fields: these views are only stored and take no clicks.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    // First of six sections with the same shape: a clickable header, a container, an arrow image
    // and several text views. Only the header takes clicks.
    view = Utils.findRequiredView(source, R.id.clBasicInfoHeader, "field 'clBasicInfoHeader' and method 'onItemClick'");
    target.clBasicInfoHeader = Utils.castView(view, R.id.clBasicInfoHeader, "field 'clBasicInfoHeader'", ConstraintLayout.class);
    viewClBasicInfoHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    // The lookups are independent of each other, so the order of the fields within a section does
    // not matter.
    target.clBasicInfo = Utils.findRequiredViewAsType(source, R.id.clBasicInfo, "field 'clBasicInfo'", ConstraintLayout.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tvBrandName, "field 'tvBrandName'", AppCompatTextView.class);
    target.tvModelName = Utils.findRequiredViewAsType(source, R.id.tvModelName, "field 'tvModelName'", AppCompatTextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", AppCompatTextView.class);
    target.tvFingerPrintName = Utils.findRequiredViewAsType(source, R.id.tvFingerPrintName, "field 'tvFingerPrintName'", AppCompatTextView.class);
    target.ivBasicInfoArrow = Utils.findRequiredViewAsType(source, R.id.ivBasicInfoArrow, "field 'ivBasicInfoArrow'", AppCompatImageView.class);
    // This section binds its container before its header, unlike the basic-info one; either order
    // gives the same result.
    target.clOSInfo = Utils.findRequiredViewAsType(source, R.id.clOSInfo, "field 'clOSInfo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.clOSHeader, "field 'clOSHeader' and method 'onItemClick'");
    target.clOSHeader = Utils.castView(view, R.id.clOSHeader, "field 'clOSHeader'", ConstraintLayout.class);
    viewClOSHeader = view;
    // The listener is the same as for every header. The activity sees only the view, so
    // onItemClick must switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.ivOsArrow = Utils.findRequiredViewAsType(source, R.id.ivOsArrow, "field 'ivOsArrow'", AppCompatImageView.class);
    target.tvKernelName = Utils.findRequiredViewAsType(source, R.id.tvKernelName, "field 'tvKernelName'", AppCompatTextView.class);
    target.tvReleaseName = Utils.findRequiredViewAsType(source, R.id.tvReleaseName, "field 'tvReleaseName'", AppCompatTextView.class);
    target.tvBuildName = Utils.findRequiredViewAsType(source, R.id.tvBuildName, "field 'tvBuildName'", AppCompatTextView.class);
    target.tvFirmwareName = Utils.findRequiredViewAsType(source, R.id.tvFirmwareName, "field 'tvFirmwareName'", AppCompatTextView.class);
    target.clDisplayInfo = Utils.findRequiredViewAsType(source, R.id.clDisplayInfo, "field 'clDisplayInfo'", ConstraintLayout.class);
    // The display section is bound before the CPU section here; the order of sections has no
    // effect on the binding.
    view = Utils.findRequiredView(source, R.id.clDisplayHeader, "field 'clDisplayHeader' and method 'onItemClick'");
    target.clDisplayHeader = Utils.castView(view, R.id.clDisplayHeader, "field 'clDisplayHeader'", ConstraintLayout.class);
    viewClDisplayHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.ivDisplayArrow = Utils.findRequiredViewAsType(source, R.id.ivDisplayArrow, "field 'ivDisplayArrow'", AppCompatImageView.class);
    target.tvDimensionsName = Utils.findRequiredViewAsType(source, R.id.tvDimensionsName, "field 'tvDimensionsName'", AppCompatTextView.class);
    target.tvDpiName = Utils.findRequiredViewAsType(source, R.id.tvDpiName, "field 'tvDpiName'", AppCompatTextView.class);
    target.tvDensityName = Utils.findRequiredViewAsType(source, R.id.tvDensityName, "field 'tvDensityName'", AppCompatTextView.class);
    // The CPU section has only two text views below its header.
    target.clCPUInfo = Utils.findRequiredViewAsType(source, R.id.clCPUInfo, "field 'clCPUInfo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.clCPUHeader, "field 'clCPUHeader' and method 'onItemClick'");
    target.clCPUHeader = Utils.castView(view, R.id.clCPUHeader, "field 'clCPUHeader'", ConstraintLayout.class);
    viewClCPUHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.ivCPUArrow = Utils.findRequiredViewAsType(source, R.id.ivCPUArrow, "field 'ivCPUArrow'", AppCompatImageView.class);
    target.tvCoreName = Utils.findRequiredViewAsType(source, R.id.tvCoreName, "field 'tvCoreName'", AppCompatTextView.class);
    // The id and the field share the same spelling, so renaming one in the layout or in the
    // activity requires renaming the other.
    target.tvCPUFrequncyName = Utils.findRequiredViewAsType(source, R.id.tvCPUFrequncyName, "field 'tvCPUFrequncyName'", AppCompatTextView.class);
    // The RAM section binds four text views, one more than the storage section.
    target.clRAMInfo = Utils.findRequiredViewAsType(source, R.id.clRAMInfo, "field 'clRAMInfo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.clRAMHeader, "field 'clRAMHeader' and method 'onItemClick'");
    target.clRAMHeader = Utils.castView(view, R.id.clRAMHeader, "field 'clRAMHeader'", ConstraintLayout.class);
    viewClRAMHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.ivRamArrow = Utils.findRequiredViewAsType(source, R.id.ivRamArrow, "field 'ivRamArrow'", AppCompatImageView.class);
    target.tvUsedRamName = Utils.findRequiredViewAsType(source, R.id.tvUsedRamName, "field 'tvUsedRamName'", AppCompatTextView.class);
    target.tvTotalRamName = Utils.findRequiredViewAsType(source, R.id.tvTotalRamName, "field 'tvTotalRamName'", AppCompatTextView.class);
    target.tvRemainRamName = Utils.findRequiredViewAsType(source, R.id.tvRemainRamName, "field 'tvRemainRamName'", AppCompatTextView.class);
    target.tvRAMName = Utils.findRequiredViewAsType(source, R.id.tvRAMName, "field 'tvRAMName'", AppCompatTextView.class);
    // The storage section follows the same header, arrow and text pattern as the RAM section.
    target.clStorageInfo = Utils.findRequiredViewAsType(source, R.id.clStorageInfo, "field 'clStorageInfo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.clStorageHeader, "field 'clStorageHeader' and method 'onItemClick'");
    target.clStorageHeader = Utils.castView(view, R.id.clStorageHeader, "field 'clStorageHeader'", ConstraintLayout.class);
    viewClStorageHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.ivStorageArrow = Utils.findRequiredViewAsType(source, R.id.ivStorageArrow, "field 'ivStorageArrow'", AppCompatImageView.class);
    target.tvTotalName = Utils.findRequiredViewAsType(source, R.id.tvTotalName, "field 'tvTotalName'", AppCompatTextView.class);
    target.tvUsedName = Utils.findRequiredViewAsType(source, R.id.tvUsedName, "field 'tvUsedName'", AppCompatTextView.class);
    target.tvRemainName = Utils.findRequiredViewAsType(source, R.id.tvRemainName, "field 'tvRemainName'", AppCompatTextView.class);
    // The scroll view and the outer layout are bound last, as plain fields.
    target.svMain = Utils.findRequiredViewAsType(source, R.id.svMain, "field 'svMain'", ScrollView.class);
    target.clBasicMain = Utils.findRequiredViewAsType(source, R.id.clBasicMain, "field 'clBasicMain'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // A second unbind throws rather than clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call to unbind fails the check above.
    this.target = null;

    // Every field is set to null, so the activity holds no views after unbind.
    target.tvHeaderTitle = null;
    target.ivBack = null;
    target.rlAds = null;
    target.tbMain = null;
    target.clBasicInfoHeader = null;
    target.clBasicInfo = null;
    target.tvBrandName = null;
    target.tvModelName = null;
    target.tvDeviceName = null;
    target.tvFingerPrintName = null;
    target.ivBasicInfoArrow = null;
    target.clOSInfo = null;
    target.clOSHeader = null;
    target.ivOsArrow = null;
    target.tvKernelName = null;
    target.tvReleaseName = null;
    target.tvBuildName = null;
    target.tvFirmwareName = null;
    target.clDisplayInfo = null;
    target.clDisplayHeader = null;
    target.ivDisplayArrow = null;
    target.tvDimensionsName = null;
    target.tvDpiName = null;
    target.tvDensityName = null;
    target.clCPUInfo = null;
    target.clCPUHeader = null;
    target.ivCPUArrow = null;
    target.tvCoreName = null;
    target.tvCPUFrequncyName = null;
    target.clRAMInfo = null;
    target.clRAMHeader = null;
    target.ivRamArrow = null;
    target.tvUsedRamName = null;
    target.tvTotalRamName = null;
    target.tvRemainRamName = null;
    target.tvRAMName = null;
    target.clStorageInfo = null;
    target.clStorageHeader = null;
    target.ivStorageArrow = null;
    target.tvTotalName = null;
    target.tvUsedName = null;
    target.tvRemainName = null;
    target.svMain = null;
    target.clBasicMain = null;

    // Each stored view loses its listener, so a late click cannot reach the now-unbound activity.
    viewClBasicInfoHeader.setOnClickListener(null);
    viewClBasicInfoHeader = null;
    viewClOSHeader.setOnClickListener(null);
    viewClOSHeader = null;
    viewClCPUHeader.setOnClickListener(null);
    viewClCPUHeader = null;
    viewClStorageHeader.setOnClickListener(null);
    viewClStorageHeader = null;
    viewClRAMHeader.setOnClickListener(null);
    viewClRAMHeader = null;
    viewClDisplayHeader.setOnClickListener(null);
    viewClDisplayHeader = null;
    viewIvEnd.setOnClickListener(null);
    viewIvEnd = null;
  }
}
