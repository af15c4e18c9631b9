/*
 * Holds the server paths as constants and builds the privacy page URLs by prefixing the base URL.
 * The base URL comes from the settings resource unless setBaseUrl has stored an override. Passing
 * null to setBaseUrl returns to the settings value.
 */
package com.ss.union.game.sdk.core.base.constant;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The server's paths, resolved against one base URL: the settings' base_url unless set here.
 */
public class CoreUrls {
    private static String baseUrl;

    public static String baseUrl() {
        // Evaluated on each call, so a change made through setBaseUrl takes effect at once.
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

    public static class Account {
        public static final String URL_SEND_SMS_CODE = "/account/sms/send";
        public static final String URL_SMS_LOGIN = "/account/sms/login";
        public static final String URL_SMS_BIND = "/account/sms/bind";
        public static final String URL_GUEST_LOGIN = "/account/guest_login";
        public static final String URL_DOUYIN_LOGIN = "/account/douyin_login";
    }

    public static class Privacy {

        public static String getUserAgreementUrl() {
            // When base_url is missing, optString gives an empty string and the result is just the
            // path.
            return baseUrl() + "/privacy/user_agreement";
        }

        public static String getPrivacyPolicy() {
            return baseUrl() + "/privacy/policy";
        }
    }
}
