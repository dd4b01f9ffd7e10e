/*
 * Connects a DocumentActivity instance to the views of its layout through ButterKnife's Unbinder
 * contract. The constructor looks up each required view under source, casts it and stores it in
 * the activity's fields, and wires the back icon and the delete button to the activity's single
 * onClick handler. unbind reverses every step: it nulls the fields and detaches both listeners,
 * and it may run only once per binding.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class DocumentActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is also how a second unbind call is
   * detected.
   */
  private DocumentActivity target;

  /**
   * Kept only so unbind can remove the click listener from the delete button; ivEndView below
   * serves the same purpose for the end icon.
   */
  private View btnDeleteView;

  private View ivEndView;

  /**
   * Each lookup throws if the id is missing from source, and the quoted string names the field so
   * that the failure message points at it.
   */
  public DocumentActivity_ViewBinding(final DocumentActivity target, View source) {
    this.target = target;

    // The field name and the layout id differ here: rvAllDocument is filled from
    // R.id.rvAllVideoAudio, so the layout must carry that id.
    target.rvAllDocument = Utils.findRequiredViewAsType(source, R.id.rvAllVideoAudio, "field 'rvAllDocument'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    // The ivEnd view is stored in the activity as ivBack.
    ivEndView = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(ivEndView, R.id.ivEnd, "field 'ivBack'", AppCompatImageView.class);
    // This listener and the delete button's both forward to the same target.onClick, so that
    // method has to tell them apart by the clicked view's id. The debouncing wrapper drops repeat
    // taps that arrive before the first one is handled.
    ivEndView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    btnDeleteView = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(btnDeleteView, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    btnDeleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvTotalFile comes from R.id.tvSizeOfSelectedFile, and tvHeaderTitle below comes from
    // R.id.tvToolbarTitle; renaming either id breaks the lookup.
    target.tvTotalFile = Utils.findRequiredViewAsType(source, R.id.tvSizeOfSelectedFile, "field 'tvTotalFile'", AppCompatTextView.class);
    target.tvinfoText = Utils.findRequiredViewAsType(source, R.id.tvinfoText, "field 'tvinfoText'", AppCompatTextView.class);
    target.pbScanning = Utils.findRequiredViewAsType(source, R.id.pbScanning, "field 'pbScanning'", ProgressBar.class);
    target.tvNoOfImages = Utils.findRequiredViewAsType(source, R.id.tvNoOfImages, "field 'tvNoOfImages'", AppCompatTextView.class);
    target.llScaning = Utils.findRequiredViewAsType(source, R.id.llScaning, "field 'llScaning'", LinearLayout.class);
    target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
    target.lavLoading = Utils.findRequiredViewAsType(source, R.id.lavLoading, "field 'lavLoading'", LottieAnimationView.class);
    target.lavIconLoading = Utils.findRequiredViewAsType(source, R.id.lavIconLoading, "field 'lavIconLoading'", LottieAnimationView.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", LinearLayout.class);
    target.tvSelectionItem = Utils.findRequiredViewAsType(source, R.id.tvSelectionItem, "field 'tvSelectionItem'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    DocumentActivity target = this.target;
    // The first call clears target, so any later call throws instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllDocument = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.ivBack = null;
    target.btnDelete = null;
    target.tvTotalFile = null;
    target.tvinfoText = null;
    target.pbScanning = null;
    target.tvNoOfImages = null;
    target.llScaning = null;
    target.llMainView = null;
    target.lavLoading = null;
    target.lavIconLoading = null;
    target.cbSelectAll = null;
    target.tvHeaderTitle = null;
    target.tvMessage = null;
    target.rlAds = null;
    target.llCleanAnimationView = null;
    target.tvSelectionItem = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer keep it reachable.
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
