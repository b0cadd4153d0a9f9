/*
 * Moves one message between Android components as a Parcelable and orders messages by timestamp.
 * The Parcel constructor reads the fields in the order writeToParcel writes them, with the two
 * flags as single bytes. The timestamp has a setter but no getter; inside this class only
 * compareTo and writeToParcel read it.
 */
package com.bellelor.pizzahut.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push message of the inbox (kept in prefs as Gson JSON by PushManager): its id, text, the URL
 * it opens, when it was sent, and whether it was read or removed. Newest first when sorted.
 */
public class PushMessage implements Parcelable, Comparable<PushMessage> {
    private String id;
    private String url;
    private String message;
    private long timestamp;
    private boolean read;
    private boolean removed;

    public PushMessage() {
    }

    protected PushMessage(Parcel in) {
        // Reads are positional: a field added to writeToParcel must be read at the same position
        // here, or every later value shifts.
        id = in.readString();
        url = in.readString();
        message = in.readString();
        timestamp = in.readLong();
        // Written as 1 or 0; any nonzero byte reads back as true.
        read = in.readByte() != 0;
        removed = in.readByte() != 0;
    }

    /**
     * Parcel looks up this public static CREATOR field by name to rebuild instances and arrays.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(message);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeByte((byte) (removed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(PushMessage other) {
        // Arguments are swapped to sort newest first: timestamps 200 and 100 put 200 ahead;
        // Long.compare avoids the overflow a subtraction could hit.
        return Long.compare(other.timestamp, timestamp);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
