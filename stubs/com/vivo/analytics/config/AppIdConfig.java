package com.vivo.analytics.config;

/**
 * Stand-in for the vendor analytics SDK, whose collection server cannot be had here: events
 * handed to VivoTracker are written to the log (tag "VivoTracker") instead of being uploaded.
 */
public class AppIdConfig {

    public static class Builder {
        public Builder setIdentifiers(int identifiers) {
            return this;
        }

        public Builder setTraceDelayUrl(String url) {
            return this;
        }

        public Builder setTraceImdUrl(String url) {
            return this;
        }

        public Builder setSingleDelayUrl(String url) {
            return this;
        }

        public Builder setSingleImdUrl(String url) {
            return this;
        }

        public AppIdConfig build() {
            return new AppIdConfig();
        }
    }
}
