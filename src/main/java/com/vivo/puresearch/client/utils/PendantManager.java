package com.vivo.puresearch.client.utils;

/**
 * Whether the two sides of the search pendant are there: this app shows a pendant widget on the
 * home screen, and the browser declares the pendant version it serves.
 */
public class PendantManager {

    private static class InstanceHolder {
        private static final PendantManager INSTANCE = new PendantManager();
    }

    public static PendantManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PendantManager() {
    }

    public boolean isShowAppSupportPendant() {
        return CommonUtils.isAnyProviderAlive(PureSearchContext.getAppContext());
    }

    public boolean isBrowserSupportPendant() {
        return VersionUtils.getPendantVersionCode(PureSearchContext.getAppContext()) > 0;
    }
}
