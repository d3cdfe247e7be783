package com.vivo.ic.dm.impl;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.network.IHttpDownload;

/**
 * Stand-in for the download library's listener (outside SDK). The stand-in manager calls
 * onBeforeRequest, onAfterRequest, onBeforeDownload, onDownloadStatusChanged and then
 * onDownloadSucceed or onDownloadFailed.
 */
public interface DownloadLifeListener {
    void onAfterRequest(DownloadInfo downloadInfo);

    void onBeforeDownload(DownloadInfo downloadInfo);

    void onBeforeRequest(DownloadInfo downloadInfo);

    void onDownloadFailed(DownloadInfo downloadInfo, int status);

    void onDownloadPaused(DownloadInfo downloadInfo, int status);

    void onDownloadPausedByNetChange(long[] ids);

    void onDownloadSizeChange(DownloadInfo downloadInfo, long current, long total, long speed);

    void onDownloadSpeedChange(DownloadInfo downloadInfo, long speed);

    void onDownloadStartByNetChange(long[] ids);

    void onDownloadStatusChanged(DownloadInfo downloadInfo, int status);

    void onDownloadSucceed(DownloadInfo downloadInfo, int status);

    void onRequestFailed(DownloadInfo downloadInfo, IHttpDownload httpDownload);
}
