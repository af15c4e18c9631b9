/*
 * Sends an analytics event named by the key, with the given value under a value field. A JSON
 * error becomes an unchecked exception.
 */
package com.ss.union.game.sdk.core.base.event;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/**
 * Page events through the analytics SDK.
 */
public class PageStater {

    public static class V1 {

        public static void onEvent(String key, String value) {
            try {
                AppLog.onEventV3(key, new JSONObject().put("value", value));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
