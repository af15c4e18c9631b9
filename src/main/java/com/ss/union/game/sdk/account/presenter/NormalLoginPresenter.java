/*
 * Sends the login screens' requests and reports each answer to the attached view: sending an SMS
 * code, guest login and Douyin login. Every request starts from request(), which adds app_id.
 * HttpRequest then adds device_id and delivers the callbacks on the main looper, so view methods
 * run on the UI thread. view is set by attachView when the screen is created, so these methods
 * only work after that. Douyin login takes two steps: AuthManager authorization yields a code, and
 * the server then exchanges that code for a user.
 */
package com.ss.union.game.sdk.account.presenter;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.core.request.HttpCallback;
import com.ss.union.game.sdk.common.net.http.core.request.HttpRequest;
import com.ss.union.game.sdk.common.net.http.core.response.HttpResponse;
import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.core.base.account.auth.AuthManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

/**
 * The login screens' requests: the SMS code, guest login and Douyin login.
 */
public class NormalLoginPresenter extends BasePresenter<NormalLoginContract.LoginView> {
    /**
     * 1 login, 2 bind, 3 switch; it is sent as login_type with the send-code request only.
     */
    private final int loginType;

    public NormalLoginPresenter(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Every request built in this class goes through this method, so each one carries app_id.
     */
    private static HttpRequest request(String path) {
        return HttpClient.createRequest(path).addParam("app_id", AppIdManager.lgAppID());
    }

    public void sendSmsCode(final String phone, final String zone) {
        request(CoreUrls.Account.URL_SEND_SMS_CODE).addParam("mobile", phone).addParam("zone", zone)
                .addParam("login_type", String.valueOf(loginType))
                .execute(new HttpCallback<JSONObject, HttpRequest>() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        // optInt gives 0 when sms_count is absent from the data object.
                        view.onSendSmsCodeSuccess(phone, zone, response.data.optJSONObject("data").optInt("sms_count"));
                    }

                    @Override
                    public void onError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        view.onSendSmsCodeFail(response.getErrorCode(), response.getErrorMessage());
                    }
                });
    }

    public void guestLogin() {
        request(CoreUrls.Account.URL_GUEST_LOGIN).execute(new HttpCallback<JSONObject, HttpRequest>() {
            @Override
            public void onSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                view.onGuestLoginSuccess(User.fromJson(response.data.optJSONObject("data")));
            }

            @Override
            public void onError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                view.onGuestLoginFail(response.getErrorCode(), response.getErrorMessage());
            }
        });
    }

    public void douyinLogin() {
        AuthManager.getInstance().authorize(AppLifecycleMonitor.getTopActivity(), new AuthManager.AuthCallback() {
            @Override
            public void onSuccess(String authCode) {
                // Keeps the authorization callback for the nested HTTP callback, where this refers
                // to the HTTP callback instead; the view gets it back with the server's result.
                final AuthManager.AuthCallback auth = this;
                request(CoreUrls.Account.URL_DOUYIN_LOGIN).addParam("auth_code", authCode)
                        .execute(new HttpCallback<JSONObject, HttpRequest>() {
                            @Override
                            public void onSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                                view.onDouYinLoginSuccess(User.fromJson(response.data.optJSONObject("data")), auth);
                            }

                            @Override
                            public void onError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                                view.onDouYinLoginFail(response.getErrorCode(), response.getErrorMessage(), auth);
                            }
                        });
            }

            @Override
            public void onFail(int code, String message) {
                // A failed authorization goes to the same view method as a failed exchange, with
                // AuthManager's code and message.
                view.onDouYinLoginFail(code, message, this);
            }
        });
    }
}
