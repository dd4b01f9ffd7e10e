/*
 * Wires the four views of a notification row into the fields of an
 * AllNotificationAdapter.ViewHolder, and clears them again later. The constructor looks each view
 * up by id inside the source view and stores it on the holder. unbind nulls those fields and drops
 * the holder reference, so it can be called only once.
 */
package com.cyvelia.cachecleaner.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.cachecleaner.R;

public class AllNotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllNotificationAdapter.ViewHolder target;

  public AllNotificationAdapter$ViewHolder_ViewBinding(AllNotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.ivFileIcon, "field 'ivFileIcon'", AppCompatImageView.class);
    target.tvNotificationTitle = Utils.findRequiredViewAsType(source, R.id.tvNotificationTitle, "field 'tvNotificationTitle'", AppCompatTextView.class);
    target.tvNotificationMessage = Utils.findRequiredViewAsType(source, R.id.tvNotificationMessage, "field 'tvNotificationMessage'", AppCompatTextView.class);
    target.tvDateAndTime = Utils.findRequiredViewAsType(source, R.id.tvDateAndTime, "field 'tvDateAndTime'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AllNotificationAdapter.ViewHolder target = this.target;
    // After the first call target is null, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileIcon = null;
    target.tvNotificationTitle = null;
    target.tvNotificationMessage = null;
    target.tvDateAndTime = null;
  }
}
