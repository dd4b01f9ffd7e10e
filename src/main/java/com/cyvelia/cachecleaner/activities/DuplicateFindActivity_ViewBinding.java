/*
 * Connects a DuplicateFindActivity to the views of its layout. The constructor looks up each
 * required view by id in the source view, casts it and stores it in the activity's field. For the
 * two clickable views it also attaches debounced click listeners that forward to the activity's
 * onClick. Those two views are kept here so unbind() can detach their listeners later. unbind()
 * must follow the constructor and may run only once; it clears every field and listener so the
 * activity no longer holds the views.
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

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class DuplicateFindActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind() sets this to null, which makes a second unbind()
     * call throw.
     */
    private DuplicateFindActivity target;

    /**
     * Kept only so unbind() can remove the click listener from the ivEnd view.
     */
    private View viewIvEnd;

    private View viewBtnDelete;

    public DuplicateFindActivity_ViewBinding(final DuplicateFindActivity target, View source) {
        this.target = target;

        View view;
        // Field names do not always match layout ids: rvAllDocument is filled from
        // rvAllVideoAudio, ivBack from ivEnd, tvTotalFile from tvSizeOfSelectedFile and
        // tvHeaderTitle from tvToolbarTitle. findRequiredViewAsType throws IllegalStateException
        // naming the field if the id is missing or the view has another type.
        target.rvAllDocument = Utils.findRequiredViewAsType(source, R.id.rvAllVideoAudio, "field 'rvAllDocument'", CustomRecyclerView.class);
        target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
        target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
        target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
        target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
        target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        // Here findRequiredView and castView are separate steps because the untyped view is needed
        // twice more: to remember it in viewIvEnd and to attach the listener.
        view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivEnd, "field 'ivBack'", AppCompatImageView.class);
        viewIvEnd = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables them
        // after the current one, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
        target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
        viewBtnDelete = view;
        // Both clickable views route to the same target.onClick, which has to tell them apart by
        // the view passed in, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTotalFile = Utils.findRequiredViewAsType(source, R.id.tvSizeOfSelectedFile, "field 'tvTotalFile'", AppCompatTextView.class);
        target.tvinfoText = Utils.findRequiredViewAsType(source, R.id.tvinfoText, "field 'tvinfoText'", AppCompatTextView.class);
        target.pbScanning = Utils.findRequiredViewAsType(source, R.id.pbScanning, "field 'pbScanning'", ProgressBar.class);
        target.tvNoOfImages = Utils.findRequiredViewAsType(source, R.id.tvNoOfImages, "field 'tvNoOfImages'", AppCompatTextView.class);
        target.llScaning = Utils.findRequiredViewAsType(source, R.id.llScaning, "field 'llScaning'", LinearLayout.class);
        target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
        target.lavLoading = Utils.findRequiredViewAsType(source, R.id.lavLoading, "field 'lavLoading'", LottieAnimationView.class);
        target.lavIconLoading = Utils.findRequiredViewAsType(source, R.id.lavIconLoading, "field 'lavIconLoading'", LottieAnimationView.class);
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", LinearLayout.class);
        target.tvSelectionItem = Utils.findRequiredViewAsType(source, R.id.tvSelectionItem, "field 'tvSelectionItem'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        DuplicateFindActivity target = this.target;
        // Checked before any field is touched, so a second call fails with this message instead of
        // a NullPointerException on viewIvEnd, which the first call already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the views from the activity; after this the activity must
        // not read them.
        target.rvAllDocument = null;
        target.ivEmptyImage = null;
        target.pbLoader = null;
        target.tvEmptyTitle = null;
        target.tvEmptyDescription = null;
        target.btnEmpty = null;
        target.llEmptyViewMain = null;
        target.ivBack = null;
        target.btnDelete = null;
        target.tvTotalFile = null;
        target.tvinfoText = null;
        target.pbScanning = null;
        target.tvNoOfImages = null;
        target.llScaning = null;
        target.llMainView = null;
        target.lavLoading = null;
        target.lavIconLoading = null;
        target.cbSelectAll = null;
        target.tvHeaderTitle = null;
        target.tvMessage = null;
        target.rlAds = null;
        target.llCleanAnimationView = null;
        target.tvSelectionItem = null;

        // The anonymous listeners capture target, so removing them stops a later click from
        // calling into the unbound activity.
        viewIvEnd.setOnClickListener(null);
        viewIvEnd = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
