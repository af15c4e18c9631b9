/*
 * Keeps two booleans in the lg_real_name_status SharedPreferences, opened in private mode on every
 * call. Setters use apply, which changes the in-memory value at once and writes to disk later.
 * Getters fall back to false.
 */
package com.ss.union.game.sdk.core.realName.status;

import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;

/**
 * The device's last known real-name status, kept across starts.
 */
public class RealNameStatusStore {

    public static class RealNameStatus {

        private static SharedPreferences prefs() {
            return AppLifecycleMonitor.getContext().getSharedPreferences("lg_real_name_status", 0);
        }

        public static void setRealName(boolean realName) {
            prefs().edit().putBoolean("real_name", realName).apply();
        }

        public static void setAdult(boolean adult) {
            prefs().edit().putBoolean("adult", adult).apply();
        }

        public static boolean isRealName() {
            // A device that never stored a result reads as not verified.
            return prefs().getBoolean("real_name", false);
        }

        public static boolean isAdult() {
            return prefs().getBoolean("adult", false);
        }
    }
}
