package com.vivo.puresearch.launcher.presenter;

/**
 * Marks a presenter that handles the launcher's state codes itself, so the shared handling in
 * BasePureSearchPresenter.onWidgetStateChange leaves it alone.
 */
public interface IndependentStatePresenter {
}
