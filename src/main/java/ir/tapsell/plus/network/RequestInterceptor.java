/*
 * An OkHttp interceptor that rebuilds each outgoing request before passing it down the chain.
 */
package ir.tapsell.plus.network;

import java.io.IOException;

import ir.tapsell.plus.SdkUtils;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the device's user agent with every request.
 */
class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent already set instead of adding a second one, and the
        // agent is read anew for every request.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", SdkUtils.getUserAgent())
                .build());
    }
}
