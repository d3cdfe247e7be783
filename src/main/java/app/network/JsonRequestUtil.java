/*
 * Sends a JSON string as a UTF-8 POST body through OkHttpManager.execute and returns the raw
 * Response.
 */
package app.network;

import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;

import java.io.IOException;

import network.okhttp.OkHttpManager;

public class JsonRequestUtil {
    public static Response postJson(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The Response is returned unclosed, so the caller must read it and close it. IOException
        // is left for the caller to handle.
        Response response = OkHttpManager.execute(request);
        return response;
    }
}
