/*
 * Shows installed apps as rows with an icon, app name and checkbox. Checkbox changes are passed to
 * a subclass through onItemChecked. onBindViewHolder reads the selection state from each
 * AppDetails. When the model has no icon yet, it also fetches one from PackageManager and stores
 * it on the model, so later binds of that item skip the lookup. Glide then draws the icon into the
 * row.
 */
package com.cyvelia.cachecleaner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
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
import com.cyvelia.cachecleaner.datalayers.model.AppDetails;

import java.util.List;

public abstract class WhiteListAdapter extends RecyclerView.Adapter<WhiteListAdapter.ViewHolder> {

    private List<AppDetails> apps;
    private Context context;

    public WhiteListAdapter(List<AppDetails> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so the layout attributes on the row's root element in XML are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_white_list, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AppDetails model = apps.get(position);
        holder.cbItem.setOnCheckedChangeListener(null);
        holder.cbItem.setChecked(model.isSelected());

        // Load the icon lazily and cache it on the model
        if(model.getAppIcon() == null){
            try {
                // If the package is not installed, the exception is only printed. The icon stays
                // null, and the lookup is tried again on every later bind.
                model.setAppIcon(context.getPackageManager().getApplicationIcon(model.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        Glide.with(context).load(model.getAppIcon()).into(holder.ivImage);
        holder.tvFileName.setText(model.getAppName());

        // The listener is attached only after setChecked, so restoring the stored state above does
        // not report a change.
        holder.cbItem.setOnCheckedChangeListener((buttonView, isChecked) -> onItemCheckChanged(position, buttonView, isChecked));
    }

    private void onItemCheckChanged(int position, CompoundButton buttonView, boolean isChecked) {
        onItemChecked(position, isChecked);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Subclasses receive the adapter position and the new flag. The adapter does not change the
     * model's selection itself.
     */
    public abstract void onItemChecked(int position, boolean isChecked);

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;
        @BindView(R.id.tvFileName)
        AppCompatTextView tvFileName;
        @BindView(R.id.cbItem)
        AppCompatCheckBox cbItem;
        @BindView(R.id.llMain)
        RelativeLayout llMain;

        ViewHolder(View v){
            super(v);
            // ButterKnife fills the four @BindView fields from this row view.
            ButterKnife.bind(this,v);
        }
    }

}
