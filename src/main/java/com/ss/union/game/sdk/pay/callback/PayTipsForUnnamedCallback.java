/*
 * Outcome of the unnamed-player pay tip: cancelled, or verified flags.
 */
package com.ss.union.game.sdk.pay.callback;

public interface PayTipsForUnnamedCallback {
    void onCancel();

    void onSuccess(boolean isRealNameValid, boolean isAdult);
}
