/*
 * Parcelable holding a caller's pid, uid and package. writeToParcel and the Parcel constructor
 * must keep the same field order (pid, uid, pkg), since the parcel carries no field names; CREATOR
 * rebuilds the record on the receiving side.
 */
package com.sp.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who sends a request to the system's process service: pid, uid and package. The records that
 * carry it (SpeedUpRequestRecord, SpSceneEventRecord) write it first with writeTypedObject.
 */
public class SpCallerRecord implements Parcelable {
    public int pid;
    public int uid;
    public String pkg;

    public SpCallerRecord(int pid, int uid, String pkg) {
        this.pid = pid;
        this.uid = uid;
        this.pkg = pkg;
    }

    /**
     * Reads in the order writeToParcel writes; swapping two reads would silently mix up pid and
     * uid.
     */
    protected SpCallerRecord(Parcel parcel) {
        pid = parcel.readInt();
        uid = parcel.readInt();
        pkg = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(pid);
        parcel.writeInt(uid);
        parcel.writeString(pkg);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public String toString() {
        return "pid: " + pid + ", uid: " + uid + ", pkg: " + pkg;
    }

    public static final Creator<SpCallerRecord> CREATOR = new Creator<SpCallerRecord>() {
        @Override
        public SpCallerRecord createFromParcel(Parcel parcel) {
            return new SpCallerRecord(parcel);
        }

        @Override
        public SpCallerRecord[] newArray(int size) {
            return new SpCallerRecord[size];
        }
    };
}
