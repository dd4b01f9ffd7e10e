/*
 * Shows a list of file groups, one row per group FileModel, each row holding a nested list of that
 * group's child files and a checkbox for the whole group. setGroups replaces the list; every bind
 * builds a fresh IndividualItemAudioDocAdapter for the row, and its child-check callback writes
 * the child's flag, recomputes the group's selected flag and redraws the whole list. Subclasses
 * supply onGroupSelected, called after every group or child change, and onGroupCheckChanged,
 * called when the group box is toggled. Group and child flags live on the shared FileModel
 * objects, so the outer and nested adapters read the same state.
 */
package com.cyvelia.cachecleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyvelia.cachecleaner.datalayers.model.FileModel;

import java.util.ArrayList;

public abstract class DuplicateAudioDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Groups shown, each group's getValue() list holding its child files; it starts empty, so the
     * count is zero until setGroups is called.
     */
    private ArrayList<FileModel> fileGroups = new ArrayList<>();
    private Context context;
    /**
     * Passed unchanged to each child adapter, where 4 selects the file icon and any other value
     * the audio icon.
     */
    int mode;

    protected DuplicateAudioDocAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public MyViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doc_audio_layout, parent, false);
        return new MyViewHolder(view);
    }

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

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds one group row; a new child adapter is built on each bind, so the nested list always
     * reflects the current child flags.
     */
    public void bindGroup(final MyViewHolder holder, final int position) {
        final FileModel group = fileGroups.get(position);

        final IndividualItemAudioDocAdapter adapter = new IndividualItemAudioDocAdapter(group.getValue(), context, group, mode) {
            @Override
            protected void onItemCheckChanged(int childPosition, boolean isChecked) {
                // The child's flag is written first, then the group becomes selected if at least
                // one child is selected: children [false, true, false] give true, all false give
                // false.
                group.getValue().get(childPosition).setChildSelected(isChecked);
                boolean isAnySelected = false;
                for (FileModel childFile : group.getValue()) {
                    if (childFile.isChildSelected()) {
                        isAnySelected = true;
                        break;
                    }
                }
                if (isAnySelected) {
                    fileGroups.get(position).setSelected(true);
                } else {
                    fileGroups.get(position).setSelected(false);
                }
                // Redrawing every row rebinds this row, so the group checkbox picks up the
                // recomputed flag.
                refresh();
                onGroupSelected(fileGroups.get(position));
            }
        };
        // The listener is removed before setChecked so restoring the stored state on a recycled
        // row is not reported as a user toggle.
        holder.cbAllItem.setOnCheckedChangeListener(null);
        // The label is 1-based: position 0 shows "Set :- 1".
        holder.tvGroupName.setText("Set :- " + (position + 1));
        holder.rlBelowCard.setVisibility(View.VISIBLE);
        holder.cbAllItem.setChecked(group.isSelected());
        // A user toggle stores the group flag, hands the group, box and position to the subclass,
        // then redraws the nested list so any child flags changed there become visible.
        holder.cbAllItem.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fileGroups.get(position).setSelected(isChecked);
            onGroupCheckChanged(group, holder.cbAllItem, position, isChecked);
            adapter.notifyDataSetChanged();
            onGroupSelected(fileGroups.get(position));
        });
        // Attaching the child adapter makes the nested list bind its rows.
        holder.rvDocumentsPics.setAdapter(adapter);
    }

    /**
     * Receives the group object after each group or child selection change.
     */
    protected abstract void onGroupSelected(FileModel group);

    /**
     * Called only from the group checkbox listener, after the group's flag has been set to
     * isChecked.
     */
    protected abstract void onGroupCheckChanged(FileModel group, AppCompatCheckBox cbAllItem, int position, boolean isChecked);

    private void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a MyViewHolder for every view type.
        bindGroup((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return fileGroups.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setGroups(ArrayList<FileModel> groups) {
        fileGroups = groups;
        notifyDataSetChanged();
    }
}
