/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel.
 */
package com.ss.union.game.sdk.common.util;

public class UIUtils {

    public static int dp2px(float dp) {
        return (int) (dp * AppLifecycleMonitor.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
