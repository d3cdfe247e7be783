package com.vivo.puresearch.client.utils;

/**
 * The name some callers use for the application and its context (AppContextHolder).
 */
public class AppContextProvider extends AppContextHolder {
}
