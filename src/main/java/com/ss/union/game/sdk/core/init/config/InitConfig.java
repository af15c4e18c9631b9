/*
 * Reads login and anti-addiction flags from the login and anti_addiction sections of the settings
 * through ConfigManager. Every flag is read fresh on each call. A missing key gives false, or an
 * empty string for the login type.
 */
package com.ss.union.game.sdk.core.init.config;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;

/**
 * The login and anti-addiction policies of the settings resource.
 */
public class InitConfig {

    /**
     * Null when the settings have no login object; each getter below then throws a
     * NullPointerException.
     */
    private static JSONObject login() {
        return ConfigManager.section("login");
    }

    public static boolean isGuestAllowed() {
        return login().optBoolean("guest_allowed");
    }

    /**
     * "GUEST" when unnamed accounts are handled as guests.
     */
    public static String getLoginType() {
        return login().optString("login_type");
    }

    public static boolean isCurfewEnabled() {
        return login().optBoolean("curfew_enabled");
    }

    public static boolean isHolidayEnabled() {
        return login().optBoolean("holiday_enabled");
    }

    public static class Config {
        public static class AntiAddiction {
            public static class AntiAddictionPolicy {

                private static boolean policy(String name) {
                    // The same rule applies to the anti_addiction section: it has to be present,
                    // and a missing flag reads as false.
                    return ConfigManager.section("anti_addiction").optBoolean(name);
                }

                public static boolean isAutoShowRealName() {
                    return policy("auto_show_real_name");
                }

                public static boolean isGuestStrategy() {
                    return policy("guest_strategy");
                }

                public static boolean minorCanPlayAtNight() {
                    return policy("minor_can_play_at_night");
                }

                public static boolean unRealNameCanPlayAtNight() {
                    return policy("un_real_name_can_play_at_night");
                }
            }
        }
    }
}
