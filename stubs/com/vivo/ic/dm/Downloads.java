package com.vivo.ic.dm;

/**
 * Stand-in for the download library's status codes (outside SDK), HTTP-like: 190 pending, 192
 * running, 193 to 196 paused, 2xx done, 4xx and above failed.
 */
public class Downloads {

    public static class Impl {
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        public static boolean isRunning(int status) {
            return status == STATUS_PENDING || status == STATUS_RUNNING;
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusPause(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }
    }
}
