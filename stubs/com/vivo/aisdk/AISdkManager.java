package com.vivo.aisdk;

import com.vivo.aisdk.awareness.AwarenessFrame;

/**
 * Stand-in for the vendor AI SDK's entry point (outside code; the AI services are not rebuilt).
 */
public class AISdkManager {

    /**
     * The awareness (app prediction) frame. This device has no awareness service, so its frame
     * answers every request as unavailable.
     */
    public static Object useAwareness() {
        return new AwarenessFrame();
    }

    /**
     * Collects the app's credentials for the AI engine. This device has no AI engine, so init()
     * answers the callback with 503 and the settings are only kept.
     */
    public static class Builder {
        private android.content.Context context;
        private AISdkApiCallback callback;
        private String userId;
        private String appId;
        private String appKey;

        public Builder context(android.content.Context context) {
            this.context = context;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder callback(AISdkApiCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder application(android.app.Application application) {
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder stat(boolean stat) {
            return this;
        }

        public Builder apiStatEnable(boolean enable) {
            return this;
        }

        public void init() {
            if (callback != null) {
                com.vivo.aisdk.model.ApiStat stat = new com.vivo.aisdk.model.ApiStat();
                stat.startTime = System.currentTimeMillis();
                callback.onAiResult(503, "no AI engine on this device", 0, stat, new Object[0]);
            }
        }
    }
}
