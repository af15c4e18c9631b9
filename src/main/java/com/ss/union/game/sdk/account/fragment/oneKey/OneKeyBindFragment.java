/*
 * Type 2 screen that binds a number or another account to the one already logged in. Only its
 * title, other-way text and type differ from the other login screens, and type 2 is the value that
 * makes SmsCodeFragment call the bind endpoint.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The bind screen (type 2): binds a phone or Douyin account to the account logged in.
 */
public class OneKeyBindFragment extends BaseNormalLoginFragment {

    public static void show(BaseFragment from, boolean showCloseButton) {
        from.navigate(withCloseButton(new OneKeyBindFragment(), showCloseButton));
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getString("lg_login_title_bind");
    }

    @Override
    protected String getOtherWayText() {
        return ResourceUtils.getString("lg_login_other_bind_way");
    }

    @Override
    protected int getLoginType() {
        return 2;
    }
}
