package com.vivo.ic.dm;

import android.database.Cursor;

/**
 * Stand-in for one download record of the download library (outside SDK).
 */
public class DownloadInfo {
    private final long id;
    private final String uri;
    private final String fileName;
    private final int status;
    private final String appExtraTwo;
    private final String appExtraThree;

    DownloadInfo(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        fileName = cursor.getString(cursor.getColumnIndexOrThrow("hint"));
        status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        appExtraTwo = cursor.getString(cursor.getColumnIndexOrThrow("extra_two"));
        appExtraThree = cursor.getString(cursor.getColumnIndexOrThrow("extra_three"));
    }

    public long getId() {
        return id;
    }

    String getUri() {
        return uri;
    }

    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public String getAppExtraTwo() {
        return appExtraTwo;
    }

    public String getAppExtraThree() {
        return appExtraThree;
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", status=" + status + ", uri=" + uri + ", fileName=" + fileName + "}";
    }
}
