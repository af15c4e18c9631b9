/*
 * Reads the app id from the settings resource; a missing id gives an empty string.
 */
package com.ss.union.game.sdk.core.base.config;

public class AppIdManager {

    public static String lgAppID() {
        return ConfigManager.settings().optString("app_id");
    }
}
