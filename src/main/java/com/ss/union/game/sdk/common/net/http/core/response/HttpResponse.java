package com.ss.union.game.sdk.common.net.http.core.response;

/**
 * data is the whole answer; serverTime its server_time in seconds. A network error or a non-zero
 * code gives the error code and message.
 */
public class HttpResponse<T, R> {
    public T data;
    public long serverTime;
    private final int errorCode;
    private final String errorMessage;

    public HttpResponse(T data, long serverTime, int errorCode, String errorMessage) {
        this.data = data;
        this.serverTime = serverTime;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
