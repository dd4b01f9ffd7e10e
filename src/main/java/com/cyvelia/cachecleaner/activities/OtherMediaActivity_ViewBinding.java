/*
 * Binds OtherMediaActivity's view fields to views found by id in source, and routes clicks on
 * btnDelete and ivEnd to the activity's onViewClicked. The constructor fills the fields and
 * attaches click listeners. unbind nulls the fields and removes the listeners, and may run only
 * once.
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

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class OtherMediaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already released.
   */
  private OtherMediaActivity target;

  /**
   * Kept, like viewIvEnd, only so unbind can detach the click listener.
   */
  private View viewBtnDelete;

  private View viewIvEnd;

  public OtherMediaActivity_ViewBinding(final OtherMediaActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here; the quoted text names the field in that
    // error.
    target.tvSizeOfSelectedFile = Utils.findRequiredViewAsType(source, R.id.tvSizeOfSelectedFile, "field 'tvSizeOfSelectedFile'", AppCompatTextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
    // Looked up once and then cast, so the same view serves as both the field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    viewBtnDelete = view;
    // Butter Knife's debouncing listener ignores repeat clicks that arrive before the next frame,
    // so a double tap opens the delete dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvLargeFileList = Utils.findRequiredViewAsType(source, R.id.rvPhotoVideo, "field 'rvLargeFileList'", CustomRecyclerView.class);
    // The ivEnd id is bound to the field named ivBack.
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivEnd, "field 'ivBack'", AppCompatImageView.class);
    viewIvEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llAnimationView = Utils.findRequiredViewAsType(source, R.id.llAnimationView, "field 'llAnimationView'", RelativeLayout.class);
    target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.tvMediaType = Utils.findRequiredViewAsType(source, R.id.tvMediaType, "field 'tvMediaType'", AppCompatTextView.class);
    target.tvSelectionItem = Utils.findRequiredViewAsType(source, R.id.tvSelectionItem, "field 'tvSelectionItem'", AppCompatTextView.class);
    target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OtherMediaActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views after unbind.
    target.tvSizeOfSelectedFile = null;
    target.tvHeaderTitle = null;
    target.btnDelete = null;
    target.rvLargeFileList = null;
    target.ivBack = null;
    target.llAnimationView = null;
    target.llMainView = null;
    target.cbSelectAll = null;
    target.llEmptyViewMain = null;
    target.rlAds = null;
    target.tvMediaType = null;
    target.tvSelectionItem = null;
    target.llCleanAnimationView = null;

    // Listeners are detached so these views no longer reach the activity through the click
    // handlers.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewIvEnd.setOnClickListener(null);
    viewIvEnd = null;
  }
}
