package app.net;

import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.puresearch.client.utils.AppContextHolder;
import com.vivo.puresearch.client.utils.CommonUtils;

import java.io.IOException;

/**
 * Adds the app's own headers to every request: its package, its version code and the header
 * version the server reads them by.
 */
public class HeaderInterceptor implements Interceptor {
    private final int headerVersion;

    public HeaderInterceptor(int headerVersion) {
        this.headerVersion = headerVersion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request request = original.newBuilder()
                .header("pkgName", AppContextHolder.getContext().getPackageName())
                .header("versionCode", String.valueOf(CommonUtils.getVersionCode(AppContextHolder.getContext())))
                .header("headerVersion", String.valueOf(headerVersion))
                .build();
        return chain.proceed(request);
    }
}
