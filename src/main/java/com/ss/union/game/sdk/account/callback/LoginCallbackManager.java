/*
 * Receives login outcomes from the login screens and ends the login flow that LoginManager tracks.
 * On success the account is saved through AccountHelper first, then the anti-addiction gate runs,
 * and only when the gate reports completion does finishLogin clear LoginManager's in-progress
 * flag. On failure the flow ends at once only for login type 1.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.account.login.LoginManager;
import com.ss.union.game.sdk.antiaddiction.AntiAddictionGate;
import com.ss.union.game.sdk.common.util.log.SdkLogger;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Where the login screens' results end: a login stores the account, then the anti-addiction gate
 * runs and the login flow ends with it.
 */
public class LoginCallbackManager {
    private static final String TAG = "LoginCallback";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final LoginCallbackManager instance = new LoginCallbackManager();

    public static LoginCallbackManager getInstance() {
        return instance;
    }

    public void onLoginSuccess(User user, int loginType) {
        SdkLogger.log(TAG, "login success type = " + loginType + " user = " + user.userId);
        AccountHelper.save(user);
        AntiAddictionGate.getInstance().checkAndProceed(new AntiAddictionGate.CompletionCallback() {
            @Override
            public void onComplete() {
                finishLogin();
            }
        });
    }

    public void onLoginFail(int code, String message, int loginType) {
        SdkLogger.log(TAG, "login fail type = " + loginType + " code = " + code + " " + message);
        // Type 1 is the login screen that LoginManager opens; failures on the bind (2) and switch
        // (3) screens leave LoginManager's flag set.
        if (loginType == 1) {
            finishLogin();
        }
    }

    public void finishLogin() {
        LoginManager.getInstance().finishLogin();
    }
}
