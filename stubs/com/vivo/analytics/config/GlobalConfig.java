package com.vivo.analytics.config;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public class GlobalConfig {

    public static class Builder {
        public Builder setDefaultIdentifiersEnable(boolean enable) {
            return this;
        }

        public Builder setH5IdentifiersStandardByMainAppId(int identifiers) {
            return this;
        }

        public Builder setReportEnableWhenBatteryCharging(boolean enable) {
            return this;
        }

        public Builder setReportEnableWhenNetworkUnavailable(boolean enable) {
            return this;
        }

        public GlobalConfig build() {
            return new GlobalConfig();
        }
    }
}
