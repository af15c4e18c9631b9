/*
 * Runs Douyin authorization for an activity and passes the outcome to an AuthCallback: the auth
 * code on success, or the error code and message on failure. One shared instance serves all calls.
 */
package com.ss.union.game.sdk.core.base.account.auth;

import android.app.Activity;

import com.douyin.auth.DouyinAuthorizer;

/**
 * The Douyin authorisation behind Douyin login.
 */
public class AuthManager {
    private static final AuthManager instance = new AuthManager();

    public static AuthManager getInstance() {
        return instance;
    }

    public void authorize(Activity activity, final AuthCallback callback) {
        DouyinAuthorizer.authorize(activity, new DouyinAuthorizer.Callback() {
            @Override
            public void onAuthorized(String authCode) {
                callback.onSuccess(authCode);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public interface AuthCallback {
        void onSuccess(String authCode);

        void onFail(int code, String message);
    }
}
