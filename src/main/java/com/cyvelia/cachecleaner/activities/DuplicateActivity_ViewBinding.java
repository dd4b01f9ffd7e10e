/*
 * Connects a DuplicateActivity instance to its layout through ButterKnife's Unbinder contract. The
 * constructor finds and casts seven views into the activity's fields, and attaches debounced click
 * listeners to the end icon and to four cards. unbind nulls those fields and detaches every
 * listener, and it may run only once. The end icon calls the no-argument onViewClicked, while each
 * card calls the overload that takes the clicked View and switches on its id.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.cachecleaner.R;

public class DuplicateActivity_ViewBinding implements Unbinder {
  private DuplicateActivity target;

  private View ivEndView;

  /**
   * The card views are kept only here, not on the activity, so that unbind can still reach them to
   * remove their listeners.
   */
  private View cvAudioView;

  private View cvVideoView;

  private View cvImagesView;

  private View cvDocumentsView;

  public DuplicateActivity_ViewBinding(final DuplicateActivity target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    // The end icon both fills the ivEnd field and gets a listener, so it is looked up once and
    // cast afterwards.
    ivEndView = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(ivEndView, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
    target.tvStorageSpace = Utils.findRequiredViewAsType(source, R.id.tvStorageSpace, "field 'tvStorageSpace'", AppCompatTextView.class);
    target.pbInternalProgress = Utils.findRequiredViewAsType(source, R.id.pbInternalProgress, "field 'pbInternalProgress'", ProgressBar.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    // All four cards share one handler; passing v lets it pick the screen from the view's id.
    cvAudioView = Utils.findRequiredView(source, R.id.cvAudio, "method 'onViewClicked'");
    cvAudioView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    cvVideoView = Utils.findRequiredView(source, R.id.cvVideo, "method 'onViewClicked'");
    cvVideoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    cvImagesView = Utils.findRequiredView(source, R.id.cvImages, "method 'onViewClicked'");
    cvImagesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    cvDocumentsView = Utils.findRequiredView(source, R.id.cvDocuments, "method 'onViewClicked'");
    cvDocumentsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DuplicateActivity target = this.target;
    // A second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tbMain = null;
    target.ivEnd = null;
    target.cvProgress = null;
    target.tvStorageSpace = null;
    target.pbInternalProgress = null;
    target.flNativeAd = null;

    // Detaching the listeners releases their captured reference to the activity.
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    cvAudioView.setOnClickListener(null);
    cvAudioView = null;
    cvVideoView.setOnClickListener(null);
    cvVideoView = null;
    cvImagesView.setOnClickListener(null);
    cvImagesView = null;
    cvDocumentsView.setOnClickListener(null);
    cvDocumentsView = null;
  }
}
