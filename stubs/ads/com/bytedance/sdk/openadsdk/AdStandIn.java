// Stand-in for the ad network behind the ad SDKs: it serves the code ids in its inventory, answers
// on the main looper, and draws each ad as a plain coloured placeholder. An empty or unknown code
// id fails with ERROR_NO_AD, so error paths run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AdStandIn {
    public static final int ERROR_NO_AD = 20001;
    private static final Set<String> inventory = new HashSet<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    static {
        inventory.add("YOUR_SPLASH_CODE_ID");
    }

    /** Adds code ids that the stand-in network serves. */
    public static void serve(String... codeIds) {
        for (String id : codeIds) {
            inventory.add(id);
        }
    }

    public static boolean serves(String codeId) {
        return codeId != null && inventory.contains(codeId);
    }

    public static void post(Runnable runnable, long delayMs) {
        main.postDelayed(runnable, delayMs);
    }

    public static TextView placeholder(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
