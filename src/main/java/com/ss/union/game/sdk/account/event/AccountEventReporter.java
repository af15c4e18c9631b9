/*
 * Sends the login screens' analytics events through AppLog.onEventV3. Each public method names one
 * event and passes its fields to report as alternating key and value arguments, which report packs
 * into one JSONObject.
 */
package com.ss.union.game.sdk.account.event;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * The login screens' events through the analytics SDK.
 */
public class AccountEventReporter {

    public static void reportWindowShow(String window) {
        report("lg_account_window_show", "window", window);
    }

    public static void reportClick(String button) {
        report("lg_account_click", "button", button);
    }

    public static void reportClose(int loginType) {
        report("lg_account_close", "login_type", loginType);
    }

    public static void reportLoginClick(int loginType, String way) {
        report("lg_account_login_click", "login_type", loginType, "way", way);
    }

    public static void reportLoginWay(String way, String detail) {
        report("lg_account_login_way", "way", way, "detail", detail);
    }

    public static void reportLoginResult(String way, boolean success, int code) {
        report("lg_account_login_result", "way", way, "success", success, "code", code);
    }

    /**
     * keyValues must alternate a String key and its value, e.g. ("way", "sms", "detail", "x")
     * gives {"way":"sms","detail":"x"}; a repeated key keeps the later value.
     */
    private static void report(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception e) {
            // A failed put or a non-String key surfaces as an unchecked exception, so the event is
            // never sent.
            throw new IllegalStateException(e);
        }
        AppLog.onEventV3(event, params);
    }
}
