package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.b.c_2;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.a_2;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;

/**
 * Payment tip dialog with cancel, close and go buttons. Cancel and close end with onCancel; go
 * opens RealNameFragment and passes its result on.
 */
public class PayTipsForUnnamedFragment extends BaseFragment<PayTipsForUnnamedCallback, c_2> {
    View a;
    View b;
    View c;

    @Override
    protected String p_() {
        return "lg_pay_tips_for_unnamed";
    }

    public static void a(PayTipsForUnnamedCallback callback) {
        new a_2(b(callback)).a(false).e();
    }

    public static PayTipsForUnnamedFragment b(PayTipsForUnnamedCallback callback) {
        PayTipsForUnnamedFragment payTipsFragment = new PayTipsForUnnamedFragment();
        payTipsFragment.a(callback);
        return payTipsFragment;
    }

    @Override
    protected void b() {
        a = d("lg_pay_tips_for_unnamed_cancel");
        b = d("lg_pay_tips_for_unnamed_close");
        c = d("lg_pay_tips_for_unnamed_go");
    }

    @Override
    protected void e() {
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
    public boolean d() {
        return true;
    }

    private void g() {
        // The callback may be absent, so it is checked. onCancel is reported before B() runs.
        if (z() != null) {
            z().onCancel();
        }
        B();
    }

    private void i() {
        com.ss.union.game.sdk.pay.b.a_2.i();
        a(RealNameFragment.a(109, true, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean firstTime, boolean policyProtection) {
                if (z() != null) {
                    z().onSuccess(firstTime, policyProtection);
                }
            }

            // A real-name failure reaches the caller as onCancel, with no code or message, so
            // callers only ever see success or cancel.
            @Override
            public void onFail(int i, String message) {
                if (z() != null) {
                    z().onCancel();
                }
            }
        }));

        // This runs as soon as the real-name fragment is handed to a(...), not inside its
        // callback, so it does not depend on the result.
        com.ss.union.game.sdk.pay.b.a_2.f();
    }

    @Override
    protected boolean a(Bundle bundle) {
        return true;
    }

    @Override
    protected void f() {
    }

    @Override
    protected void c() {
    }

}
