/*
 * Second step of a phone login or bind. It shows the number the code went to, caps the input at
 * the code length the server reported, and posts the code to the bind endpoint for type 2 and to
 * the login endpoint otherwise. Arguments travel in a Bundle from newInstance to initArguments,
 * which BaseFragment runs before initViews. On success the dialog closes and LoginCallbackManager
 * takes the user with this screen's type; on error the message is shown and the screen stays open.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.core.request.HttpCallback;
import com.ss.union.game.sdk.common.net.http.core.request.HttpRequest;
import com.ss.union.game.sdk.common.net.http.core.response.HttpResponse;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

/**
 * Takes the SMS code sent to a number: it logs in (types 1 and 3) or binds the number to the
 * account logged in (type 2), and ends as the other logins do.
 */
public class SmsCodeFragment extends BaseFragment<Void, BasePresenter> {
    private String phone;
    private String zone;
    /**
     * Code length from the send-code answer's sms_count; it bounds the input through LengthFilter.
     */
    private int smsCount;
    /**
     * 1 login, 2 bind, 3 switch; only 2 changes the endpoint and adds the account's credentials.
     */
    private int loginType;
    private EditText codeInput;
    private TextView errorView;
    private View submitView;
    private View backView;

    /**
     * Values go into the arguments Bundle, which Android keeps when it recreates the fragment.
     */
    public static SmsCodeFragment newInstance(String phone, String zone, int smsCount, int loginType) {
        SmsCodeFragment fragment = new SmsCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("zone", zone);
        bundle.putInt("sms_count", smsCount);
        bundle.putInt("login_type", loginType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_sms_code";
    }

    @Override
    protected boolean initArguments(Bundle bundle) {
        phone = bundle.getString("phone");
        zone = bundle.getString("zone");
        smsCount = bundle.getInt("sms_count");
        loginType = bundle.getInt("login_type");
        return true;
    }

    @Override
    protected void initViews() {
        ((TextView) findView("lg_sms_code_phone")).setText(ResourceUtils.getString("lg_sms_code_sent_to") + zone + " " + phone);
        codeInput = (EditText) findView("lg_sms_code_input");
        // With smsCount 6 a seventh digit is dropped; with 0 nothing can be typed.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(smsCount)});
        errorView = (TextView) findView("lg_sms_code_error");
        submitView = findView("lg_sms_code_submit");
        backView = findView("lg_sms_code_back");
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(v -> goBack());
        submitView.setOnClickListener(v -> submit());
    }

    private void submit() {
        HttpRequest request = HttpClient.createRequest(loginType == 2 ? CoreUrls.Account.URL_SMS_BIND : CoreUrls.Account.URL_SMS_LOGIN)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("mobile", phone)
                .addParam("zone", zone)
                .addParam("code", codeInput.getText().toString());
        // Binding targets the account logged in now, so the request carries its user id and token
        // from AccountHelper.
        if (loginType == 2) {
            request.addParam("user_id", AccountHelper.getUserId()).addParam("token", AccountHelper.getToken());
        }
        request.execute(new HttpCallback<JSONObject, HttpRequest>() {
            @Override
            public void onSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                closeDialog();
                // A bind success also goes through onLoginSuccess, so the returned user is saved
                // and the gate runs as it does for a login.
                LoginCallbackManager.getInstance().onLoginSuccess(User.fromJson(response.data.optJSONObject("data")), loginType);
            }

            @Override
            public void onError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                // For network failures this is the exception text or "http status N" from
                // HttpRequest.
                errorView.setText(response.getErrorMessage());
            }
        });
    }
}
