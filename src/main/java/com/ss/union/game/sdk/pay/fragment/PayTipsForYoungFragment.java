package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;

/**
 * Payment-failure tip dialog whose two buttons behave the same: both report onClose.
 */
public class PayTipsForYoungFragment extends BaseFragment<PayTipsForYoungCallback, BasePresenter> {
    private View a;
    private View b;

    @Override
    protected String getLayoutName() {
        return "lg_pay_failed_tips_for_young";
    }

    public static void a(PayTipsForYoungCallback callback) {
        new FragmentHostDialog(b(callback)).withCancelable(false).show();
    }

    /**
     * Private, so the static a(callback) is the only way to open this dialog.
     */
    private static PayTipsForYoungFragment b(PayTipsForYoungCallback callback) {
        PayTipsForYoungFragment fragment = new PayTipsForYoungFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected void initViews() {
        a = findView("lg_pay_failed_tips_for_young_close");
        b = findView("lg_pay_failed_tips_for_young_go");
    }

    @Override
    protected void initListeners() {
        a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g();
            }
        });

        // The go button does exactly what close does. It has no navigation of its own.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g();
            }
        });
    }

    private void g() {
        // closeDialog() runs before onClose is reported. This is the reverse of the cancel order in
        // PayTipsForUnnamedFragment.
        closeDialog();
        if (getCallback() != null) {
            getCallback().onClose();
        }
    }

    @Override
    protected boolean initArguments(Bundle bundle) {
        return true;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }
}
