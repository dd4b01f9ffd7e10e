/*
 * Lists the child files of one parent group as rows showing an icon, file name, size and full
 * path, each with a checkbox. Rows are read from parentItem.getValue() while the count comes from
 * items; DuplicateAudioDocAdapter passes group.getValue() and group for these, so there they are
 * the same list. Check changes, from the box or a tap on the row, go to the abstract
 * onItemCheckChanged with the child position, and the box is drawn from isChildSelected, which the
 * caller updates.
 */
package com.cyvelia.cachecleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.datalayers.model.FileModel;
import com.cyvelia.cachecleaner.utils.AppUtils;

import java.io.File;
import java.util.List;

public abstract class IndividualItemAudioDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FileModel> items;
    private Context context;
    int mode;
    private FileModel parentItem;

    protected IndividualItemAudioDocAdapter(List<FileModel> items, Context context, FileModel parentItem, int mode) {
        this.context = context;
        this.items = items;
        this.parentItem = parentItem;
        this.mode = mode;
    }

    public MyViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child_document_audio, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFileName)
        AppCompatTextView tvFileName;
        @BindView(R.id.clStorage)
        ConstraintLayout clStorage;
        @BindView(R.id.tvSize)
        AppCompatTextView tvSize;
        @BindView(R.id.tvPath)
        AppCompatTextView tvPath;
        @BindView(R.id.cbItem)
        AppCompatCheckBox cbItem;
        @BindView(R.id.llMain)
        RelativeLayout llMain;
        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Position must be valid in the parent's child list, since the count comes from items.
     */
    public void bindItem(final MyViewHolder holder, final int position) {
        FileModel item = parentItem.getValue().get(position);
        // Listener is removed before setChecked so a recycled row's restored state is not reported
        // as a change.
        holder.cbItem.setOnCheckedChangeListener(null);
        holder.cbItem.setChecked(item.isChildSelected());
        // A row tap flips the box, firing the checked listener set below, so taps are reported the
        // same way as box changes.
        holder.itemView.setOnClickListener(v -> toggleItem(holder, v));
        holder.tvFileName.setText(item.getFileName());
        File file = new File(item.getFilePath());
        // File.length() gives 0 for a file that does not exist, so such a row shows a size of
        // zero.
        long fileSize = file.length();
        // Mode 4 shows the file icon; every other mode shows the audio icon.
        if (mode == 4)
            holder.ivImage.setImageResource(R.drawable.ic_file);
        else
            holder.ivImage.setImageResource(R.drawable.ic_audio);
        // Size text is formatted by AppUtils using the adapter's context.
        holder.tvSize.setText(AppUtils.formatBytesLocalized(fileSize, context));
        holder.cbItem.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, buttonView, isChecked));
        holder.tvPath.setText(item.getFilePath());
    }

    private static void toggleItem(MyViewHolder holder, View v) {
        holder.cbItem.setChecked(!holder.cbItem.isChecked());
    }

    /**
     * Passes only the position and new state to the subclass.
     */
    private void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
        onItemCheckChanged(position, isChecked);
    }

    /**
     * Receives the child position and new state for each box change.
     */
    protected abstract void onItemCheckChanged(int position, boolean isChecked);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The count comes from items, not from the parent's child list.
        return items.size();
    }
}
