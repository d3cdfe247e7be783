package com.vivo.network.okhttp3;

import android.content.Context;

import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;
import com.vivo.network.okhttp3.vivo.utils.CustomParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the vendor network SDK, an OkHttp fork under its own package; it hands the work
 * on to OkHttp 3.12.
 */
public class OkHttpClient {
    final okhttp3.OkHttpClient client;

    OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request), null);
    }

    /**
     * The monitor callback hears of each finished exchange. The parameters' HTTP DNS has no
     * counterpart in OkHttp and is left to the system's resolver.
     */
    public Call newCall(Request request, DataReceivedCallback callback, CustomParameters parameters) {
        return new Call(client.newCall(request.request), callback);
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public Builder followRedirects(boolean follow) {
            builder.followRedirects(follow);
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder protocols(List<Protocol> protocols) {
            List<okhttp3.Protocol> list = new ArrayList<>();
            for (Protocol protocol : protocols) {
                list.add(okhttp3.Protocol.valueOf(protocol.name()));
            }
            builder.protocols(list);
            return this;
        }

        public Builder cache(Cache cache) {
            builder.cache(cache.cache);
            return this;
        }

        public Builder addInterceptor(final Interceptor interceptor) {
            builder.addInterceptor(chain -> interceptor.intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return new Request(chain.request());
                }

                @Override
                public Response proceed(Request request) throws java.io.IOException {
                    return new Response(chain.proceed(request.request));
                }
            }).response);
            return this;
        }

        /**
         * The SDK reads its network monitor settings from the context; OkHttp needs none.
         */
        public Builder applicationContext(Context context) {
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
