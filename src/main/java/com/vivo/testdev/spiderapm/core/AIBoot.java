/*
 * Singleton reached through getInstance. The nested holder builds it on the first call, and start
 * and stop do nothing.
 */
package com.vivo.testdev.spiderapm.core;

public class AIBoot {

    private static class AIBootHolder {
        private static final AIBoot INSTANCE = new AIBoot();
    }

    private AIBoot() {

    }

    public static AIBoot getInstance() {
        return AIBootHolder.INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }
}
