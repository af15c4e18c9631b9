package com.ss.union.game.sdk.core;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.core.realName.RealNameManager;

public class LGSDKDevKit {

    /**
     * Called from the game's first activity, before any other SDK call.
     */
    public static void init(Activity activity) {
        AppLifecycleMonitor.init(activity.getApplication());
    }

    public static RealNameManager getRealNameManager() {
        return RealNameManager.getInstance();
    }
}
