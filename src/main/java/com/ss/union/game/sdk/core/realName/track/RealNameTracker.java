package com.ss.union.game.sdk.core.realName.track;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * The real-name windows' events through the analytics SDK.
 */
public class RealNameTracker {

    public static void track(String event) {
        AppLog.onEventV3(event, new JSONObject());
    }
}
