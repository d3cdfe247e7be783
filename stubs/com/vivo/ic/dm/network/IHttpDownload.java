package com.vivo.ic.dm.network;

/**
 * Stand-in for the download library's HTTP connection type (outside SDK); it only names the
 * connection in DownloadLifeListener.onRequestFailed, which the stand-in never calls.
 */
public interface IHttpDownload {
}
