package com.ss.union.game.sdk.core.login.flow;

import com.ss.union.game.sdk.common.util.log.SdkLogger;

/**
 * The login flow of the login mode.
 */
public class LoginFlowHelper {
    private static final LoginFlowHelper instance = new LoginFlowHelper();

    public static LoginFlowHelper getInstance() {
        return instance;
    }

    public void startAntiAddiction() {
        SdkLogger.log("LoginFlow", "startAntiAddiction: the login mode is not built yet");
    }
}
