/*
 * Callbacks through which NormalLoginPresenter hands request results to a login screen; every
 * failure callback carries the error code and message. The Douyin pair also returns the
 * AuthManager callback that began the authorization.
 */
package com.ss.union.game.sdk.account.presenter;

import com.ss.union.game.sdk.core.base.account.auth.AuthManager;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface NormalLoginContract {

    interface LoginView {
        /**
         * smsCountForABTest is the send-code answer's sms_count, or 0 when that field is absent.
         */
        void onSendSmsCodeSuccess(String phone, String zone, int smsCountForABTest);

        void onSendSmsCodeFail(int code, String message);

        void onGuestLoginSuccess(User user);

        void onGuestLoginFail(int code, String message);

        void onLoginFinish();

        void onDouYinLoginSuccess(User user, AuthManager.AuthCallback callback);

        void onDouYinLoginFail(int code, String message, AuthManager.AuthCallback callback);

        void onBindSuccess(User user);

        void onBindFail(int code, String message);
    }
}
