/*
 * Resolves resource ids by name and type within the application's own package, using the context
 * that AppLifecycleMonitor supplies.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name.
 */
public class ResourceUtils {

    public static String getString(String name) {
        return context().getString(getIdentifier(name, "string"));
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * Returns 0 when no resource has that name and type, and getString then fails with a
     * resource-not-found error.
     */
    public static int getIdentifier(String name, String type) {
        return context().getResources().getIdentifier(name, type, context().getPackageName());
    }

    private static Context context() {
        return AppLifecycleMonitor.getContext();
    }
}
