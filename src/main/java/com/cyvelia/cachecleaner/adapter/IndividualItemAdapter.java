/*
 * Shows the child files of one parent FileModel as thumbnail cells, each with a checkbox and, in
 * mode 2, a duration label. It is concrete and reports every check change, from the box or a tap
 * on the cell, through the ItemCheckListener given to its constructor. Cells are drawn from
 * parentItem.getValue(), while the count comes from the separate items list, so every position
 * below items.size() must be valid in the parent's list.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.datalayers.model.FileModel;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.TimeUtils;

import java.io.File;
import java.util.List;

public class IndividualItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FileModel> items;
    private Context context;
    /**
     * Only 2 is tested; it shows the duration label.
     */
    int mode;
    private FileModel parentItem;
    /**
     * Receives every check change; onItemChecked calls it without a null check, so it must be
     * non-null.
     */
    ItemCheckListener listener;

    protected IndividualItemAdapter(List<FileModel> items, Context context, FileModel parentItem, int mode, ItemCheckListener listener) {
        this.context = context;
        this.items = items;
        this.parentItem = parentItem;
        this.mode = mode;
        this.listener = listener;
    }

    public MyViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child_document_images, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFolderImage)
        AppCompatImageView ivFolderImage;
        @BindView(R.id.tvTime)
        AppCompatTextView tvTime;
        @BindView(R.id.rlImages)
        RelativeLayout rlImages;
        @BindView(R.id.cbItem)
        AppCompatCheckBox cbItem;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        // Each cell reads from the parent's child list, not from items.
        FileModel item = parentItem.getValue().get(position);
        // The listener is cleared before setChecked so restoring a recycled cell's state is not
        // reported as a change.
        holder.cbItem.setOnCheckedChangeListener(null);
        Glide.with(context).load(item.getFilePath()).into(holder.ivFolderImage);
        // The box shows the child flag, isChildSelected, not isSelected.
        holder.cbItem.setChecked(item.isChildSelected());
        // A tap flips the box, which fires the checked listener set below, so taps and direct box
        // changes both reach the listener.
        holder.itemView.setOnClickListener(v -> toggleItem(holder, v));
        File file = new File(item.getFilePath());
        holder.cbItem.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, buttonView, isChecked));
        if (mode == 2 ){
            holder.tvTime.setVisibility(View.VISIBLE);
            // Duration is read from the file only while the stored time is zero or negative, then
            // cached on the item for later binds.
            if (item.getTime()<=0)
                item.setTime(AppUtils.getMediaDuration(file,context));
            holder.tvTime.setText(TimeUtils.formatDuration(item.getTime()));
        } else holder.tvTime.setVisibility(View.GONE);
    }

    private static void toggleItem(MyViewHolder holder, View v) {
        holder.cbItem.setChecked(!holder.cbItem.isChecked());
    }

    /**
     * Passes the position and new state on; the button itself is dropped.
     */
    private void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
        listener.onCheckChanged(position, isChecked);
    }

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
        return items.size();
    }

    /**
     * Callback for child check changes, given the child position and the new state.
     */
    public interface ItemCheckListener{
        void onCheckChanged(int position, boolean isChecked);
    }
}
