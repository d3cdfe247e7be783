package com.vivo.puresearch.client.utils;

/**
 * The name some callers use for the app context and the browser-usage state (PureSearchContext).
 */
public class AppContext extends PureSearchContext {
}
