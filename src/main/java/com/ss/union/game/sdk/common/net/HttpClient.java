package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.core.request.HttpRequest;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the SDK's server: built here, sent off the main thread, answered on the main looper.
 */
public class HttpClient {
    static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * A path is resolved against the base URL setting; a full URL is taken as it is.
     */
    public static HttpRequest createRequest(String url) {
        return new HttpRequest(url.startsWith("http") ? url : CoreUrls.baseUrl() + url);
    }

    public static void execute(Runnable request) {
        executor.execute(request);
    }
}
