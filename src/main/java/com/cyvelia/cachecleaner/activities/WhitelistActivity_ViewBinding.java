/*
 * Connects a WhitelistActivity to the views of its layout by looking each one up by id in source
 * and storing it in the matching field, and routes taps on the ivEnd view to onViewClicked. The
 * constructor fills every field, and unbind reverses it. unbind is meant to run once after
 * construction; a second call throws.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public class WhitelistActivity_ViewBinding implements Unbinder {
    private WhitelistActivity target;
    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View ivEndView;

    public WhitelistActivity_ViewBinding(final WhitelistActivity target, View source)
    {
        this.target = target;
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        // A single lookup serves both the field and the listener, so the description names both
        // and appears in the error if the id is absent from source.
        View view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");

        target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
        this.ivEndView = view;
        // The debouncing listener drops repeat taps that come in quickly, so a double tap does not
        // run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.rvLargeFileList = Utils.findRequiredViewAsType(source, R.id.rvLargeFileList, "field 'rvLargeFileList'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.llMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'llMainView'", LinearLayout.class);
        target.lavClean = Utils.findRequiredViewAsType(source, R.id.lavClean, "field 'lavClean'", LottieAnimationView.class);
        target.llCleanAnimationView = Utils.findRequiredViewAsType(source, R.id.llCleanAnimationView, "field 'llCleanAnimationView'", RelativeLayout.class);
        target.tvSelectionItem = Utils.findRequiredViewAsType(source, R.id.tvSelectionItem, "field 'tvSelectionItem'", AppCompatTextView.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WhitelistActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later call fails at the check above.
        this.target = null;
        target.tvToolbarTitle = null;
        target.ivEnd = null;
        target.pbProgress = null;
        target.rvLargeFileList = null;
        target.llEmptyViewMain = null;
        target.llMainView = null;
        target.lavClean = null;
        target.llCleanAnimationView = null;
        target.tvSelectionItem = null;
        target.rlAds = null;
        // The anonymous listener captures target, so it is removed here to keep the view from
        // holding onto the activity.
        this.ivEndView.setOnClickListener(null);
        this.ivEndView = null;
    }
}
