package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;

import app.filter.base.Filter;
import app.filter.base.FilterChain;

/**
 * Last filter of a named chain: logs the path the chain took and lets it end.
 */
public class ChainEndFilter extends Filter<BaseViewPresenter> {
    private final String chainName;

    public ChainEndFilter(String chainName) {
        this.chainName = chainName;
    }

    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle extra) {
        PureSearchLog.logDebug(chain.getTag(), chainName + " end, path:" + chain.getRootChain().getPath());
        chain.proceed();
    }
}
