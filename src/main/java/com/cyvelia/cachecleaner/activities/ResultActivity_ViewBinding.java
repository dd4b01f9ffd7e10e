/*
 * Connects ResultActivity's annotated fields and click handlers to views found under the source
 * view. The constructor looks up each required view by id and stores it in the activity's field.
 * It also attaches debouncing click listeners to the end icon and the two feature cards, keeping
 * those three views so that unbind can detach them. unbind clears every field and listener, and it
 * can run only once per binding.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.cachecleaner.R;

public class ResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the binding as cleared.
   */
  private ResultActivity target;

  /**
   * The clickable views are kept here because unbind nulls the activity's fields, and the activity
   * has no fields for the cards at all.
   */
  private View ivEndView;

  private View cvFeature1View;

  private View cvFeature2View;

  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // findRequiredView fails when the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    // The end icon calls the no-argument onViewClicked, which closes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", AppCompatImageView.class);
    target.lavIcon = Utils.findRequiredViewAsType(source, R.id.lavIcon, "field 'lavIcon'", LottieAnimationView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.lavFeture1 = Utils.findRequiredViewAsType(source, R.id.lavFeture1, "field 'lavFeture1'", LottieAnimationView.class);
    target.tvFeature1 = Utils.findRequiredViewAsType(source, R.id.tvFeature1, "field 'tvFeature1'", AppCompatTextView.class);
    target.lavFeture2 = Utils.findRequiredViewAsType(source, R.id.lavFeture2, "field 'lavFeture2'", LottieAnimationView.class);
    target.tvFeature2 = Utils.findRequiredViewAsType(source, R.id.tvFeature2, "field 'tvFeature2'", AppCompatTextView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.ivFeature1 = Utils.findRequiredViewAsType(source, R.id.ivFeature1, "field 'ivFeature1'", AppCompatImageView.class);
    target.ivFeature2 = Utils.findRequiredViewAsType(source, R.id.ivFeature2, "field 'ivFeature2'", AppCompatImageView.class);
    // Both cards call onViewClicked(View) with the clicked view. The activity switches on its id
    // to pick feature1Type or feature2Type.
    view = Utils.findRequiredView(source, R.id.cvFeature1, "method 'onViewClicked'");
    cvFeature1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvFeature2, "method 'onViewClicked'");
    cvFeature2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.ivIcon = null;
    target.lavIcon = null;
    target.tvSize = null;
    target.tvMessage = null;
    target.lavFeture1 = null;
    target.tvFeature1 = null;
    target.lavFeture2 = null;
    target.tvFeature2 = null;
    target.rlAds = null;
    target.ivFeature1 = null;
    target.ivFeature2 = null;

    // Listeners are removed from the kept views so that they stop calling into the activity.
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    cvFeature1View.setOnClickListener(null);
    cvFeature1View = null;
    cvFeature2View.setOnClickListener(null);
    cvFeature2View = null;
  }
}
