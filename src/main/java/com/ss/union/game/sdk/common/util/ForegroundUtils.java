package com.ss.union.game.sdk.common.util;

public class ForegroundUtils {

    /**
     * True while one of the app's activities is started.
     */
    public static boolean isForeground() {
        return AppLifecycleMonitor.isForeground();
    }
}
