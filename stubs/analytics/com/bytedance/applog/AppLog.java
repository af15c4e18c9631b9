// Stand-in for the analytics SDK: events are logged under the tag "AppLog", and A/B values are
// held in memory (none unless set), so getAbConfig answers the default until a value is set.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AppLog {
    public static final String TAG = "AppLog";
    private static final Map<String, Object> abConfig = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getAbConfig(String key, T defaultValue) {
        Object value = abConfig.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static void setAbConfig(String key, Object value) {
        abConfig.put(key, value);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, event + " " + params);
    }
}
