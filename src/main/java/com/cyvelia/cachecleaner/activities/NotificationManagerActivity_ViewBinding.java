/*
 * Binds NotificationManagerActivity's annotated fields to views under the source root. It routes
 * clicks on the end icon, the delete button and the whitelist row to onViewClicked, which tells
 * them apart by view id. unbind clears those fields and listeners once, and a second call throws.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class NotificationManagerActivity_ViewBinding implements Unbinder {
  private NotificationManagerActivity target;

  /**
   * References to the three clickable views, kept so unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View ivEndView;

  private View btnDeleteView;

  private View rlButtonView;

  /**
   * Each lookup throws at once if source lacks the id or the view has another type, and the
   * description string names the field or method involved.
   */
  public NotificationManagerActivity_ViewBinding(NotificationManagerActivity target, View source) {
    this.target = target;

    View view;
    target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", CustomRecyclerView.class);
    target.swEnable = Utils.findRequiredViewAsType(source, R.id.swEnable, "field 'swEnable'", Switch.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSizeOfSelectedFile = Utils.findRequiredViewAsType(source, R.id.tvSizeOfSelectedFile, "field 'tvSizeOfSelectedFile'", AppCompatTextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    btnDeleteView = view;
    // Debounced, so a rapid double tap on Delete reaches onViewClicked, and with it
    // DeleteNotificationsTask, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", LinearLayout.class);
    target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlButton, "field 'rlButton' and method 'onViewClicked'");
    target.rlButton = Utils.castView(view, R.id.rlButton, "field 'rlButton'", RelativeLayout.class);
    rlButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first, and calling unbind again then throws.
    NotificationManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which the null check in the clean timer's
    // onFinish relies on.
    target.rvNotifications = null;
    target.swEnable = null;
    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.tvSizeOfSelectedFile = null;
    target.pbProgress = null;
    target.btnDelete = null;
    target.llEmptyViewMain = null;
    target.llCleanAnimationView = null;
    target.llMainView = null;
    target.rlButton = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    rlButtonView.setOnClickListener(null);
    rlButtonView = null;
  }
}
