package com.vivo.network.okhttp3;

import android.os.SystemClock;

import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public class Call {
    private final okhttp3.Call call;
    private final DataReceivedCallback monitor;

    Call(okhttp3.Call call, DataReceivedCallback monitor) {
        this.call = call;
        this.monitor = monitor;
    }

    public Response execute() throws IOException {
        long start = SystemClock.elapsedRealtime();
        return report(new Response(call.execute()), start);
    }

    /**
     * The flag picks the SDK's retry on another route, which OkHttp makes by itself.
     */
    public Response execute(boolean retry) {
        try {
            return execute();
        } catch (IOException e) {
            return null;
        }
    }

    public void enqueue(final Callback callback, boolean retry) {
        final long start = SystemClock.elapsedRealtime();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, report(new Response(response), start));
            }
        });
    }

    private Response report(Response response, long start) {
        if (monitor != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("url", response.request().url().toString());
                data.put("code", response.code());
                data.put("duration", SystemClock.elapsedRealtime() - start);
                monitor.onReportData(response, data);
            } catch (Exception ignored) {
                // the monitor must not break the call
            }
        }
        return response;
    }
}
