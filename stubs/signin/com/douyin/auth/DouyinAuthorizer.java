// Stand-in for the Douyin authorisation, a sign-in service that can't be had here: every request
// is granted on the main looper with a fresh authorisation code.
package com.douyin.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class DouyinAuthorizer {

    public static void authorize(Activity activity, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuthorized("dy_" + UUID.randomUUID()));
    }

    public interface Callback {
        void onAuthorized(String authCode);

        void onError(int code, String message);
    }
}
