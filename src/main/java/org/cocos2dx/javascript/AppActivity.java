/*
 * onCreate lets the engine set up first, then starts the SDK, the system manager and its welcome
 * view, the device real-name check, anti-addiction and, last, the ads. Each later lifecycle call
 * forwards to OhayooAdsMgr. That requires OhayooAdsMgr.init to have run in onCreate, since its ad
 * objects are only created there.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.AntiAddictionManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the scripts, and onCreate sets the Java side going.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LGSDKDevKit.init(this);
        SysManager.getInstance().init(this);
        SysManager.getInstance().addWelcomeView(R.drawable.launch_image);
        RealAuth.getInstance().init(this);
        RealAuth.getInstance().checkDeviceRealNameAndDoAnti();
        AntiAddictionManager.getInstance().startAntiAddiction();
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
