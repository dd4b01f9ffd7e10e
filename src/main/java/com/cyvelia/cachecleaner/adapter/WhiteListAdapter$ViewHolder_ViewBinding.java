/*
 * Binds the icon, name, checkbox and container views of one whitelist row into a
 * WhiteListAdapter.ViewHolder, and nulls them on unbind. A binding object can be unbound only
 * once.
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

public class WhiteListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WhiteListAdapter.ViewHolder target;

  public WhiteListAdapter$ViewHolder_ViewBinding(WhiteListAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes the lookup throw, and the message uses the quoted
    // field name.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cbItem, "field 'cbItem'", AppCompatCheckBox.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WhiteListAdapter.ViewHolder target = this.target;
    // The stored target is cleared before the fields, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvFileName = null;
    target.cbItem = null;
    target.llMain = null;
  }
}
