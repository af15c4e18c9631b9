package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;

/**
 * Payment tip dialog with cancel, close and go buttons. Cancel and close end with onCancel; go
 * opens RealNameFragment and passes its result on.
 */
public class PayTipsForUnnamedFragment extends BaseFragment<PayTipsForUnnamedCallback, BasePresenter> {
    View a;
    View b;
    View c;

    @Override
    protected String getLayoutName() {
        return "lg_pay_tips_for_unnamed";
    }

    public static void a(PayTipsForUnnamedCallback callback) {
        new FragmentHostDialog(b(callback)).withCancelable(false).show();
    }

    public static PayTipsForUnnamedFragment b(PayTipsForUnnamedCallback callback) {
        PayTipsForUnnamedFragment payTipsFragment = new PayTipsForUnnamedFragment();
        payTipsFragment.setCallback(callback);
        return payTipsFragment;
    }

    @Override
    protected void initViews() {
        a = findView("lg_pay_tips_for_unnamed_cancel");
        b = findView("lg_pay_tips_for_unnamed_close");
        c = findView("lg_pay_tips_for_unnamed_go");
    }

    @Override
    protected void initListeners() {
        // Close and cancel share g() but fire different pay.b.a_2 calls (j versus h), so they keep
        // separate listeners.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g();

                com.ss.union.game.sdk.pay.b.a_2.j();
            }
        });

        a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g();

                com.ss.union.game.sdk.pay.b.a_2.h();
            }
        });

        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private void g() {
        // The callback may be absent, so it is checked. onCancel is reported before goBack() runs.
        if (getCallback() != null) {
            getCallback().onCancel();
        }
        goBack();
    }

    private void i() {
        com.ss.union.game.sdk.pay.b.a_2.i();
        navigate(RealNameFragment.create(109, true, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean firstTime, boolean policyProtection) {
                if (getCallback() != null) {
                    getCallback().onSuccess(firstTime, policyProtection);
                }
            }

            // A real-name failure reaches the caller as onCancel, with no code or message, so
            // callers only ever see success or cancel.
            @Override
            public void onFail(int i, String message) {
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        }));

        // This runs as soon as the real-name fragment is handed to navigate(...), not inside its
        // callback, so it does not depend on the result.
        com.ss.union.game.sdk.pay.b.a_2.f();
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
