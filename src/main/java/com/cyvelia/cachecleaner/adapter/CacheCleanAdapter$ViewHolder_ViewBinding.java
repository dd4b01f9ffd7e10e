/*
 * Looks up the icon, name, size and container views of a cache-list row and stores them on a
 * CacheCleanAdapter.ViewHolder, then nulls them again in unbind. The holder reference is kept
 * between the two calls, and clearing it makes unbind usable only once.
 */
package com.cyvelia.cachecleaner.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.cachecleaner.R;

public class CacheCleanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CacheCleanAdapter.ViewHolder target;

  public CacheCleanAdapter$ViewHolder_ViewBinding(CacheCleanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
    // llMain must be a RelativeLayout in item_cache_clean, or this type-checked lookup throws.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CacheCleanAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvFileName = null;
    target.tvSize = null;
    target.llMain = null;
  }
}
