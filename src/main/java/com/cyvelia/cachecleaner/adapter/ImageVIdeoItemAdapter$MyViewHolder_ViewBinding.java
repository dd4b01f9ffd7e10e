/*
 * Binds the four view fields of an image or video cell holder to the views of the inflated row and
 * nulls them on unbind. Each required lookup throws if its id is missing or the view has another
 * class, and a second unbind throws because the target is already null.
 */
package com.cyvelia.cachecleaner.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.cachecleaner.R;

public class ImageVIdeoItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ImageVIdeoItemAdapter.MyViewHolder target;

  public ImageVIdeoItemAdapter$MyViewHolder_ViewBinding(ImageVIdeoItemAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The field named ivImage is filled from the view with id ivFolderImage.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivFolderImage, "field 'ivImage'", AppCompatImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.rlImages = Utils.findRequiredViewAsType(source, R.id.rlImages, "field 'rlImages'", RelativeLayout.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cbItem, "field 'cbItem'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    ImageVIdeoItemAdapter.MyViewHolder target = this.target;
    // Guards against unbinding twice; the target is nulled before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTime = null;
    target.rlImages = null;
    target.cbItem = null;
  }
}
