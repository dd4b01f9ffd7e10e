/*
 * Shows groups of duplicate files, each row a numbered set with a group checkbox and a nested grid
 * of that group's files drawn by IndividualItemAdapter. bindGroup builds a new inner adapter on
 * every bind. Its check callback marks one child and recomputes the group's selected flag, while
 * the group checkbox sets the group flag and defers to the subclass's onFileChecked. Both paths
 * end in onFileSelectionChanged, which subclasses implement to react. The group list starts empty
 * and is replaced as a whole by setFiles.
 */
package com.cyvelia.cachecleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.datalayers.model.FileModel;

import java.util.ArrayList;

public abstract class DuplicateAdapter extends RecyclerView.Adapter {

    private ArrayList<FileModel> files = new ArrayList<>();
    private Context context;
    /**
     * Handed to each IndividualItemAdapter; the grid's own layout manager in bindGroup uses 4
     * columns regardless of this value.
     */
    int spanCount;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindGroup((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    protected DuplicateAdapter(Context context, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    public MyViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_layout, parent, false);
        return new MyViewHolder(view);
    }

    public void bindGroup(MyViewHolder holder, final int position) {
        // A group's children are the FileModel list returned by getValue.
        final FileModel file = files.get(position);

        final IndividualItemAdapter individualItemAdapter = new IndividualItemAdapter(file.getValue(), context, file, spanCount, new IndividualItemAdapter.ItemCheckListener() {
            @Override
            public void onCheckChanged(int index, boolean isChecked) {
                // index refers to file.getValue(); a value outside that list throws.
                file.getValue().get(index).setChildSelected(isChecked);

                // The group counts as selected when at least one child is: children [false, true,
                // false] give true, all false give false.
                boolean found = false;
                for (FileModel child : file.getValue()) {
                    if (child.isChildSelected()) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    files.get(position).setSelected(true);
                } else {
                    files.get(position).setSelected(false);
                }
                // Rebinding every group also replaces each row's inner adapter and layout manager.
                refreshItems();
                onFileSelectionChanged(files.get(position));
            }
        });

        // The old listener is removed first so that setChecked on a recycled holder does not fire
        // a listener from an earlier bind and change another group's selection.
        holder.cbAllItem.setOnCheckedChangeListener(null);
        // Sets are numbered from 1, so position 0 is shown as "Set :- 1".
        holder.tvGroupName.setText("Set :- " + (position + 1));
        holder.rlBelowCard.setVisibility(View.VISIBLE);
        holder.cbAllItem.setChecked(file.isSelected());

        // position and file are captured at bind time and used when the box is toggled.
        holder.cbAllItem.setOnCheckedChangeListener((buttonView, isChecked) -> onGroupItemChecked(position, file, holder, individualItemAdapter, buttonView, isChecked));

        holder.rvDocumentsPics.setLayoutManager(new GridLayoutManager(context, 4));
        holder.rvDocumentsPics.setAdapter(individualItemAdapter);
    }

    private void onGroupItemChecked(int position, FileModel file, MyViewHolder holder, IndividualItemAdapter individualItemAdapter, CompoundButton buttonView, boolean isChecked) {
        // Only the group flag is set here; updating the children is left to onFileChecked, and the
        // inner grid is redrawn afterwards.
        files.get(position).setSelected(isChecked);
        onFileChecked(file, holder.cbAllItem, position, isChecked);
        individualItemAdapter.notifyDataSetChanged();
        onFileSelectionChanged(files.get(position));
    }

    private void refreshItems() {
        notifyDataSetChanged();
    }

    protected abstract void onFileSelectionChanged(FileModel selectedFile);

    protected abstract void onFileChecked(FileModel selectedFile, AppCompatCheckBox cbAllItem, int position, boolean isChecked);

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * The list is stored as given, and getItemCount needs it non-null.
     */
    public void setFiles(ArrayList<FileModel> files) {
        this.files = files;
        notifyDataSetChanged();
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

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
