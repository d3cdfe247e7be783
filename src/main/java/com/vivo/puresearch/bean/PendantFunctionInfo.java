/*
 * Parcelable holder for an id and a type, with Gson key names. Its only declared constructor reads
 * from a Parcel and is reached through CREATOR.
 */
package com.vivo.puresearch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PendantFunctionInfo implements Parcelable {
    @SerializedName("id")
    private long id;

    @SerializedName("type")
    private int type;

    /**
     * Reads a long then an int, the same order writeToParcel writes them; changing one side
     * without the other misreads both fields.
     */
    protected PendantFunctionInfo(Parcel in) {
        id = in.readLong();
        type = in.readInt();
    }

    public static final Creator<PendantFunctionInfo> CREATOR = new Creator<PendantFunctionInfo>() {
        @Override
        public PendantFunctionInfo createFromParcel(Parcel in) {
            return new PendantFunctionInfo(in);
        }

        @Override
        public PendantFunctionInfo[] newArray(int size) {
            return new PendantFunctionInfo[size];
        }
    };

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "PendantFunctionInfo{"
                + "mId='" + id + '\''
                + ", mType='" + type + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
    }
}
