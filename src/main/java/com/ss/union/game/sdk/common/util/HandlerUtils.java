/*
 * Posts runnables to run later on the main thread, and cancels them, through one shared handler
 * bound to the main looper.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMs) {
        main.postDelayed(runnable, delayMs);
    }

    public static void removeCallbacks(Runnable runnable) {
        main.removeCallbacks(runnable);
    }
}
