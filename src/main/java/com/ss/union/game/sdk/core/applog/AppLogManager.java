/*
 * Supplies a per-install device id: a random UUID made on the first request and kept in the
 * lg_app_log preferences.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;

import java.util.UUID;

public class AppLogManager {
    private static final AppLogManager instance = new AppLogManager();

    public static AppLogManager getInstance() {
        return instance;
    }

    /**
     * Made once on the device and kept.
     */
    public String getDeviceId() {
        SharedPreferences prefs = AppLifecycleMonitor.getContext().getSharedPreferences("lg_app_log", 0);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // Stored so that later calls, and later app starts, return the same id. Clearing app
            // data removes it, and the next call makes a new id.
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
