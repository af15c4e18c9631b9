/*
 * Type 3 screen that logs in with another account. It differs from the type 1 screen only in its
 * title and type, so it shares that screen's other-way text and, in SmsCodeFragment, the login
 * endpoint. show pushes it onto the current dialog's back stack.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The switch screen (type 3): logs in with another account.
 */
public class OneKeySwitchFragment extends BaseNormalLoginFragment {

    public static void show(BaseFragment from, boolean showCloseButton) {
        from.navigate(withCloseButton(new OneKeySwitchFragment(), showCloseButton));
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getString("lg_login_title_switch");
    }

    @Override
    protected String getOtherWayText() {
        return ResourceUtils.getString("lg_login_other_way");
    }

    @Override
    protected int getLoginType() {
        return 3;
    }
}
