/*
 * Binds the seven views of one other-media list row into the fields of an
 * OtherMediaItemAdapter.MyViewHolder, and nulls them on unbind. All lookups happen in the
 * constructor, and unbind may be called only once per binding object.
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

public class OtherMediaItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private OtherMediaItemAdapter.MyViewHolder target;

  /**
   * Each view must exist under its id and have the stated class, otherwise the lookup throws. The
   * description string appears in the resulting error.
   */
  public OtherMediaItemAdapter$MyViewHolder_ViewBinding(OtherMediaItemAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
    target.clStorage = Utils.findRequiredViewAsType(source, R.id.clStorage, "field 'clStorage'", ConstraintLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", AppCompatTextView.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cbItem, "field 'cbItem'", AppCompatCheckBox.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OtherMediaItemAdapter.MyViewHolder target = this.target;
    // The target reference is cleared first, so a repeated unbind throws "Bindings already
    // cleared." rather than nulling the fields twice.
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
