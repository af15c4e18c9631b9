package com.ss.union.game.sdk.core.antiAddiction.notifier;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * Reports that an anti-addiction limit (play time or curfew) was reached.
 */
public class AntiAddictionNotifier {

    public static void notifyLimitReached() {
        AppLog.onEventV3("lg_anti_addiction_limit_reached", new JSONObject());
    }
}
