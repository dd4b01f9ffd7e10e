/*
 * Binds the ten view fields of a group-row holder to the views of the inflated row, and clears
 * them again on unbind. The constructor fills each field through Butter Knife's required lookup,
 * which throws if a view with that id is absent or has another class. unbind nulls the stored
 * target and then every field, so one binding can be unbound only once: a second call finds the
 * target already null and throws.
 */
package com.cyvelia.cachecleaner.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class DuplicateAudioDocAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private DuplicateAudioDocAdapter.MyViewHolder target;

  public DuplicateAudioDocAdapter$MyViewHolder_ViewBinding(DuplicateAudioDocAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails at bind time with the quoted field name in its message, so a
    // layout missing one of these ten ids breaks row creation rather than a later click.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", AppCompatTextView.class);
    target.rvDocumentsPics = Utils.findRequiredViewAsType(source, R.id.rvDocumentsPics, "field 'rvDocumentsPics'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlBelowCard = Utils.findRequiredViewAsType(source, R.id.rlBelowCard, "field 'rlBelowCard'", RelativeLayout.class);
    target.cbAllItem = Utils.findRequiredViewAsType(source, R.id.cbAllItem, "field 'cbAllItem'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    DuplicateAudioDocAdapter.MyViewHolder target = this.target;
    // A second unbind stops here instead of nulling the fields of a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the holder before the fields are cleared.
    this.target = null;

    target.tvGroupName = null;
    target.rvDocumentsPics = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.rlBelowCard = null;
    target.cbAllItem = null;
  }
}
