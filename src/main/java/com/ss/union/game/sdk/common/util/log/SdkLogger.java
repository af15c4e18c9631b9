/*
 * Writes debug-level messages to logcat under the given tag.
 */
package com.ss.union.game.sdk.common.util.log;

import android.util.Log;

public class SdkLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
