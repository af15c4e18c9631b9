package org.cocos2dx.javascript;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Helpers shared by the ad and SDK glue: script events and view sizes.
 */
public class Utils {
    private static Utils mInstance;

    public static Utils inst() {
        if (mInstance == null) {
            mInstance = new Utils();
        }
        return mInstance;
    }

    /**
     * Sends cc.director.emit("name", "payload") to the script side on the GL thread.
     */
    public void emitEvent(final String name, final String payload) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        String.format(" cc.director.emit(\"%s\", \"%s\") ", name, payload));
            }
        });
    }

    public void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
