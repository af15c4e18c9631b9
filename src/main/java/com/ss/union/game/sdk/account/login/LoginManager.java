package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;

/**
 * The login of the login mode: from the login screen's opening to the end of the login flow.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private boolean loginInProgress;

    public static LoginManager getInstance() {
        return instance;
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    public void login() {
        loginInProgress = true;
        new FragmentHostDialog(NormalLoginFragment.create(true)).withCancelable(false).show();
    }

    public void finishLogin() {
        loginInProgress = false;
    }
}
