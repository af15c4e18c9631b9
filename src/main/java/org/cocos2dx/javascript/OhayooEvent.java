/*
 * Sends ad analytics through AppLog from one lazily created instance. Each public method hands
 * report an event name, the ad type, the slot id as ad_position and one extra key with its value.
 * putOpt skips a null value, so a request event carries no code key.
 */
package org.cocos2dx.javascript;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad events reported through the analytics SDK.
 */
public class OhayooEvent {
    private static OhayooEvent mInstance;

    public static OhayooEvent getInstance() {
        if (mInstance == null) {
            mInstance = new OhayooEvent();
        }
        return mInstance;
    }

    public void gameAdRequest(String adType, String slotId) {
        // With a null value, putOpt adds nothing, so the event has only ad_type and ad_position.
        report("game_ad_request", adType, slotId, "code", null);
    }

    /**
     * code is the load result: 2000 for a loaded ad, the error code otherwise.
     */
    public void gameAdSend(String adType, String slotId, int code) {
        report("game_ad_send", adType, slotId, "code", code);
    }

    public void gameShowEnd(String adType, String slotId, String result) {
        report("game_ad_show_end", adType, slotId, "result", result);
    }

    private void report(String event, String adType, String slotId, String key, Object value) {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type", adType);
            params.put("ad_position", slotId);
            params.putOpt(key, value);
        } catch (JSONException e) {
            // A failed put is only printed; the event is still sent with whatever fields were
            // already added.
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }
}
