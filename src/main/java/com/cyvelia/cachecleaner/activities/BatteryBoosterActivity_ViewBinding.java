/*
 * Fills BatteryBoosterActivity's bound view fields from the inflated layout and sends clicks on
 * the end icon to onViewClicked. unbind undoes this once, clearing the fields and the click
 * listener.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.cachecleaner.R;

public class BatteryBoosterActivity_ViewBinding implements Unbinder {
    private BatteryBoosterActivity target;

    private View viewIvEnd;

    public BatteryBoosterActivity_ViewBinding(final BatteryBoosterActivity target, View source) {
        this.target = target;

        View view;
        target.lavCpu = Utils.findRequiredViewAsType(source, R.id.lavCpu, "field 'lavCpu'", LottieAnimationView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvHeaderTitle'", AppCompatTextView.class);
        // Looked up as a plain View first so the same view can be cast for the field and kept for
        // its click listener.
        view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
        target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
        viewIvEnd = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvMessage'", AppCompatTextView.class);
        target.lavIcon = Utils.findRequiredViewAsType(source, R.id.lavIcon, "field 'lavIcon'", LottieAnimationView.class);
        target.clEmptyView = Utils.findRequiredViewAsType(source, R.id.clEmptyView, "field 'clEmptyView'", ConstraintLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BatteryBoosterActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the state is settled even partway through.
        this.target = null;

        target.lavCpu = null;
        target.tvHeaderTitle = null;
        target.ivEnd = null;
        target.tvMessage = null;
        target.lavIcon = null;
        target.clEmptyView = null;
        target.rlAds = null;

        // Removing the listener stops the view from keeping a reference to the activity.
        viewIvEnd.setOnClickListener(null);
        viewIvEnd = null;
    }
}
