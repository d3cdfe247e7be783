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
}
