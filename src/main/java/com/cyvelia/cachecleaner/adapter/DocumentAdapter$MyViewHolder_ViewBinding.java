/*
 * Binds the ten views of a document group row (group title, nested grid, empty-state image,
 * loader, empty-state texts and button, containers and the select-all checkbox) into a
 * DocumentAdapter.MyViewHolder. The constructor resolves each one by id in the source view. unbind
 * nulls them all and clears its holder reference, so a second call throws.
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

public class DocumentAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DocumentAdapter.MyViewHolder target;

  public DocumentAdapter$MyViewHolder_ViewBinding(DocumentAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", AppCompatTextView.class);
    // The nested list must be the custom CustomRecyclerView type in item_doc_layout, or this
    // lookup throws.
    target.rvDocumentsPics = Utils.findRequiredViewAsType(source, R.id.rvDocumentsPics, "field 'rvDocumentsPics'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlBelowCard = Utils.findRequiredViewAsType(source, R.id.rlBelowCard, "field 'rlBelowCard'", RelativeLayout.class);
    // Any one of these ten ids missing from the layout makes construction fail at that line, and
    // later fields stay unset.
    target.cbAllItem = Utils.findRequiredViewAsType(source, R.id.cbAllItem, "field 'cbAllItem'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    DocumentAdapter.MyViewHolder target = this.target;
    // target is cleared on the first call, so it serves as the one-shot guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder no longer keeps the row's views reachable once unbound.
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
