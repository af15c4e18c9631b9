/*
 * Tracks the top activity and the number of started activities through the application's lifecycle
 * callbacks. Listeners are told when the count goes from zero to one (foreground, with that
 * activity) and when it drops back to zero (background). init must run first, or getTopActivity
 * and getContext return null. Listeners are iterated over a copy, so one can register another
 * during a notification.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities: the one on top, and whether any is started (foreground).
 */
public class AppLifecycleMonitor {
    private static Application application;
    private static Activity topActivity;
    private static int startedCount;
    private static final List<ForegroundListener> listeners = new ArrayList<>();

    public static void init(Application app) {
        // Repeating init with the same application does nothing, so its callbacks are registered
        // only once; a different application resets the state and registers again.
        if (application == app) {
            return;
        }
        application = app;
        topActivity = null;
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                topActivity = activity;
                // Post-increment means only the start that takes the count from 0 to 1 notifies,
                // e.g. a second activity starting over the first does not.
                if (startedCount++ == 0) {
                    for (ForegroundListener listener : new ArrayList<>(listeners)) {
                        listener.onForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the stop that brings the count back to 0 reports the background.
                if (--startedCount == 0) {
                    for (ForegroundListener listener : new ArrayList<>(listeners)) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the top, so destroying one
                // below leaves the top in place.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static Context getContext() {
        return application;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    static boolean isForeground() {
        return startedCount > 0;
    }

    public static void registerListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground();
    }
}
