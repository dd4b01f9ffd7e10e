/*
 * Connects the CPU cooling layout to CpuCoolingActivity's fields. Clicks on ivEnd go to the
 * activity's no-argument onViewClicked, which goes back. The constructor does every lookup against
 * the given root view, and unbind() reverses them exactly once by clearing the fields and the
 * ivEnd listener.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.cachecleaner.R;

public class CpuCoolingActivity_ViewBinding implements Unbinder {
  private CpuCoolingActivity target;

  private View ivEndView;

  public CpuCoolingActivity_ViewBinding(final CpuCoolingActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id fails binding at once instead of leaving a null
    // field.
    target.lavCpu = Utils.findRequiredViewAsType(source, R.id.lavCpu, "field 'lavCpu'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    // Debounced so a quick repeat tap is ignored rather than triggering back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.clEmptyView = Utils.findRequiredViewAsType(source, R.id.clEmptyView, "field 'clEmptyView'", ConstraintLayout.class);
    // Field names differ from the ids here: tvHeaderTitle comes from tvToolbarTitle, and tvMessage
    // from tvEmpty.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvMessage'", AppCompatTextView.class);
    target.lavIcon = Utils.findRequiredViewAsType(source, R.id.lavIcon, "field 'lavIcon'", LottieAnimationView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CpuCoolingActivity target = this.target;
    // A second call to unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lavCpu = null;
    target.ivEnd = null;
    target.clEmptyView = null;
    target.tvHeaderTitle = null;
    target.tvMessage = null;
    target.lavIcon = null;
    target.rlAds = null;

    // Detaching the listener drops its reference to the activity.
    ivEndView.setOnClickListener(null);
    ivEndView = null;
  }
}
