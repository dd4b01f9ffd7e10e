/*
 * Connects PhotoVideoActivity's annotated fields to the views inside the given source view, and
 * sends clicks on the delete button and the ivEnd view to onViewClicked. The constructor does all
 * lookups at once, and each lookup fails if its view is missing or has the wrong type. unbind
 * nulls every field and removes both click listeners; a second call throws IllegalStateException.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class PhotoVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private PhotoVideoActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View btnDeleteView;
    private View ivEndView;

    public PhotoVideoActivity_ViewBinding(final PhotoVideoActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is missing or of
        // another type.
        target.tvSizeOfSelectedFile = Utils.findRequiredViewAsType(source, R.id.tvSizeOfSelectedFile, "field 'tvSizeOfSelectedFile'", AppCompatTextView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
        View view;
        // One lookup serves both the field and the click handler.
        view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
        btnDeleteView = view;
        // Butter Knife's debouncing listener drops further clicks until the main thread has run
        // once, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvLargeFileList = Utils.findRequiredViewAsType(source, R.id.rvPhotoVideo, "field 'rvLargeFileList'", CustomRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivEnd, "field 'ivBack'", AppCompatImageView.class);
        ivEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llAnimationView = Utils.findRequiredViewAsType(source, R.id.llAnimationView, "field 'llAnimationView'", RelativeLayout.class);
        target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", LinearLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", AppCompatTextView.class);
        target.tvSelectionItem = Utils.findRequiredViewAsType(source, R.id.tvSelectionItem, "field 'tvSelectionItem'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        PhotoVideoActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSizeOfSelectedFile = null;
        target.tvHeaderTitle = null;
        target.btnDelete = null;
        target.rvLargeFileList = null;
        target.ivBack = null;
        target.llAnimationView = null;
        target.llMainView = null;
        target.cbSelectAll = null;
        target.llEmptyViewMain = null;
        target.llCleanAnimationView = null;
        target.rlAds = null;
        target.tvDetails = null;
        target.tvSelectionItem = null;

        // Removing the listeners stops these views from keeping a reference to the activity
        // through the click handlers.
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        ivEndView.setOnClickListener(null);
        ivEndView = null;
    }
}
