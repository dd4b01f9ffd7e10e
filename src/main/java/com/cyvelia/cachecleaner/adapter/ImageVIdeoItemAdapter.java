/*
 * Shows a flat list of FileDataModel items as thumbnail cells loaded with Glide, each with a
 * checkbox and, in mode 2, a duration label. Box changes and row taps are passed on as positions
 * to the subclass through onItemCheckChanged and onItemSelected. The box is drawn from
 * item.isSelected(), which this adapter never writes, so the subclass keeps the selection state.
 * setItems swaps the list and redraws every cell.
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
import com.cyvelia.cachecleaner.datalayers.model.FileDataModel;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.TimeUtils;

import java.io.File;
import java.util.List;

public abstract class ImageVIdeoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Displayed list; setItems replaces the reference without copying.
     */
    private List<FileDataModel> items;
    private Context context;
    /**
     * Only the value 2 is tested, and it turns on the duration label.
     */
    int mode;

    protected ImageVIdeoItemAdapter(List<FileDataModel> items, Context context, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public MyViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_video, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFolderImage)
        AppCompatImageView ivImage;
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
        FileDataModel item = items.get(position);
        // Clearing the listener before setChecked keeps a recycled cell from reporting the
        // restored state as a user change.
        holder.cbItem.setOnCheckedChangeListener(null);
        holder.cbItem.setChecked(item.isSelected());
        Glide.with(context).load(item.getFilePath()).into(holder.ivImage);
        holder.itemView.setOnClickListener(v -> toggleItem(holder, v));
        File file = new File(item.getFilePath());
        holder.cbItem.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, buttonView, isChecked));
        // A tap on the cell reports only its position to onItemSelected.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
        if (mode == 2){
            holder.tvTime.setVisibility(View.VISIBLE);
            // Duration is measured only while the stored time is zero or negative and is then
            // cached on the item, so a time of 0 is measured once and later binds reuse it.
            if (item.getTime()<=0)
                item.setTime(AppUtils.getMediaDuration(file,context));
            holder.tvTime.setText(TimeUtils.formatDuration(item.getTime()));
        } else holder.tvTime.setVisibility(View.GONE);
    }

    private static void toggleItem(MyViewHolder holder, View v) {
        holder.cbItem.setChecked(!holder.cbItem.isChecked());
    }

    /**
     * Drops the button and passes only position and new state to the subclass.
     */
    private void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
        onItemCheckChanged(position, isChecked);
    }

    private void onItemClicked(int position, View v) {
        onItemSelected(position);
    }

    /**
     * Receives the position of a tapped cell.
     */
    protected abstract void onItemSelected(int position);

    /**
     * Receives the position and new state of a checkbox change.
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
        return items.size();
    }

    /**
     * Stores the caller's list as is and redraws every cell.
     */
    public void setItems(List<FileDataModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
