/*
 * Packages a speed-up request so it can cross processes as a Parcelable: who asked, which kinds of
 * tasks and apps to include, exclusions, a reason, extras and an observer for the result. The
 * public constructor builds the record on the sending side. On the receiving side CREATOR calls
 * the Parcel constructor, which delegates to readFromParcel. writeToParcel and readFromParcel walk
 * the same eleven fields in the same order, so the two must change together.
 */
package com.sp.sdk.speedup;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.sp.sdk.SpCallerRecord;

import java.util.Arrays;

import ipc.misc.MiscObserver;
import ipc.misc.MiscObserverStub;

public class SpeedUpRequestRecord implements Parcelable {
    public SpCallerRecord caller;
    public boolean needRemoveTask;
    public boolean includeLockedTasks;
    public boolean includeVisibleApps;
    public boolean includePerceptibleApps;
    public boolean showResult;
    public int[] excludedUserId;
    public String[] excludedPkgNames;
    public String reason;
    public Bundle extras;
    /**
     * Only the observer's Binder is written; readFromParcel rebuilds an interface from that Binder
     * with MiscObserverStub.asInterface.
     */
    public MiscObserver callback;

    public SpeedUpRequestRecord(
            int pid,
            int uid,
            String pkg,
            boolean needRemoveTask,
            boolean includeLockedTasks,
            boolean includeVisibleApps,
            boolean includePerceptibleApps,
            boolean showResult,
            int[] excludedUserId,
            String[] excludedPkgNames,
            String reason,
            Bundle extras,
            MiscObserver callback
    ) {
        // pid, uid and pkg are not kept as separate fields; they are wrapped into one
        // SpCallerRecord, which is what gets parcelled.
        this.caller = new SpCallerRecord(pid, uid, pkg);
        this.needRemoveTask = needRemoveTask;
        this.includeLockedTasks = includeLockedTasks;
        this.includeVisibleApps = includeVisibleApps;
        this.includePerceptibleApps = includePerceptibleApps;
        this.showResult = showResult;
        // The arrays and extras are stored by reference, so the caller's later changes show up in
        // this record until it is written.
        this.excludedUserId = excludedUserId;
        this.excludedPkgNames = excludedPkgNames;
        this.reason = reason;
        this.extras = extras;
        this.callback = callback;
    }

    private void readFromParcel(Parcel parcel) {
        this.caller = parcel.readTypedObject(SpCallerRecord.CREATOR);
        // Booleans travel as ints, and only exactly 1 reads back as true, so any other value
        // becomes false. Example: writeToParcel writes true as 1, which reads back true, and false
        // as 0, which reads back false.
        this.needRemoveTask = parcel.readInt() == 1;
        this.includeLockedTasks = parcel.readInt() == 1;
        this.includeVisibleApps = parcel.readInt() == 1;
        this.includePerceptibleApps = parcel.readInt() == 1;
        this.showResult = parcel.readInt() == 1;
        // createIntArray and createStringArray return null when a null array was written, so null
        // exclusion lists survive the round trip.
        this.excludedUserId = parcel.createIntArray();
        this.excludedPkgNames = parcel.createStringArray();
        // Uses the same Parcel string pair as writeToParcel so that both sides agree on how
        // the string is encoded.
        this.reason = parcel.readString();
        this.extras = parcel.readBundle();
        // The Binder is the last item in the stream and must stay last unless writeToParcel moves
        // it too.
        this.callback = MiscObserverStub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null", but caller must be non-null or this
        // throws.
        return "caller:[" + caller.toString() + "]" +
                ", needRemoveTask: " + needRemoveTask +
                ", includeLockedTasks: " + includeLockedTasks +
                ", includeVisibleApps: " + includeVisibleApps +
                ", includePerceptibleApps: " + includePerceptibleApps +
                ", showResult: " + showResult +
                ", excludedUserId: " + Arrays.toString(excludedUserId) +
                ", excludedPkgNames: " + Arrays.toString(excludedPkgNames) +
                ", reason: " + reason +
                ", extras: " + (extras != null ? extras.toString() : "null") +
                ", callback: " + callback;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedObject(caller, i);
        parcel.writeInt(needRemoveTask ? 1 : 0);
        parcel.writeInt(includeLockedTasks ? 1 : 0);
        parcel.writeInt(includeVisibleApps ? 1 : 0);
        parcel.writeInt(includePerceptibleApps ? 1 : 0);
        parcel.writeInt(showResult ? 1 : 0);
        parcel.writeIntArray(excludedUserId);
        parcel.writeStringArray(excludedPkgNames);
        parcel.writeString(reason);
        parcel.writeBundle(extras);
        // A null callback still writes a null Binder, so the reader finds an entry at this
        // position.
        IInterface observer = callback;
        parcel.writeStrongBinder(observer != null ? observer.asBinder() : null);
    }

    public static final Creator<SpeedUpRequestRecord> CREATOR = new Creator<SpeedUpRequestRecord>() {
        @Override
        public SpeedUpRequestRecord createFromParcel(Parcel parcel) {
            return new SpeedUpRequestRecord(parcel);
        }

        @Override
        public SpeedUpRequestRecord[] newArray(int i) {
            return new SpeedUpRequestRecord[i];
        }
    };

    protected SpeedUpRequestRecord(Parcel parcel) {
        readFromParcel(parcel);
    }
}
