package com.ss.union.game.sdk.core.base.constant;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The server's paths, resolved against one base URL: the settings' base_url unless set here.
 */
public class CoreUrls {
    private static String baseUrl;

    public static String baseUrl() {
        return baseUrl != null ? baseUrl : ConfigManager.settings().optString("base_url");
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static class RealName {
        public static final String URL_DEVICE_REAL_NAME = "/real_name/device";
        public static final String URL_REAL_NAME_VERIFY = "/real_name/verify";
        public static final String URL_GET_ANTI_ADDICTION_INFO = "/anti_addiction/info";
    }
}
