/*
 * Chooses between two filter lists for the launcher presenter chain, based on the foreground flag
 * stored in the bundle by an earlier step such as LauncherStateGetFilter.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;
import app.filter.base.MutexFilter;

import java.util.List;

public class ActiveMuterFilters extends MutexFilter<BaseViewPresenter> {
    public ActiveMuterFilters(List<Filter<BaseViewPresenter>> pathA, List<Filter<BaseViewPresenter>> pathB) {
        super(pathA, pathB);
    }

    @Override
    protected boolean preferPathA(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        // A null bundle gives false, so path A is not preferred. A bundle without the key gives
        // true, because the default is true. Example: a stored false also leaves path A
        // unpreferred.
        boolean isLauncherForeground = bundle != null && bundle.getBoolean("launcher_is_foreground", true);
        PureSearchLog.logDebug(chain.getTag(), "ActiveMuterFilters isLauncherForeground:" + isLauncherForeground);
        return isLauncherForeground;
    }
}
