/*
 * Holds the fields of one stored notification and can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the seven fields in one fixed order.
 * CREATOR rebuilds instances through that constructor. sortByTime is a shared comparator that
 * orders instances by received time.
 */
package com.cyvelia.cachecleaner.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class NotificationModel implements Parcelable {

    private long _id;
    private String app_name;
    private String package_name;
    private String title;
    private String message;
    private long received_time;
    private boolean isRead;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getReceived_time() {
        return received_time;
    }

    public void setReceived_time(long received_time) {
        this.received_time = received_time;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; a Parcel
        // carries no field names, so swapping two writes shifts every later value.
        dest.writeLong(this._id);
        dest.writeString(this.app_name);
        dest.writeString(this.package_name);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeLong(this.received_time);
        // The boolean is written as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
    }

    public NotificationModel() {
    }

    protected NotificationModel(Parcel in) {
        this._id = in.readLong();
        this.app_name = in.readString();
        this.package_name = in.readString();
        this.title = in.readString();
        this.message = in.readString();
        this.received_time = in.readLong();
        // Any nonzero byte reads back as true, which mirrors the 1 or 0 written in writeToParcel.
        this.isRead = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NotificationModel> CREATOR = new Parcelable.Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new NotificationModel(source);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    /**
     * Compares the decimal text of received_time in reverse, so the larger value sorts first when
     * both numbers have the same digit count; for example, 1699 and 1700 put "1700" before "1699".
     */
    public static Comparator<NotificationModel> sortByTime = (o1, o2) -> {

        String time1 = String.valueOf(o1.getReceived_time());
        String time2 = String.valueOf(o2.getReceived_time());

        return time2.compareTo(time1);
    };
}
