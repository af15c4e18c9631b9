package com.ss.union.game.sdk.pay.event;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * The pay tips' events.
 */
public class PayTipsEventReporter {

    /** The real-name screen opened from the unnamed pay tip. */
    public static void reportRealNameShow() {
        report("real_name_show");
    }

    /** The unnamed pay tip's cancel. */
    public static void reportCancel() {
        report("cancel");
    }

    /** The unnamed pay tip's go. */
    public static void reportGo() {
        report("go");
    }

    /** The unnamed pay tip's close. */
    public static void reportClose() {
        report("close");
    }

    private static void report(String action) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", action);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AppLog.onEventV3("lg_pay_tips_for_unnamed", params);
    }
}
