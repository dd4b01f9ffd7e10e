/*
 * Binds the six views of one large-file list row from an inflated item view into the fields of a
 * LargeFileAdapter.ViewHolder, and clears them again on unbind. The constructor does all the
 * lookups at once. unbind can run only once per binding object.
 */
package com.cyvelia.cachecleaner.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.cachecleaner.R;

public class LargeFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LargeFileAdapter.ViewHolder target;

  /**
   * Each lookup fails with an exception if the id is absent or the view has a different class. The
   * quoted string names the field in that error message.
   */
  public LargeFileAdapter$ViewHolder_ViewBinding(LargeFileAdapter.ViewHolder target, View source) {
    this.target = target;

    target.clLargeFile = Utils.findRequiredViewAsType(source, R.id.clLargeFile, "field 'clLargeFile'", ConstraintLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", AppCompatTextView.class);
    target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.tvFilePath, "field 'tvFilePath'", AppCompatTextView.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cbSelect, "field 'cbSelect'", CheckBox.class);
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.ivFileIcon, "field 'ivFileIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    LargeFileAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clLargeFile = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.tvFilePath = null;
    target.cbSelect = null;
    target.ivFileIcon = null;
  }
}
