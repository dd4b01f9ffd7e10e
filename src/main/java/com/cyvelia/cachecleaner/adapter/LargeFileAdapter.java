/*
 * Shows a list of scanned large files as rows with an icon, name, formatted size, absolute path
 * and a selection checkbox. Rows are inflated in onCreateViewHolder, and their views are found by
 * ButterKnife through the ViewHolder constructor. onBindViewHolder copies one JunkScannerModel
 * into a row. A checkbox change is passed on as a position and flag to setItemChecked, which a
 * subclass must supply. setFiles swaps the whole list and redraws every row.
 */
package com.cyvelia.cachecleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.datalayers.model.JunkScannerModel;
import com.cyvelia.cachecleaner.utils.AppUtils;

import java.util.ArrayList;

/**
 * The adapter never changes a model's checked flag itself. The subclass's setItemChecked has to
 * update it, or a recycled row shows the old state again.
 */
public abstract class LargeFileAdapter extends RecyclerView.Adapter<LargeFileAdapter.ViewHolder> {
    private Context context;
    private ArrayList<JunkScannerModel> files;

    public LargeFileAdapter(Context ctx, ArrayList<JunkScannerModel> files) {
        context = ctx;
        this.files = files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout attributes are applied, with attach false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_large_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // This only delegates, so the ids stay RecyclerView's default NO_ID.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null entry in the list leaves the recycled row showing whatever it held before.
        JunkScannerModel model = files.get(holder.getAdapterPosition());

        if (model != null) {

            // The listener is removed first so that setChecked below does not fire the listener
            // left from the row's previous item and report the wrong position.
            holder.cbSelect.setOnCheckedChangeListener(null);

            AppUtils.setFileTypeIcon(model.getFile().getName(),holder.ivFileIcon);

            holder.tvFileName.setText(model.getFile().getName());
            // The size is read from disk on every bind through File.length, which gives 0 for a
            // missing file.
            holder.tvFileSize.setText(AppUtils.formatBytes(model.getFile().length()));
            holder.tvFilePath.setText(model.getFile().getAbsolutePath());

            holder.cbSelect.setChecked(model.isChecked());

            // The lambda captures the position passed to this bind call, not the holder's current
            // position.
            holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onItemCheckChanged(position, buttonView, isChecked);
            });

        }

    }

    private void onItemCheckChanged(int position, CompoundButton buttonView, boolean isChecked) {
        setItemChecked(position, isChecked);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    //..............  Methods  ..................//

    public void setFiles(ArrayList<JunkScannerModel> files){
        // The new list replaces the old reference outright, and notifyDataSetChanged rebinds all
        // rows without item animations.
        this.files = files;
        notifyDataSetChanged();
    }

    public abstract void setItemChecked(int position, boolean isChecked);

    //..................  View Holder class ...........................//

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.clLargeFile)
        ConstraintLayout clLargeFile;
        @BindView(R.id.tvFileName)
        AppCompatTextView tvFileName;
        @BindView(R.id.tvFileSize)
        AppCompatTextView tvFileSize;
        @BindView(R.id.tvFilePath)
        AppCompatTextView tvFilePath;
        @BindView(R.id.cbSelect)
        CheckBox cbSelect;
        @BindView(R.id.ivFileIcon)
        AppCompatImageView ivFileIcon;

        ViewHolder(View itemView) {
            super(itemView);
            // This fills the @BindView fields through the matching _ViewBinding class. It needs
            // the row to contain all six ids.
            ButterKnife.bind(this,itemView);
        }

    }
}
