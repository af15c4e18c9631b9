package com.ss.union.game.sdk.core.login.flow;

import com.ss.union.game.sdk.account.login.LoginManager;
import com.ss.union.game.sdk.antiaddiction.AntiAddictionGate;
import com.ss.union.game.sdk.core.base.account.AccountHelper;

/**
 * The login flow of the login mode.
 */
public class LoginFlowHelper {
    private static final LoginFlowHelper instance = new LoginFlowHelper();

    public static LoginFlowHelper getInstance() {
        return instance;
    }

    /**
     * With no account logged in the login screen opens; the anti-addiction gate waits for the
     * login.
     */
    public void startAntiAddiction() {
        if (!AccountHelper.isLoggedIn()) {
            LoginManager.getInstance().login();
        }
        AntiAddictionGate.getInstance().scheduleCheck();
    }
}
