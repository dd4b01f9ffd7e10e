/*
 * Declares the view holder for a document group row: a group title, a nested CustomRecyclerView
 * for the group's items, empty-state views, a loader, a below-card container and a select-all
 * checkbox. The adapter is abstract and implements none of its own methods, so a subclass must
 * provide view creation, binding and item count.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;

public abstract class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder> {


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvGroupName)
        AppCompatTextView tvGroupName;
        @BindView(R.id.rvDocumentsPics)
        CustomRecyclerView rvDocumentsPics;
        @BindView(R.id.ivEmptyImage)
        AppCompatImageView ivEmptyImage;
        @BindView(R.id.pbLoader)
        ProgressBar pbLoader;
        @BindView(R.id.tvEmptyTitle)
        AppCompatTextView tvEmptyTitle;
        @BindView(R.id.tvEmptyDescription)
        AppCompatTextView tvEmptyDescription;
        @BindView(R.id.btnEmpty)
        AppCompatButton btnEmpty;
        @BindView(R.id.llEmptyViewMain)
        LinearLayout llEmptyViewMain;
        @BindView(R.id.rlBelowCard)
        RelativeLayout rlBelowCard;
        @BindView(R.id.cbAllItem)
        AppCompatCheckBox cbAllItem;

        /**
         * Protected constructor: the subclass creating holders inflates the row and passes it in,
         * and ButterKnife fills the fields from it.
         */
        protected MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
