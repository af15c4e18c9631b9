package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;

public class DanJuanUtils {

    /**
     * The virtual environment keeps the apps it runs under its own data folder, whose path names
     * it.
     */
    public static boolean isRunningDanJuanVirtual() {
        return AppLifecycleMonitor.getContext().getApplicationInfo().dataDir.toLowerCase().contains("danjuan");
    }
}
