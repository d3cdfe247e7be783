package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Response;

import org.json.JSONObject;

/**
 * Stand-in for the vendor network SDK's monitor hook: told of each finished exchange with its
 * measured data.
 */
public interface DataReceivedCallback {
    void onReportData(Response response, JSONObject data);
}
