package app.process;

import android.os.Parcel;

/**
 * The one place that says how a string crosses Binder in the process-service records and the
 * observer: as Parcel's own string (null allowed), so that what MiscObserverProxy writes with
 * writeString, MiscObserverStub reads back here.
 */
public final class ParcelStringReader {
    private ParcelStringReader() {
    }

    public static String readString(Parcel parcel) {
        return parcel.readString();
    }

    public static void writeString(Parcel parcel, String value) {
        parcel.writeString(value);
    }
}
