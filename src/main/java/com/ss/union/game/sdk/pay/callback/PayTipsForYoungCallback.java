/*
 * Told when the young-player pay tip closes; it carries no result.
 */
package com.ss.union.game.sdk.pay.callback;

public interface PayTipsForYoungCallback {
    void onClose();
}
