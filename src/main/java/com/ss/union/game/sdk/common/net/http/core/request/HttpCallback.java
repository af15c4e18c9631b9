package com.ss.union.game.sdk.common.net.http.core.request;

import com.ss.union.game.sdk.common.net.http.core.response.HttpResponse;

/**
 * Result of a request, on the main looper.
 */
public abstract class HttpCallback<T, R> {

    public void onSuccess(R request, HttpResponse<T, R> response) {
    }

    public void onError(R request, HttpResponse<T, R> response) {
    }
}
