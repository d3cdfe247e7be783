package com.vivo.ic.dm;

/**
 * Stand-in for the download library's settings (outside SDK). Only the folder, the number of
 * parallel downloads, the two timeouts and auto start are used; the other setters are accepted and
 * change nothing here.
 */
public class DownloadConfig {
    final String downloadDir;
    final int concurrentNum;
    final int connectTimeoutMs;
    final int readTimeoutMs;
    final boolean autoStartDownload;

    private DownloadConfig(Builder builder) {
        downloadDir = builder.downloadDir;
        concurrentNum = builder.concurrentNum;
        connectTimeoutMs = builder.connectTimeoutMs;
        readTimeoutMs = builder.readTimeoutMs;
        autoStartDownload = builder.autoStartDownload;
    }

    public static class Builder {
        private final String downloadDir;
        private int concurrentNum = 1;
        private int connectTimeoutMs = 20000;
        private int readTimeoutMs = 20000;
        private boolean autoStartDownload = true;

        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setStreamWindowSize(int size) {
            return this;
        }

        public Builder setConcurrentNum(int num) {
            concurrentNum = num;
            return this;
        }

        public Builder setShutDownInMobileNotification(boolean shutDown) {
            return this;
        }

        public Builder setConnectTimeoutMs(int ms) {
            connectTimeoutMs = ms;
            return this;
        }

        public Builder setReadTimeoutMs(int ms) {
            readTimeoutMs = ms;
            return this;
        }

        public Builder setCoreSize(int size) {
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            autoStartDownload = autoStart;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
