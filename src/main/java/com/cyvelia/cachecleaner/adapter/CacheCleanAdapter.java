/*
 * Lists apps with their cache size, one row per AppDetails showing its icon, name and total cache
 * size. The class is abstract but declares no abstract methods, so callers use a subclass.
 * onCreateViewHolder inflates item_cache_clean, and onBindViewHolder delegates to bindAppDetails.
 * That method fetches an app's icon from PackageManager only when none is stored yet and saves it
 * on the AppDetails, so later binds of the same item skip the lookup.
 */
package com.cyvelia.cachecleaner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.datalayers.model.AppDetails;
import com.cyvelia.cachecleaner.utils.AppUtils;

import java.util.List;

public abstract class CacheCleanAdapter extends RecyclerView.Adapter {

    private List<AppDetails> appDetails;
    private Context context;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindAppDetails((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public CacheCleanAdapter(List<AppDetails> appDetails, Context context) {
        this.appDetails = appDetails;
        this.context = context;
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the row's root element have no parent to
        // resolve against when inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cache_clean, null);
        return new ViewHolder(view);
    }

    public void bindAppDetails(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        AppDetails details = appDetails.get(position);
        // On NameNotFoundException the icon stays null, so the lookup is tried again on the next
        // bind of this item.
        if (details.getAppIcon() == null) {
            try {
                Drawable icon = context.getPackageManager().getApplicationIcon(details.getPackageName());
                details.setAppIcon(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        Glide.with(context).load(details.getAppIcon()).into(holder.ivImage);
        holder.tvFileName.setText(details.getAppName());
        // Internal and external cache are summed before formatting, e.g. 1,048,576 + 524,288 =
        // 1,572,864 bytes; the displayed text comes from AppUtils.formatBytes.
        long totalSize = details.getCacheSize() + details.getExternalCacheSize();
        holder.tvSize.setText(AppUtils.formatBytes(totalSize));
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because there is no null check
        // here.
        return appDetails.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;
        @BindView(R.id.tvFileName)
        AppCompatTextView tvFileName;
        @BindView(R.id.tvSize)
        AppCompatTextView tvSize;
        @BindView(R.id.llMain)
        RelativeLayout llMain;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
