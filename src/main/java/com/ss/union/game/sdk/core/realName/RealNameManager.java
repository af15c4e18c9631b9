/*
 * Connects the game with the real-name flow. The game registers its global callbacks here, and
 * postSuccess, postFailure and dispatchAntiAddictionResult forward results to those callbacks.
 * realNameAuth chooses between a guest prompt and the real-name screen, and checkDeviceRealName
 * asks the server about the device. Each forwarding method does nothing while its callback is
 * unset, and a later setter replaces the earlier callback.
 */
package com.ss.union.game.sdk.core.realName;

import android.app.Activity;

import com.ss.union.game.sdk.antiaddiction.RealNameDialogHelper;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.core.request.HttpCallback;
import com.ss.union.game.sdk.common.net.http.core.request.HttpRequest;
import com.ss.union.game.sdk.common.net.http.core.response.HttpResponse;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.dialog.callback.DialogCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.json.JSONObject;

/**
 * Real name and anti-addiction results for the game: its global callbacks, the real-name screen
 * and the device's real-name state on the server.
 */
public class RealNameManager {
    private static final RealNameManager instance = new RealNameManager();

    /**
     * Holds at most one global callback of each kind; setting null stops delivery.
     */
    private LGRealNameCallback globalRealNameCallback;
    private LGAntiAddictionGlobalCallback antiAddictionGlobalCallback;

    public static RealNameManager getInstance() {
        return instance;
    }

    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        globalRealNameCallback = callback;
    }

    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        antiAddictionGlobalCallback = callback;
    }

    /**
     * Opens the real-name screen over the activity, as the game asks for it (type 108); a guest
     * first gets the choice between login and real name.
     */
    public void realNameAuth(Activity activity) {
        // RealNameDialogHelper decides whether the prompt is needed for type 108.
        if (RealNameDialogHelper.needsRealNameDialog(108)) {
            RealNameDialogHelper.showDialog(108, new DialogCallback() {
                @Override
                public boolean onPrimary(BaseFragment dialogFragment) {
                    // The primary button moves on to the real-name screen inside the same dialog.
                    // Returning true keeps the dialog open so that the navigation can show.
                    dialogFragment.navigate(RealNameFragment.create(108, true, null));
                    return true;
                }
            });
        } else {
            // Without the prompt, the real-name screen opens directly over the activity.
            RealNameFragment.show(activity, 108, null);
        }
    }

    /**
     * Asks the server whether this device has a real name, and whether it is an adult's.
     */
    public void checkDeviceRealName(final LGRealNameCallback callback) {
        // The app id comes from the settings resource; a missing one is sent as an empty string.
        HttpClient.createRequest(CoreUrls.RealName.URL_DEVICE_REAL_NAME).addParam("app_id", AppIdManager.lgAppID())
                .execute(new HttpCallback<JSONObject, HttpRequest>() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // A flag missing from the answer reads as false.
                        callback.onSuccess(data.optBoolean("is_real_name"), data.optBoolean("is_adult"));
                    }

                    @Override
                    public void onError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        // Network or server errors reach only the caller's onFail, with the
                        // response's code and message; the global callback is not told.
                        callback.onFail(response.getErrorCode(), response.getErrorMessage());
                    }
                });
    }

    /**
     * The game's callback runs on whichever thread calls this method.
     */
    public void dispatchAntiAddictionResult(LGAntiAddictionGlobalResult result) {
        if (antiAddictionGlobalCallback != null) {
            antiAddictionGlobalCallback.onTriggerAntiAddiction(result);
        }
    }

    /**
     * Results go only to the global callback set by the game; nothing is stored here.
     */
    public void postSuccess(boolean isRealNameValid, boolean isAdult) {
        if (globalRealNameCallback != null) {
            globalRealNameCallback.onSuccess(isRealNameValid, isAdult);
        }
    }

    public void postFailure(int errorCode, String errorMsg) {
        if (globalRealNameCallback != null) {
            globalRealNameCallback.onFail(errorCode, errorMsg);
        }
    }
}
