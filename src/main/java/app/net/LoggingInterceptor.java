/*
 * Measures and logs each request passing through the interceptor chain, writing one debug line
 * before handing the request on and one after the response returns.
 */
package app.net;

import android.os.SystemClock;

import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.IOException;

/**
 * Logs each request's method and url, then the answer's code and the time it took.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // elapsedRealtime is monotonic, so wall-clock changes during the call do not skew the
        // duration.
        long start = SystemClock.elapsedRealtime();
        PureSearchLog.logDebug("LoggingInterceptor", "request " + request.method() + " " + request.url());
        // If proceed throws, the exception propagates and no response line is logged.
        Response response = chain.proceed(request);
        PureSearchLog.logDebug("LoggingInterceptor", "response " + response.code() + " " + request.url()
                + " in " + (SystemClock.elapsedRealtime() - start) + "ms");
        return response;
    }
}
