package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the scripts, and onCreate sets the Java side going.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OhayooAdsMgr.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OhayooAdsMgr.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OhayooAdsMgr.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OhayooAdsMgr.onDestroy();
    }
}
