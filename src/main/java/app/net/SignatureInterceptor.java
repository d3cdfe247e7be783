/*
 * OkHttp interceptor that signs non-empty URL-encoded form POST requests. It copies every form
 * field into a map and into a fresh form body, asks Wave for a signature over the request URL and
 * those fields, and appends it as field "s". The rebuilt request keeps the original URL, headers
 * and tag. Every other request passes through unchanged.
 */
package app.net;

import com.vivo.network.okhttp3.FormBody;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.puresearch.client.utils.AppContextHolder;
import com.vivo.security.Wave;

import java.io.IOException;
import java.util.HashMap;

public class SignatureInterceptor implements Interceptor {
    private static String postMethod = "POST";
    private static String formSubtype = "x-www-form-urlencoded";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String url = original.url().toString();

        MediaType mediaType = null;
        if (original.body() != null) {
            mediaType = original.body().contentType();
        }
        // subtype stays null when there is no body or no content type, which then fails the form
        // check below.
        String subtype = (mediaType == null) ? null : mediaType.subtype();

        if (!postMethod.equals(original.method())
                || !formSubtype.equals(subtype)
                || !(original.body() instanceof FormBody)) {
            return chain.proceed(original);
        }

        FormBody originalRequestBody = (FormBody) original.body();
        // An empty form is sent as is, without a signature.
        if (originalRequestBody.size() == 0) {
            return chain.proceed(original);
        }

        // With duplicate field names the map keeps only the last value, while the rebuilt body
        // keeps every pair in order.
        HashMap<String, String> postParams = new HashMap<String, String>();
        FormBody.Builder newFormBuilder = new FormBody.Builder();
        for (int i = 0; i < originalRequestBody.size(); i++) {
            String key = originalRequestBody.name(i);
            String value = originalRequestBody.value(i);
            postParams.put(key, value);
            newFormBuilder.add(key, value);
        }

        String sign = Wave.getValueForPostRequest(AppContextHolder.getContext(), url, postParams);
        // Added after all original fields, so the signature is the last pair in the body.
        newFormBuilder.add("s", sign);

        Request request = new Request.Builder()
                .url(original.url().toString())
                .headers(original.headers())
                .post(newFormBuilder.build())
                .tag(original.tag())
                .build();

        return chain.proceed(request);

    }


}
