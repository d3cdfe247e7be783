/*
 * Carries a scene event across Binder as a Parcelable: the caller's identity, three integer codes
 * and an optional Bundle. writeToParcel and the Parcel constructor, which is reached through
 * CREATOR, must handle the fields in the same order: caller, major, minor, entry, extra. A field
 * added to one side must be added at the same position on the other, or every later field reads a
 * shifted value.
 */
package com.sp.sdk.scene;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.sp.sdk.SpCallerRecord;

public class SpSceneEventRecord implements Parcelable {
    public SpCallerRecord caller;
    public int major;
    public int minor;
    public int entry;
    public Bundle extra;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if caller is null; only extra is null-guarded.
        return "caller:[" + caller.toString() + "]" +
                ", major: " + major +
                ", minor: " + minor +
                ", entry: " + entry +
                ", extra: " + (extra != null ? extra.toString() : "null");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedObject(caller, 0);
        parcel.writeInt(major);
        parcel.writeInt(minor);
        parcel.writeInt(entry);
        parcel.writeBundle(extra);
    }

    public static final Creator<SpSceneEventRecord> CREATOR = new Creator<SpSceneEventRecord>() {
        @Override
        public SpSceneEventRecord createFromParcel(Parcel parcel) {
            return new SpSceneEventRecord(parcel);
        }

        @Override
        public SpSceneEventRecord[] newArray(int i) {
            return new SpSceneEventRecord[i];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; CREATOR is the only
     * caller shown.
     */
    protected SpSceneEventRecord(Parcel parcel) {
        caller = parcel.readTypedObject(SpCallerRecord.CREATOR);
        major = parcel.readInt();
        minor = parcel.readInt();
        entry = parcel.readInt();
        extra = parcel.readBundle();
    }
}
