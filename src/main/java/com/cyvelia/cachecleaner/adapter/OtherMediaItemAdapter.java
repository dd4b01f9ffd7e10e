/*
 * Lists files of one media category with an icon, name, localized size, path and a checkbox. The
 * constructor's mediaType picks one icon for every row. onBindViewHolder fills a row from a
 * FileDataModel and wires two callbacks. A checkbox change goes to onItemChecked and a row tap
 * goes to onItemClick, and a subclass supplies both. setFiles replaces the list and refreshes
 * every row.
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
import com.cyvelia.cachecleaner.datalayers.model.FileDataModel;
import com.cyvelia.cachecleaner.utils.AppUtils;

import java.io.File;
import java.util.List;

public abstract class OtherMediaItemAdapter extends RecyclerView.Adapter<OtherMediaItemAdapter.MyViewHolder> {

    private List<FileDataModel> files;
    private Context context;
    /**
     * This is read on every bind to choose the row icon. Values other than 4 or 5 all get the
     * audio icon.
     */
    int mediaType;

    protected OtherMediaItemAdapter(List<FileDataModel> files, Context context, int mediaType) {
        this.context = context;
        this.files = files;
        this.mediaType = mediaType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_media, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The checkbox listener is detached before setChecked, so restoring the stored state does
        // not report a change for the recycled row's old position.
        FileDataModel item = files.get(position);
        holder.cbItem.setOnCheckedChangeListener(null);
        holder.cbItem.setChecked(item.isSelected());
        // Later in this method this click listener is replaced by the one that calls onRowClick,
        // so a row tap reaches onItemClick rather than toggling the checkbox.
        holder.itemView.setOnClickListener(v -> toggleCheck(holder, v));

        holder.tvFileName.setText(item.getFile().getName());

        // The name comes from item.getFile() but the size from a new File built on the stored
        // path. A path with no file on disk shows size 0.
        File file = new File(item.getFilePath());

        long originalSize = file.length();

        // Icon depends on the media type this adapter was created for
        if (mediaType == 4) {
            holder.ivImage.setImageResource(R.drawable.ic_file);
        } else if (mediaType == 5) {
            holder.ivImage.setImageResource(R.drawable.ic_os);
        } else {
            holder.ivImage.setImageResource(R.drawable.ic_audio);
        }

        holder.tvPath.setText(item.getFilePath());
        // The localized formatter takes the adapter's context, which was given at construction.
        holder.tvSize.setText(AppUtils.formatBytesLocalized(originalSize, context));

        // Both lambdas capture the final position argument of this bind call.
        holder.cbItem.setOnCheckedChangeListener((buttonView, isChecked) -> onItemCheckChanged(position, buttonView, isChecked));
        holder.itemView.setOnClickListener(v -> onRowClick(position, v));


    }

    /**
     * Flipping the checkbox here would fire the checkbox listener, which reports the new state
     * through onItemChecked.
     */
    private static void toggleCheck(MyViewHolder holder, View v) {
        holder.cbItem.setChecked(!holder.cbItem.isChecked());
    }

    private void onItemCheckChanged(int position, CompoundButton buttonView, boolean isChecked) {
        onItemChecked(position, isChecked);
    }

    private void onRowClick(int position, View v) {
        onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * The list reference is swapped and every row is rebound. The old list is not touched.
     */
    public void setFiles(List<FileDataModel> files) {
        this.files = files;
        notifyDataSetChanged();
    }


    protected abstract void onItemClick(int position);

    protected abstract void onItemChecked(int position, boolean isChecked);

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;
        @BindView(R.id.clStorage)
        ConstraintLayout clStorage;
        @BindView(R.id.tvFileName)
        AppCompatTextView tvFileName;
        @BindView(R.id.tvSize)
        AppCompatTextView tvSize;
        @BindView(R.id.tvPath)
        AppCompatTextView tvPath;
        @BindView(R.id.cbItem)
        AppCompatCheckBox cbItem;
        @BindView(R.id.llMain)
        RelativeLayout llMain;


        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
