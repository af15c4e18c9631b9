/*
 * Type 1 login screen that LoginManager opens as the root of its dialog. It supplies only the
 * title, the other-way text and the type; the rest of its behaviour comes from
 * BaseNormalLoginFragment.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The login screen (type 1) that the login flow opens.
 */
public class NormalLoginFragment extends BaseNormalLoginFragment {

    public static NormalLoginFragment create(boolean showCloseButton) {
        return withCloseButton(new NormalLoginFragment(), showCloseButton);
    }

    /**
     * Pushes a new instance onto the host dialog's back stack, so back returns to from.
     */
    public static void show(BaseFragment from, boolean showCloseButton) {
        from.navigate(create(showCloseButton));
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getString("lg_login_title_normal");
    }

    @Override
    protected String getOtherWayText() {
        return ResourceUtils.getString("lg_login_other_way");
    }

    @Override
    protected int getLoginType() {
        return 1;
    }
}
