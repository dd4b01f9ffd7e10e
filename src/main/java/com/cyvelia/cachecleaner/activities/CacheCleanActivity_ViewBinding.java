/*
 * Binds the views of a cache-cleaning screen's layout onto its activity's fields. It also wires
 * two clickable views, ivEnd and btnDelete, to the activity's onViewClicked(View) handler. The
 * constructor looks up each view by resource id under the given root, and unbind() later clears
 * those fields and detaches the listeners. The instance keeps the target and both clicked views
 * only so that unbind() can undo the wiring.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class CacheCleanActivity_ViewBinding implements Unbinder {
  private CacheCleanActivity target;

  /**
   * Kept so unbind() can remove this view's click listener, which captures the target activity.
   */
  private View ivEndView;

  private View btnDeleteView;

  /**
   * Every lookup is a required one, so a layout missing any of these ids makes construction fail
   * instead of leaving a null field on the activity.
   */
  public CacheCleanActivity_ViewBinding(final CacheCleanActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    // Debounced listener: a repeat click that arrives before the previous one is handled is
    // dropped. The clicked view is passed on so the shared handler can tell ivEnd from btnDelete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llAnimationView = Utils.findRequiredViewAsType(source, R.id.llAnimationView, "field 'llAnimationView'", RelativeLayout.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.rvCacheClean = Utils.findRequiredViewAsType(source, R.id.rvCacheClean, "field 'rvCacheClean'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
    target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CacheCleanActivity target = this.target;
    // A second call fails fast, since the fields and listeners have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the activity, while the remaining steps work
    // through the local copy.
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.llAnimationView = null;
    target.tvSize = null;
    target.tvMessage = null;
    target.rvCacheClean = null;
    target.llEmptyViewMain = null;
    target.btnDelete = null;
    target.llMainView = null;
    target.llCleanAnimationView = null;
    target.rlAds = null;

    // The anonymous listeners reference the activity, so detaching them stops these views from
    // keeping it alive after unbinding.
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
