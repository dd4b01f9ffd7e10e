/*
 * Connects the activity's fields to the views of its layout and routes taps on two of them to
 * onViewClicked. The constructor looks up each id in source, reports a required view that is
 * missing through Utils, casts it to the field's type and assigns it to the target. ivEnd and
 * btnDelete also get click listeners and are kept in fields so unbind can detach them. unbind
 * nulls every view field and clears both listeners, and a second call throws.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.cachecleaner.R;

/**
 * There is one instance per bound activity. target is set in the constructor and cleared in
 * unbind, which is how a repeated unbind is detected.
 */
public class JunkCleanActivity_ViewBinding implements Unbinder {
  private JunkCleanActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the activity's own field is already
   * null by then.
   */
  private View ivBackView;

  private View btnDeleteView;

  public JunkCleanActivity_ViewBinding(final JunkCleanActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a lookup failure message says what
    // needed this view.
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivEnd, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the first is handled,
    // which keeps a fast double tap on delete from starting CleanTask twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.tbTempSize = Utils.findRequiredViewAsType(source, R.id.tbTempSize, "field 'tbTempSize'", AppCompatTextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", AppCompatTextView.class);
    target.tvEmptySize = Utils.findRequiredViewAsType(source, R.id.tvEmptySize, "field 'tvEmptySize'", AppCompatTextView.class);
    target.tvThumbSize = Utils.findRequiredViewAsType(source, R.id.tvThumbSize, "field 'tvThumbSize'", AppCompatTextView.class);
    target.cbThumb = Utils.findRequiredViewAsType(source, R.id.cbThumb, "field 'cbThumb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
    target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", LinearLayout.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
    target.rlTemp = Utils.findRequiredViewAsType(source, R.id.rlTemp, "field 'rlTemp'", RelativeLayout.class);
    // These paired views are plain View fields, so they are found without a cast.
    target.viewTemp = Utils.findRequiredView(source, R.id.viewTemp, "field 'viewTemp'");
    target.rlCache = Utils.findRequiredViewAsType(source, R.id.rlCache, "field 'rlCache'", RelativeLayout.class);
    target.viewCache = Utils.findRequiredView(source, R.id.viewCache, "field 'viewCache'");
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.rlThumb = Utils.findRequiredViewAsType(source, R.id.rlThumb, "field 'rlThumb'", RelativeLayout.class);
    target.viewThumb = Utils.findRequiredView(source, R.id.viewThumb, "field 'viewThumb'");
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.lavTemp = Utils.findRequiredViewAsType(source, R.id.lavTemp, "field 'lavTemp'", LottieAnimationView.class);
    target.ivTemp = Utils.findRequiredViewAsType(source, R.id.ivTemp, "field 'ivTemp'", AppCompatImageView.class);
    target.lavCache = Utils.findRequiredViewAsType(source, R.id.lavCache, "field 'lavCache'", LottieAnimationView.class);
    target.ivCache = Utils.findRequiredViewAsType(source, R.id.ivCache, "field 'ivCache'", AppCompatImageView.class);
    target.lavEmpty = Utils.findRequiredViewAsType(source, R.id.lavEmpty, "field 'lavEmpty'", LottieAnimationView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", AppCompatImageView.class);
    target.lavThumb = Utils.findRequiredViewAsType(source, R.id.lavThumb, "field 'lavThumb'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    JunkCleanActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's null checks on tvSize, llMainView, ivEmpty and the other views rely on these
    // fields being null when scan or timer callbacks arrive after unbinding.
    target.ivBack = null;
    target.tvSize = null;
    target.tvMessage = null;
    target.tbTempSize = null;
    target.tvCacheSize = null;
    target.tvEmptySize = null;
    target.tvThumbSize = null;
    target.cbThumb = null;
    target.btnDelete = null;
    target.llMainView = null;
    target.llCleanAnimationView = null;
    target.tvHeaderTitle = null;
    target.rlTemp = null;
    target.viewTemp = null;
    target.rlCache = null;
    target.viewCache = null;
    target.rlEmpty = null;
    target.viewEmpty = null;
    target.rlThumb = null;
    target.viewThumb = null;
    target.rlAds = null;
    target.lavTemp = null;
    target.ivTemp = null;
    target.lavCache = null;
    target.ivCache = null;
    target.lavEmpty = null;
    target.ivEmpty = null;
    target.lavThumb = null;

    // Listeners are removed through the saved views, because the activity fields no longer point
    // at them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
