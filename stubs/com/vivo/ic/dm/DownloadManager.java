package com.vivo.ic.dm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.ic.dm.impl.DownloadLifeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the download library's manager (outside SDK). Records live in downloads.db in the
 * configured folder, with the columns the caller's ContentValues use. A started record is fetched
 * over HTTP on a worker thread to its "hint" path, and the listeners hear the outcome there.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final List<DownloadLifeListener> listeners = new CopyOnWriteArrayList<>();
    private DownloadConfig config;
    private ExecutorService executor;
    private SQLiteDatabase db;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(DownloadConfig config) {
        this.config = config;
        new File(config.downloadDir).mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(new File(config.downloadDir, "downloads.db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, hint TEXT,"
                + " status INTEGER, visibility INTEGER, allowed_network_types INTEGER, scanned INTEGER,"
                + " total_bytes INTEGER, current_bytes INTEGER, extra_one INTEGER, extra_two TEXT, extra_three TEXT)");
        executor = Executors.newFixedThreadPool(Math.max(1, config.concurrentNum));
    }

    public void addDownloadListener(DownloadLifeListener listener) {
        listeners.add(listener);
    }

    public long start(ContentValues values) {
        values.put("status", Downloads.Impl.STATUS_PENDING);
        long id = db.insert("downloads", null, values);
        if (id > 0 && config.autoStartDownload) {
            submit(id);
        }
        return id;
    }

    public void cancel(long id) {
        db.delete("downloads", "_id = ?", new String[]{String.valueOf(id)});
    }

    public void resume(long id) {
        DownloadInfo info = find(id);
        if (info != null && Downloads.Impl.isStatusPause(info.getStatus())) {
            setStatus(id, Downloads.Impl.STATUS_PENDING, -1);
            submit(id);
        }
    }

    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String orderBy) {
        List<DownloadInfo> infos = new ArrayList<>();
        try (Cursor cursor = db.query("downloads", null, selection, selectionArgs, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                infos.add(new DownloadInfo(cursor));
            }
        }
        return infos;
    }

    private DownloadInfo find(long id) {
        List<DownloadInfo> infos = queryDownloads("_id = ?", new String[]{String.valueOf(id)}, null);
        return infos.isEmpty() ? null : infos.get(0);
    }

    private void setStatus(long id, int status, long bytes) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        if (bytes >= 0) {
            values.put("total_bytes", bytes);
            values.put("current_bytes", bytes);
        }
        db.update("downloads", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    private void submit(final long id) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        });
    }

    private void download(long id) {
        DownloadInfo info = find(id);
        if (info == null) {
            return;
        }
        int status;
        long bytes = -1;
        setStatus(id, Downloads.Impl.STATUS_RUNNING, -1);
        for (DownloadLifeListener listener : listeners) {
            listener.onBeforeRequest(info);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
            connection.setConnectTimeout(config.connectTimeoutMs);
            connection.setReadTimeout(config.readTimeoutMs);
            status = connection.getResponseCode();
            for (DownloadLifeListener listener : listeners) {
                listener.onAfterRequest(info);
            }
            if (Downloads.Impl.isStatusSuccess(status)) {
                File target = new File(info.getFileName());
                target.getParentFile().mkdirs();
                for (DownloadLifeListener listener : listeners) {
                    listener.onBeforeDownload(info);
                }
                bytes = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        bytes += read;
                    }
                }
                status = Downloads.Impl.STATUS_SUCCESS;
            }
            connection.disconnect();
        } catch (Exception e) {
            status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
        }
        setStatus(id, status, bytes);
        info = find(id);
        if (info == null) {
            // cancelled while it ran
            return;
        }
        for (DownloadLifeListener listener : listeners) {
            listener.onDownloadStatusChanged(info, status);
            if (Downloads.Impl.isStatusSuccess(status)) {
                listener.onDownloadSucceed(info, status);
            } else {
                listener.onDownloadFailed(info, status);
            }
        }
    }
}
