/*
 * Shows captured notifications in a RecyclerView, one row per NotificationModel with the source
 * app's icon and name, a title-colon-message line and the time it was received. onCreateViewHolder
 * inflates item_notifications into a ViewHolder whose views ButterKnife binds. onBindViewHolder
 * hands off to bindNotification, which fills the row and attaches a click handler that reports the
 * position and model to the NotificationClickListener given at construction. The list reference is
 * shared with the caller: setNotifications swaps it and redraws every row, and getNotifications
 * returns that same object.
 */
package com.cyvelia.cachecleaner.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.datalayers.model.NotificationModel;
import com.cyvelia.cachecleaner.utils.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AllNotificationAdapter extends RecyclerView.Adapter {

    /**
     * The constructor overwrites this empty list with its argument, which may be null;
     * bindNotification and getItemCount both treat null as an empty list.
     */
    private ArrayList<NotificationModel> notifications = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private NotificationClickListener listener;

    public AllNotificationAdapter(Context context, ArrayList<NotificationModel> notifications, NotificationClickListener listener) {
        this.context = context;
        this.notifications = notifications;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindNotification((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params for the row's root.
        View view = inflater.inflate(R.layout.item_notifications, parent, false);
        return new ViewHolder(view);
    }

    public void bindNotification(ViewHolder holder, final int position) {
        // A null list or an out-of-range position leaves the holder untouched, so the row keeps
        // whatever it showed before.
        if (notifications != null && position >= 0 && position < notifications.size()) {
            holder.notification = notifications.get(position);
            holder.tvNotificationTitle.setText(holder.notification.getApp_name());
            String title = holder.notification.getTitle();
            String message = holder.notification.getMessage();

            // If the package is no longer installed, the row shows the system's default icon
            // instead of the icon from its last bind.
            try {
                Drawable icon = context.getPackageManager().getApplicationIcon(holder.notification.getPackage_name());
                holder.ivFileIcon.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.ivFileIcon.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
            }

            // Null or empty parts become "" so concat never receives null; e.g. title null and
            // message "Hi" give the R.string.colon text followed by "Hi".
            if(TextUtils.isEmpty(title)){
                title = "";
            }
            if(TextUtils.isEmpty(message)){
                message = "";
            }
            String finalDisplayMessage = title.concat(context.getString(R.string.colon)).concat(message);

            Spannable finalSpannable = new SpannableStringBuilder(finalDisplayMessage);
            holder.tvNotificationMessage.setText(finalSpannable);
            //formatting date and time
            Date date=new Date(holder.notification.getReceived_time());
            String formattedDate =new SimpleDateFormat(AppConfig.dateFormat).format(date);
            holder.tvDateAndTime.setText(formattedDate);
            // The lambda captures the position at bind time, so if rows shift without a rebind,
            // the click reports that old position with the holder's current model.
            holder.rootView.setOnClickListener(v -> onItemClick(position, holder, v));
        }
    }

    private void onItemClick(int position, ViewHolder holder, View v) {
        // The listener passed to the constructor must be non-null, since it is called here without
        // a check.
        listener.onNotificationClick(position, holder.notification);
    }

    @Override
    public int getItemCount() {
        return (notifications == null) ? 0 : notifications.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivFileIcon)
        AppCompatImageView ivFileIcon;
        @BindView(R.id.tvNotificationTitle)
        AppCompatTextView tvNotificationTitle;
        @BindView(R.id.tvNotificationMessage)
        AppCompatTextView tvNotificationMessage;
        @BindView(R.id.tvDateAndTime)
        AppCompatTextView tvDateAndTime;

        private final View rootView;
        /**
         * Set by bindNotification and read by onItemClick; it stays null until the first in-range
         * bind.
         */
        private NotificationModel notification;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }

    }

    public void setNotifications(ArrayList<NotificationModel> notifications) {
        this.notifications = notifications;
        // notifyDataSetChanged redraws every row because no per-item difference is computed.
        notifyDataSetChanged();
    }

    public ArrayList<NotificationModel> getNotifications() {
        return notifications;
    }

    public interface NotificationClickListener {
        void onNotificationClick(int position, NotificationModel notification);
    }
}
