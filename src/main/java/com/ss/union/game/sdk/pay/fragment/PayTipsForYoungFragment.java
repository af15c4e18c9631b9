package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.b.c_2;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.a_2;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;

/**
 * Payment-failure tip dialog whose two buttons behave the same: both report onClose.
 */
public class PayTipsForYoungFragment extends BaseFragment<PayTipsForYoungCallback, c_2> {
    private View a;
    private View b;

    @Override
    protected String p_() {
        return "lg_pay_failed_tips_for_young";
    }

    public static void a(PayTipsForYoungCallback callback) {
        new a_2(b(callback)).a(false).e();
    }

    /**
     * Private, so the static a(callback) is the only way to open this dialog.
     */
    private static PayTipsForYoungFragment b(PayTipsForYoungCallback callback) {
        PayTipsForYoungFragment fragment = new PayTipsForYoungFragment();
        fragment.a(callback);
        return fragment;
    }

    @Override
    protected void b() {
        a = d("lg_pay_failed_tips_for_young_close");
        b = d("lg_pay_failed_tips_for_young_go");
    }

    @Override
    protected void e() {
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
        // A() runs before onClose is reported. This is the reverse of the cancel order in
        // PayTipsForUnnamedFragment.
        A();
        if (z() != null) {
            z().onClose();
        }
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
