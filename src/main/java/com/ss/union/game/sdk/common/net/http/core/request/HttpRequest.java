/*
 * Builds a form-encoded POST, sends it on HttpClient's executor and hands the result to a callback
 * on the main looper. execute adds device_id; send then encodes the params in insertion order,
 * posts with 10-second timeouts and parses the body as JSON. A non-200 status or any exception
 * gives a response with no data and a nonzero error code. Otherwise the JSON's code picks
 * onSuccess for 0 and onError for anything else.
 */
package com.ss.union.game.sdk.common.net.http.core.request;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.core.response.HttpResponse;
import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form POST to the SDK's server. Every request carries the device id. The answer is JSON with
 * code (0 for success), message, data and server_time.
 */
public class HttpRequest {
    private final String url;
    /**
     * Insertion order sets the body's order; adding an existing key replaces its value in its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest addParam(String key, String value) {
        // null values become empty strings, so URLEncoder never receives null.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public void execute(final HttpCallback<JSONObject, HttpRequest> callback) {
        // Added at send time; a repeated execute overwrites the same key instead of adding a
        // second one.
        addParam("device_id", AppLogManager.getInstance().getDeviceId());
        // Bound to the main looper whatever thread calls execute, so callbacks always run on the
        // UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        HttpClient.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse<JSONObject, HttpRequest> response = send();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 answer whose code is not 0 goes to onError, and data still holds
                        // the whole JSON.
                        if (response.getErrorCode() == 0) {
                            callback.onSuccess(HttpRequest.this, response);
                        } else {
                            callback.onError(HttpRequest.this, response);
                        }
                    }
                });
            }
        });
    }

    private HttpResponse<JSONObject, HttpRequest> send() {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // The HTTP status becomes the error code, e.g. 502 gives errorCode 502 and the
                // message "http status 502".
                return new HttpResponse<>(null, 0, status, "http status " + status);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, and the loop stops on any value not above 0.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            // A missing code gives -1, so such an answer counts as an error; a missing server_time
            // gives 0.
            return new HttpResponse<>(json, json.optLong("server_time"), json.optInt("code", -1), json.optString("message"));
        } catch (Exception e) {
            // A malformed URL, a timeout, an I/O failure or unparsable JSON all end here with code
            // -1 and the exception text as the message.
            return new HttpResponse<>(null, 0, -1, e.toString());
        }
    }
}
