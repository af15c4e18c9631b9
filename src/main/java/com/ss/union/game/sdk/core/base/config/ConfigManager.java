/*
 * Loads the settings JSON from a raw resource into a static cache, and loads it again when the
 * application context changes. All section and flag lookups go through settings(), so the first
 * call parses the file and later calls reuse the result. LoginConfig and AppConfig read top-level
 * flags, each with its own default.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings, read from the raw resource lg_sdk_settings.json that ships with the game.
 */
public class ConfigManager {
    private static JSONObject settings;
    private static Context loadedFrom;

    /**
     * Read once for each application context.
     */
    public static JSONObject settings() {
        Context context = AppLifecycleMonitor.getContext();
        // Comparing the context forces a reload when AppLifecycleMonitor hands out a different
        // context object.
        if (settings == null || loadedFrom != context) {
            try (InputStream in = context.getResources().openRawResource(ResourceUtils.getIdentifier("lg_sdk_settings", "raw"))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop, so the whole
                // resource is copied before parsing.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                settings = new JSONObject(bytes.toString("UTF-8"));
                loadedFrom = context;
            } catch (Exception e) {
                // A missing resource or invalid JSON raises an unchecked exception with
                // lg_sdk_settings as its message.
                throw new IllegalStateException("lg_sdk_settings", e);
            }
        }
        return settings;
    }

    public static JSONObject section(String name) {
        // Null when the section is absent or is not a JSON object.
        return settings().optJSONObject(name);
    }

    public static class LoginConfig {
        /**
         * True when the game runs without user login, so device anti-addiction applies.
         */
        public static boolean isNoUserLogin() {
            // A missing flag defaults to true, so device anti-addiction applies unless the
            // settings say otherwise.
            return settings().optBoolean("no_user_login", true);
        }
    }

    public static class AppConfig {
        public static boolean appIsOhayooProduct() {
            // A missing flag defaults to false.
            return settings().optBoolean("is_ohayoo_product", false);
        }
    }
}
