/*
 * Fills each view field of LargeFileActivity from a root view and routes clicks on the delete
 * button and the ivEnd image to itemClick. The constructor looks up every field by id and type and
 * keeps the two clickable views, so unbind can later remove their listeners. unbind nulls the
 * target's view fields and those listeners, and can succeed only once.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class LargeFileActivity_ViewBinding implements Unbinder {
    private LargeFileActivity target;

    /**
     * Held only so unbind can detach their click listeners.
     */
    private View btnDeleteView;
    private View ivEndView;

    public LargeFileActivity_ViewBinding(final LargeFileActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, naming the field
        // in the message.
        target.tvSizeOfSelectedFile = Utils.findRequiredViewAsType(source, R.id.tvSizeOfSelectedFile, "field 'tvSizeOfSelectedFile'", AppCompatTextView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
        // The delete button's raw View is used twice, once cast into the field and once given the
        // click listener, so it is looked up untyped first.
        view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'itemClick'");
        target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
        btnDeleteView = view;
        // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
        // tap reaches itemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // itemClick switches on the clicked view's id to tell delete from back.
                target.itemClick(clicked);
            }
        });
        target.rvLargeFileList = Utils.findRequiredViewAsType(source, R.id.rvLargeFileList, "field 'rvLargeFileList'", CustomRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivBack' and method 'itemClick'");
        target.ivBack = Utils.castView(view, R.id.ivEnd, "field 'ivBack'", AppCompatImageView.class);
        ivEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.itemClick(clicked);
            }
        });
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", LinearLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.tvSelectionItem = Utils.findRequiredViewAsType(source, R.id.tvSelectionItem, "field 'tvSelectionItem'", AppCompatTextView.class);
        target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
        target.llAnimationView = Utils.findRequiredViewAsType(source, R.id.llAnimationView, "field 'llAnimationView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LargeFileActivity target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSizeOfSelectedFile = null;
        target.tvHeaderTitle = null;
        target.btnDelete = null;
        target.rvLargeFileList = null;
        target.ivBack = null;
        target.pbProgress = null;
        target.cbSelectAll = null;
        target.llEmptyViewMain = null;
        target.llCleanAnimationView = null;
        target.rlAds = null;
        target.tvSelectionItem = null;
        target.llMainView = null;
        target.llAnimationView = null;

        // Uses the saved views, since the matching target fields were just nulled.
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        ivEndView.setOnClickListener(null);
        ivEndView = null;
    }
}
