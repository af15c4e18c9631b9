/*
 * Wraps the game SDK's real-name manager in a singleton created on first use. init stores the
 * activity and registers a global callback that records the verification result and forwards it to
 * the script side as a "trig_real_name" event. realNameAuth opens the verification flow on the UI
 * thread. checkDeviceRealNameAndDoAnti reads the device's stored status, records it, then calls
 * antiPlayGame, which registers the anti-addiction callback unless the player is both verified and
 * adult. The two flags are shared by both callbacks and start false, and init must run before
 * realNameAuth because that method uses the stored activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

//实名认证模块
public class RealAuth
{
    /**
     * Created by the first getInstance call and then returned to every caller.
     */
    static RealAuth _realAuth;

    final String LOG_TAG = "dogz.log";
    /**
     * Both flags stay false until a success callback arrives, from either the global callback or
     * the device check, and each such callback overwrites them.
     */
    private boolean isAdult = false;
    private boolean isRealName = false;

    private Activity _activity;
    public static RealAuth getInstance()
    {
        if ( _realAuth == null)
        {
            _realAuth = new RealAuth();
        }
        return _realAuth;
    }
    public void init(Activity activity)
    {
        _activity = activity;

        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {

                Log.d(LOG_TAG, "onSuccess" + " isRealNameValid : "+isRealNameValid+"--isAdult = "+isAdult);
                // For a verified minor the payload is "success:true:false"; the script side
                // receives both flags in that order.
                Utils.inst().emitEvent("trig_real_name", "success:" + isRealNameValid + ":" + isAdult);
                RealAuth.this.isRealName = isRealNameValid;
                RealAuth.this.isAdult = isAdult;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.d(LOG_TAG, "onFail" + " errorCode : "+errorCode+"--errorMsg = "+errorMsg);
                // Only the code reaches the script, as in "fail:<code>"; the message is only
                // logged.
                Utils.inst().emitEvent("trig_real_name", "fail:" + errorCode);
            }
        });
    }

    public void realNameAuth()
    {
        // The SDK call is posted to the UI thread; _activity is null until init runs, so calling
        // this first throws a NullPointerException.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "--------->realNameAuth");
                LGSDKDevKit.getRealNameManager().realNameAuth(_activity);
            }
        });

    }

    /**
     * Returns the last recorded result, or false if no success callback has arrived yet.
     */
    public boolean isRealName()
    {
        return isRealName;
    }

    public void checkDeviceRealNameAndDoAnti()
    {
        Log.d(LOG_TAG, "--------->checkDeviceRealNameAndDoAnti");

        LGSDKDevKit.getRealNameManager().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                Log.d(LOG_TAG, "isRealNameValid onsuc:" + isRealNameValid + ".isAdult:" + isAdult);

                RealAuth.this.isAdult = isAdult;
                RealAuth.this.isRealName = isRealNameValid;

                // Runs only after the flags are written, so the adult check in antiPlayGame sees
                // this result.
                RealAuth.this.antiPlayGame();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.d(LOG_TAG, "isRealNameVaild onfail:" + errorCode + ",:" + errorMsg);
            }
        });
    }

    public void antiPlayGame()
    {
        // Only a player who is both verified and adult skips registration; a verified minor or an
        // unverified player still gets the anti-addiction callback.
        if (isAdult && isRealName) {
            return;
        }

        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction(LGAntiAddictionGlobalResult result) {
                // The pre-reminder (-5005) is the advance warning and carries the remaining minutes
                // in canPlayTime. Every other code reaches the script as "-1".
                if (LGAntiAddictionGlobalResult.ERRNO_ANTI_PRE_REMINDER == result.getErrNo()){
                    Log.d(LOG_TAG,"CP 自定义处理，前置提醒：游戏时长还剩"+result.canPlayTime+"min");
                    Utils.inst().emitEvent("trig_anti_play", "" + result.canPlayTime);
                } else {
                    Log.d(LOG_TAG, "onTriggerAntiAddiction()：exit: " + result.autoPopup +
                            " | errno : " + result.getErrNo() + " | errorMsg: " + result.getErrMsg());

                    if (result.autoPopup) {
                        Utils.inst().emitEvent("trig_anti_play", "-1");
                    } else {
                        Utils.inst().emitEvent("trig_anti_play", "-1");
                    }
                }
            }
        });
    }
}
