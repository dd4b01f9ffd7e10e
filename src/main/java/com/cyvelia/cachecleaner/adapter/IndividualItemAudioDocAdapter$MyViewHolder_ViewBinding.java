/*
 * Binds the seven view fields of a child file row holder to the views of the inflated row and
 * nulls them on unbind. Each required lookup throws if its id is missing or the view has another
 * class, so a layout lacking any of the seven ids fails at bind time. unbind releases the target
 * first, and calling it again throws because the target is already null.
 */
package com.cyvelia.cachecleaner.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.cachecleaner.R;

public class IndividualItemAudioDocAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private IndividualItemAudioDocAdapter.MyViewHolder target;

  public IndividualItemAudioDocAdapter$MyViewHolder_ViewBinding(
      IndividualItemAudioDocAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Types are checked at bind time: ivImage must be an AppCompatImageView and clStorage a
    // ConstraintLayout in the row layout.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
    target.clStorage = Utils.findRequiredViewAsType(source, R.id.clStorage, "field 'clStorage'", ConstraintLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", AppCompatTextView.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cbItem, "field 'cbItem'", AppCompatCheckBox.class);
    // The field named llMain must be a RelativeLayout in the layout, not a LinearLayout.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IndividualItemAudioDocAdapter.MyViewHolder target = this.target;
    // Guards against a second unbind; the fields below are nulled only on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.clStorage = null;
    target.tvFileName = null;
    target.tvSize = null;
    target.tvPath = null;
    target.cbItem = null;
    target.llMain = null;
  }
}
