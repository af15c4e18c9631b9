/*
 * Persists anti-addiction info as one JSON string under the key info in SharedPreferences, with
 * separate stores for the device and for the logged-in account. save serializes five fields. read
 * wraps the stored object under data and feeds it to AntiAddictionInfo.updateFromResponse, passing
 * the stored timestamp and device id, or defaults when they are absent. Each getter reads and
 * parses its store again, and markTimeUsedUp reads the info, changes it and writes it back.
 */
package com.ss.union.game.sdk.core.antiAddiction.store;

import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONObject;

/**
 * The last anti-addiction info from the server, kept across starts.
 */
public class AntiAddictionStoreHolder {

    private static SharedPreferences prefs(String store) {
        // Mode 0 is Context.MODE_PRIVATE.
        return AppLifecycleMonitor.getContext().getSharedPreferences(store, 0);
    }

    private static void save(String store, AntiAddictionInfo info) {
        try {
            JSONObject json = new JSONObject()
                    .put("device_id", info.deviceId)
                    .put("remaining_game_time", info.remainingGameTime)
                    .put("is_legal_holiday", info.legalHoliday)
                    .put("is_prohibition_time_for_minors", info.minorsCurfew)
                    .put("update_timestamp", info.updateTimestamp);
            // apply writes to disk in the background, while later reads in this process see the
            // new value at once.
            prefs(store).edit().putString("info", json.toString()).apply();
        } catch (Exception e) {
            // JSON errors become an unchecked exception, so callers do not need a try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored info; with none stored, the defaults of an answer without data.
     */
    private static AntiAddictionInfo read(String store) {
        AntiAddictionInfo info = new AntiAddictionInfo();
        try {
            // With nothing stored, the empty object "{}" is parsed, so updateFromResponse sees
            // data with no fields.
            JSONObject json = new JSONObject(prefs(store).getString("info", "{}"));
            // The object is wrapped as {"data": ...} so it looks like a server answer. The
            // timestamp falls back to the fresh info's own default, and the device id falls back
            // to the one AppLogManager keeps.
            info.updateFromResponse(new JSONObject().put("data", json),
                    json.optLong("update_timestamp", info.updateTimestamp),
                    json.optString("device_id", AppLogManager.getInstance().getDeviceId()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /**
     * The device's info, for play without user login.
     */
    public static class DeviceInfoStore {
        private static final String STORE = "lg_anti_addiction_device";

        public static void saveInfo(AntiAddictionInfo info) {
            save(STORE, info);
        }

        public static AntiAddictionInfo getInfo() {
            return read(STORE);
        }

        public static int getRemainingMinutes() {
            // Reads a freshly parsed copy, so each call costs one preferences read and one JSON
            // parse.
            return getInfo().remainingGameTime;
        }

        /**
         * In seconds: the server's time when the info was stored.
         */
        public static long getServerTime() {
            return getInfo().updateTimestamp;
        }

        public static boolean isLegalHoliday() {
            return getInfo().legalHoliday;
        }

        /**
         * Sets the remaining time to 0 and saves; the other fields keep their stored values.
         */
        public static void markTimeUsedUp() {
            AntiAddictionInfo info = getInfo();
            info.remainingGameTime = 0;
            saveInfo(info);
        }
    }

    /**
     * The logged-in account's info, for the login mode.
     */
    public static class AntiAddictionStore {
        private static final String STORE = "lg_anti_addiction_account";

        public static void save(AntiAddictionInfo info) {
            AntiAddictionStoreHolder.save(STORE, info);
        }

        public static AntiAddictionInfo getInfo() {
            return read(STORE);
        }

        public static int getRemainingMinutes() {
            return getInfo().remainingGameTime;
        }

        public static void clear() {
            // Removes the stored info, so the next read gives the defaults together with the
            // current device id.
            prefs(STORE).edit().clear().apply();
        }
    }
}
