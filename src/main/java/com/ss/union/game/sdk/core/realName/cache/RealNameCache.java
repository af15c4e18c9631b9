package com.ss.union.game.sdk.core.realName.cache;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;

/**
 * The adult flag of the last real-name answer.
 */
public class RealNameCache {

    public static void saveAdult(boolean adult) {
        AppLifecycleMonitor.getContext().getSharedPreferences("lg_real_name_cache", 0)
                .edit().putBoolean("adult", adult).apply();
    }
}
