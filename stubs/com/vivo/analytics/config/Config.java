package com.vivo.analytics.config;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public class Config {

    public static class Builder {
        public Builder setReportEnableWhenNetWorkChange(boolean enable) {
            return this;
        }

        public Builder setIdTransformEnable(boolean enable) {
            return this;
        }

        public Builder setIdentifiers(int identifiers) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
