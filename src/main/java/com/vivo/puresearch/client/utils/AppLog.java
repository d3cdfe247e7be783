package com.vivo.puresearch.client.utils;

/**
 * The name some callers use for the app's log (PureSearchLog).
 */
public class AppLog extends PureSearchLog {
}
