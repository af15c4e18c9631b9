/*
 * Shows a dialog with the tip for one anti-addiction code and closes it on confirm. show puts the
 * code into the fragment's arguments and hosts the fragment with cancelable set to false.
 * initArguments reads the code back, and initViews looks up the string resource named
 * lg_anti_addiction_tip_ followed by the code.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The anti-addiction tip: 201 curfew with real name, 202 curfew without, 203 time up on a
 * holiday, 204 time up on other days, 206 time up under the guest strategy.
 */
public class AntiAddictionFragment extends BaseFragment<Void, BasePresenter> {
    private static final String KEY_CODE = "key_anti_addiction_code";
    private int code;
    private View confirmView;

    public static void show(int code) {
        AntiAddictionFragment fragment = new AntiAddictionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CODE, code);
        fragment.setArguments(bundle);
        new FragmentHostDialog(fragment).withCancelable(false).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_anti_addiction";
    }

    @Override
    protected boolean initArguments(Bundle bundle) {
        // A bundle without the key yields 0, which gives the resource name
        // lg_anti_addiction_tip_0.
        code = bundle.getInt(KEY_CODE);
        return true;
    }

    @Override
    protected void initViews() {
        ((TextView) findView("lg_anti_addiction_message")).setText(ResourceUtils.getString("lg_anti_addiction_tip_" + code));
        confirmView = findView("lg_anti_addiction_confirm");
    }

    @Override
    protected void initListeners() {
        // Confirm is the only exit this screen wires up.
        confirmView.setOnClickListener(v -> closeDialog());
    }
}
