package com.vivo.puresearch.client.utils;

/**
 * The name some callers use for ImageLoader's icon downloads.
 */
public class DownloadIconUtils extends ImageLoader {

    public interface IconCallback extends ImageLoadCallback {
    }
}
