/*
 * Shows a dialog, built with withCancelable(false), that gives a payer three choices: close,
 * cancel, or go to real-name verification. Close and cancel both tell the callback onCancel, go
 * back, and then report their own event. Go reports an event, navigates to the real-name fragment
 * and reports that it was shown. The real-name result is passed on: success hands the validity and
 * adult flags to onSuccess, and failure becomes onCancel. onBackPressed returns true for every
 * back press.
 */
package com.ss.union.game.sdk.pay.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;
import com.ss.union.game.sdk.pay.event.PayTipsEventReporter;

public class PayTipsForUnnamedFragment extends BaseFragment<PayTipsForUnnamedCallback, BasePresenter> {
    View cancelView;
    View closeView;
    View goView;

    @Override
    protected String getLayoutName() {
        return "lg_pay_tips_for_unnamed";
    }

    /**
     * Builds a fragment that holds the callback and hosts it in a FragmentHostDialog made with
     * withCancelable(false).
     */
    public static void show(PayTipsForUnnamedCallback callback) {
        new FragmentHostDialog(newInstance(callback)).withCancelable(false).show();
    }

    public static PayTipsForUnnamedFragment newInstance(PayTipsForUnnamedCallback callback) {
        PayTipsForUnnamedFragment payTipsFragment = new PayTipsForUnnamedFragment();
        payTipsFragment.setCallback(callback);
        return payTipsFragment;
    }

    @Override
    protected void initViews() {
        // initListeners dereferences these three fields, so they must be found before it runs.
        cancelView = findView("lg_pay_tips_for_unnamed_cancel");
        closeView = findView("lg_pay_tips_for_unnamed_close");
        goView = findView("lg_pay_tips_for_unnamed_go");
    }

    @Override
    protected void initListeners() {
        // Close and cancel share cancel() but report different events (close versus cancel), so
        // they keep separate listeners.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();

                PayTipsEventReporter.reportClose();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();

                PayTipsEventReporter.reportCancel();
            }
        });

        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToRealName();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning true for every press means the back key never takes the cancel path or reports
        // an event.
        return true;
    }

    private void cancel() {
        // The callback may be absent, so it is checked. onCancel is reported before goBack() runs.
        if (getCallback() != null) {
            getCallback().onCancel();
        }
        goBack();
    }

    private void goToRealName() {
        PayTipsEventReporter.reportGo();
        // A failed verification is turned into onCancel, so the caller sees the same outcome as
        // pressing cancel. Success forwards both flags unchanged.
        navigate(RealNameFragment.create(109, true, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                if (getCallback() != null) {
                    getCallback().onSuccess(isRealNameValid, isAdult);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        }));

        // This runs as soon as the real-name fragment is handed to navigate(...), not inside its
        // callback, so it does not depend on the result.
        PayTipsEventReporter.reportRealNameShow();
    }

    @Override
    protected boolean initArguments(Bundle bundle) {
        // The bundle is ignored, so any bundle, including null, is accepted.
        return true;
    }

    /**
     * This dialog has no data to prepare or load, so both hooks are empty.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }

}
