/*
 * Shows a payment notice dialog, built with withCancelable(false), whose two buttons both run the
 * same close path. That path closes the dialog and then calls the callback's onClose, if a
 * callback is set. show(callback) is the entry point: it builds the fragment with the callback and
 * hosts it in a FragmentHostDialog. Nothing is read from arguments and no data is loaded.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;

public class PayTipsForYoungFragment extends BaseFragment<PayTipsForYoungCallback, BasePresenter> {
    private View closeView;
    private View goView;

    @Override
    protected String getLayoutName() {
        return "lg_pay_failed_tips_for_young";
    }

    public static void show(PayTipsForYoungCallback callback) {
        new FragmentHostDialog(newInstance(callback)).withCancelable(false).show();
    }

    /**
     * Private, so the static show(callback) is the only way to open this dialog.
     */
    private static PayTipsForYoungFragment newInstance(PayTipsForYoungCallback callback) {
        PayTipsForYoungFragment fragment = new PayTipsForYoungFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected void initViews() {
        closeView = findView("lg_pay_failed_tips_for_young_close");
        goView = findView("lg_pay_failed_tips_for_young_go");
    }

    @Override
    protected void initListeners() {
        // Both listeners call close(), so each button closes the dialog and reports onClose.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // The go button runs the same close() as the close button, so the callback cannot tell
        // which one was pressed.
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    private void close() {
        // closeDialog() runs before onClose is reported. This is the reverse of the cancel order in
        // PayTipsForUnnamedFragment.
        closeDialog();
        if (getCallback() != null) {
            getCallback().onClose();
        }
    }

    @Override
    protected boolean initArguments(Bundle bundle) {
        // The bundle is ignored and true is returned for any input, including null.
        return true;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }
}
