package com.vivo.puresearch.client.utils;

/**
 * The name some callers use for the exception reports (PureSearchCommonUtils).
 */
public class ErrorReporter extends PureSearchCommonUtils {
}
