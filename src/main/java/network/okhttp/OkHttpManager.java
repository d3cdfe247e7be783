/*
 * Builds and shares the HTTP clients and offers three ways to send a request. send runs
 * synchronously on one of two short-timeout clients, which differ only in a logging interceptor.
 * enqueue and execute use a client with a disk cache plus header and signature interceptors, and
 * that client needs an application context. All clients live in a lazily loaded holder, and the
 * cache client is built again on demand if the context was missing at first load. enqueue and
 * execute return null instead of failing when no context is available.
 */
package network.okhttp;

import android.content.Context;

import app.net.HeaderInterceptor;
import app.net.LoggingInterceptor;
import app.net.SignatureInterceptor;

import com.vivo.network.okhttp3.Cache;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;
import com.vivo.network.okhttp3.vivo.utils.CustomParameters;
import com.vivo.puresearch.client.utils.AppContextHolder;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OkHttpManager {

    /**
     * The clients are built once, on the first use of ClientHolder. cacheClient is not final
     * because it is null when no context exists at that point, and enqueue/execute retry building
     * it later.
     */
    private static final class ClientHolder {
        /**
         * The holder's fields are initialized together the first time any of them is read.
         */
        static final OkHttpClient interceptedClient = createPlainClient(true);
        static final OkHttpClient plainClient = createPlainClient(false);
        /**
         * Not final because enqueue and execute replace it once a context exists.
         */
        static OkHttpClient cacheClient = createCacheClient();
    }

    public static OkHttpClient createPlainClient(boolean needInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        List<Protocol> list = new ArrayList<>();
        list.add(Protocol.HTTP_1_1);
        list.add(Protocol.HTTP_2);
        // Redirect responses are returned to the caller instead of being followed.
        builder.followRedirects(false);
        // Connect and read each give up after 5 seconds; HTTP/2 is offered alongside HTTP/1.1.
        builder.connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).protocols(list);
        if(needInterceptor){
            builder.addInterceptor(new LoggingInterceptor());
        }
        return builder.build();
    }

    public static OkHttpClient createCacheClient(){
        Context context = AppContextHolder.getContext();
        // Without a context there is no cache directory, so null tells the caller to try again
        // later.
        if(context == null)
            return null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The cache lives in the okcache folder under the app cache directory and is capped at 100
        // * 1024 * 1024 = 104,857,600 bytes.
        File file = new File(context.getCacheDir(), "okcache");
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(new Cache(file, 100 * 1024 * 1024));//100M
        // Interceptors run in the order added, so headers are set before the signature interceptor
        // sees the request.
        builder.addInterceptor(new HeaderInterceptor(2));
        builder.addInterceptor(new SignatureInterceptor());
        builder.applicationContext(AppContextHolder.getContext());
        return builder.build();
    }

    public static CustomParameters createParameters() {
        CustomParameters parameters = new CustomParameters();
        // A new parameter object is built for each call, each with HTTP DNS turned on.
        parameters.setHttpDnsEnable(true);
        return parameters;
    }

    public static DataReceivedCallback createDataCallback() {
        return new DataReceivedCallback() {
            @Override
            public void onReportData(Response response, JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        PureSearchLog.logDebug("OKHttpManager", "ok httpmanager DataReceivedCallback jsonObject : " + jsonObject.toString());
                        // Logs the response code and message, plus the dns_strategy value or -1
                        // when the report has no such key. A non-integer value makes getInt throw,
                        // and the catch below logs that.
                        PureSearchLog.logDebug("OKHttpManager", "ok httpmanager DataReceivedCallback " + (response == null ? "" : response.code()) + " " + (response == null ? "" : response.message()) + " " + (jsonObject.has("dns_strategy") ? jsonObject.getInt("dns_strategy") : -1));
                    }
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("OKHttpManager", "getDataRecivedCallback", e);
                }
            }
        };
    }

    /**
     * Blocking call. The response is returned whatever its status code, and the caller must close
     * it.
     */
    public static Response send(Request request, boolean needInterceptor) {
        return (needInterceptor ? ClientHolder.interceptedClient : ClientHolder.plainClient)
                .newCall(request, createDataCallback(), createParameters()).execute(false);
    }

    public static Call enqueue(Request request, Callback callback) {
        // The first check avoids building without a context; the second covers createCacheClient
        // returning null anyway.
        if (ClientHolder.cacheClient == null) {
            if (AppContextHolder.getContext() == null) {
                // When null is returned, no call is made and the callback is never invoked, so
                // callers must handle a null return.
                return null;
            }
            ClientHolder.cacheClient = createCacheClient();
        }
        if (ClientHolder.cacheClient == null) {
            return null;
        }
        Call call = ClientHolder.cacheClient.newCall(request, createDataCallback(), createParameters());
        call.enqueue(callback, false);
        return call;
    }

    public static Response execute(Request request) throws IOException {
        if (ClientHolder.cacheClient == null) {
            if (AppContextHolder.getContext() == null) {
                return null;
            }
            ClientHolder.cacheClient = createCacheClient();
        }
        if (ClientHolder.cacheClient == null) {
            return null;
        }
        // Unlike enqueue, this call passes no data callback and no custom parameters.
        Response response = ClientHolder.cacheClient.newCall(request).execute();
        // isSuccessful means a 2xx code. Any other response is closed here and surfaced as an
        // IOException, so only a successful response reaches the caller, who must close it.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        return response;
    }
}
