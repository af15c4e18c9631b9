// Stand-in for the Cocos2d-x script bridge: no script engine runs here, so each script the Java
// side sends is logged under the tag "Cocos2dxJsBridge".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static int evalString(String script) {
        Log.d(TAG, script);
        return 0;
    }
}
