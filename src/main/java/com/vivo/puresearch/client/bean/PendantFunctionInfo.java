/*
 * Carries a function id and type, which Gson fills from the "id" and "type" keys; Android
 * components pass it between them as a Parcelable.
 */
package com.vivo.puresearch.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PendantFunctionInfo implements Parcelable {
    @SerializedName("id")
    private long mId;
    @SerializedName("type")
    private int mType;

    /**
     * Reads the long id and then the int type, the same order writeToParcel writes them; changing
     * one order without the other would misread the parcel.
     */
    protected PendantFunctionInfo(Parcel in) {
        this.mId = in.readLong();
        this.mType = in.readInt();
    }

    public long getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a parcel, so it must
     * stay public, static and named CREATOR.
     */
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

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "PendantFunctionInfo{" + "mId='" + mId + '\'' + ", mType='" + mType + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mType);
    }
}
