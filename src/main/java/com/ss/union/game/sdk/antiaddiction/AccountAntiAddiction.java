/*
 * Runs the per-account play-time restriction. startAntiAddiction skips verified adults and
 * otherwise fetches restriction info from the server, falling back to the stored copy when the
 * request fails. The info is saved and passed through checkAntiAddictionTime,
 * checkAntiAddictionCountdown and the curfew and reminding checks. Those checks either start
 * timers inherited from AntiAddictionCountdown or, once time has run out, show a tip or a
 * real-name window. Real-name results lead back into startAntiAddiction, except cancellation,
 * which shows a tip. State shared between calls lives in
 * AntiAddictionStoreHolder.AntiAddictionStore and in the pending flag of AntiAddictionGate.
 */
package com.ss.union.game.sdk.antiaddiction;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.core.request.HttpCallback;
import com.ss.union.game.sdk.common.net.http.core.request.HttpRequest;
import com.ss.union.game.sdk.common.net.http.core.response.HttpResponse;
import com.ss.union.game.sdk.common.util.log.SdkLogger;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.countdown.AntiAddictionCountdown;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.store.AntiAddictionStoreHolder;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.dialog.callback.DialogCallback;
import com.ss.union.game.sdk.core.init.config.InitConfig;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.json.JSONObject;

/**
 * 账号防沉迷
 */
public class AccountAntiAddiction extends AntiAddictionCountdown {
    private static final String TAG = "AntiAddictionAccount";

    /**
     * True only when the account is both real-name verified and adult; startAntiAddiction uses it
     * to skip every check for such accounts.
     */
    private boolean isVerifiedAdult() {
        return isRealNameVerified() && isAdult();
    }

    private boolean isAdult() {
        return AccountHelper.isAdult();
    }

    private boolean isRealNameVerified() {
        return AccountHelper.isRealNameVerified();
    }

    /**
     * An unverified account is handled as a guest when the configured login type is "GUEST" or
     * when AccountHelper reports a guest account; a verified account is never handled as a guest.
     */
    private boolean shouldHandleAsGuest() {
        String loginType = InitConfig.getLoginType();
        boolean isGuestLogin = !isRealNameVerified() && "GUEST".equals(loginType);
        boolean isAccountGuest = !isRealNameVerified() && isGuestAccount();
        return isAccountGuest || isGuestLogin;
    }

    private boolean isCurfewRestricted() {
        return InitConfig.isCurfewEnabled();
    }

    private boolean isHolidayRestricted() {
        return InitConfig.isHolidayEnabled();
    }

    /**
     * Converts the stored seconds timestamp to milliseconds, e.g. updateTimestamp 5 gives 5000. A
     * zero timestamp falls back to the current time, so calcCurfewMillis never measures from zero.
     */
    private long getUpdateTimeMillis(AntiAddictionInfo info) {
        long millis = info.updateTimestamp * 1000L;
        return millis == 0 ? System.currentTimeMillis() : millis;
    }

    private boolean isGuestAccount() {
        return AccountHelper.isGuest();
    }

    /**
     * Runs when the play-time countdown ends. It dispatches a limit result with autoPopup off,
     * using the guest errno for guest-handled accounts and the teenager errno otherwise, then
     * clears the stored restriction info.
     */
    @Override
    protected void onCountdownFinished() {
        LGAntiAddictionGlobalResult globalResult = new LGAntiAddictionGlobalResult();
        globalResult.autoPopup = false;
        if (shouldHandleAsGuest()) {
            globalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_GUEST_ONLINE_TIME_LIMITED);
        } else {
            globalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
        }
        RealNameManager.getInstance().dispatchAntiAddictionResult(globalResult);
        AntiAddictionStoreHolder.AntiAddictionStore.clear();
    }

    @Override
    public void startAntiAddiction() {
        if (isVerifiedAdult()) {
            SdkLogger.log(TAG, "antiAddictionStart hasVerifiedAndAdult");
            return;
        }
        queryAntiAddictionInfo();
    }

    /**
     * Requests ACCOUNT-type restriction info with app id, user id and token. Both callbacks end in
     * checkAntiAddictionTime, so a failed request still enforces limits from the last stored info.
     */
    private void queryAntiAddictionInfo() {
        SdkLogger.log(TAG, "queryAntiAdditionInfo");
        HttpClient.createRequest(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .addParam("type", "ACCOUNT")
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("user_id", AccountHelper.getUserId())
                .addParam("token", AccountHelper.getToken())
                .execute(new HttpCallback<JSONObject, HttpRequest>() {
                    @Override
                    public void onError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        super.onError(request, response);
                        SdkLogger.log(TAG, "updateAntiAddictionTime error code = " + response.getErrorCode() + " msg = " + response.getErrorMessage());
                        // On failure the last saved info is reused. Stamping it with the current
                        // time in seconds makes getUpdateTimeMillis measure curfew from now, and
                        // the user id is written to deviceId before saving.
                        AntiAddictionInfo antiAddictionInfo = AntiAddictionStoreHolder.AntiAddictionStore.getInfo();
                        // 增加请求时间戳
                        antiAddictionInfo.updateTimestamp = System.currentTimeMillis() / 1000L;
                        antiAddictionInfo.deviceId = AccountHelper.getUserId();
                        AntiAddictionStoreHolder.AntiAddictionStore.save(antiAddictionInfo);
                        checkAntiAddictionTime(antiAddictionInfo);
                    }

                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        super.onSuccess(request, response);
                        // A fresh info is filled from the response data and server time and saved
                        // before the check. The order matters because checkRemindingCountdown
                        // reads the remaining minutes from the store, not from this object.
                        AntiAddictionInfo antiAddictionInfo = new AntiAddictionInfo();
                        antiAddictionInfo.updateFromResponse(response.data, response.serverTime, AccountHelper.getUserId());
                        AntiAddictionStoreHolder.AntiAddictionStore.save(antiAddictionInfo);
                        SdkLogger.log(TAG, "updateAntiAddictionTime success remainingTime = " + antiAddictionInfo.remainingGameTime);
                        checkAntiAddictionTime(antiAddictionInfo);
                    }
                });
    }

    /**
     * Returns when the info says no restriction applies; otherwise account status decides which
     * timers run.
     */
    private void checkAntiAddictionTime(AntiAddictionInfo antiAddictionInfo) {
        if (!antiAddictionInfo.isRestricted()) {
            SdkLogger.log(TAG, "checkAntiAddictionTime anti addiction close");
            return;
        }
        checkAntiAddictionCountdown(antiAddictionInfo);
    }

    /**
     * Verified adults need nothing. Verified minors get the curfew check when
     * isHolidayRestricted() is false and only the reminding check when it is true. Unverified
     * accounts handled as guests go straight to the reminding check; other unverified accounts
     * split the same way on isCurfewRestricted().
     */
    private void checkAntiAddictionCountdown(AntiAddictionInfo antiAddictionInfo) {
        SdkLogger.log(TAG, "checkAntiAddictionCountdown");
        if (isRealNameVerified()) {
            if (isAdult()) {
                SdkLogger.log(TAG, "checkAntiAddictionCountdown has real name and adult");
                return;
            }
            if (!isHolidayRestricted()) {
                checkCurfewCountdown(antiAddictionInfo);
            } else {
                checkRemindingCountdown(antiAddictionInfo);
            }
        } else {
            if (shouldHandleAsGuest()) {
                SdkLogger.log(TAG, "checkAntiAddictionCountdown unRealName and according guest handle");
                checkRemindingCountdown(antiAddictionInfo);
            } else {
                if (!isCurfewRestricted()) {
                    checkCurfewCountdown(antiAddictionInfo);
                } else {
                    checkRemindingCountdown(antiAddictionInfo);
                }
            }
        }
    }

    /**
     * calcCurfewMillis measures from the info's update time; a result of 0 means the curfew period
     * has begun.
     */
    private void checkCurfewCountdown(AntiAddictionInfo antiAddictionInfo) {
        long remainTime = calcCurfewMillis(getUpdateTimeMillis(antiAddictionInfo));
        SdkLogger.log(TAG, "checkCurfewCountdown，remainTime = " + remainTime);
        if (remainTime == 0) {
            // A verified account, or one the gate already prompted for real name (isPending), sees
            // the curfew tip; any other account is offered real-name window type 107. Either way
            // the countdown stops because play is blocked.
            if (isRealNameVerified() || AntiAddictionGate.getInstance().isPending()) {
                showAntiAddictionTips(true, isRealNameVerified(), antiAddictionInfo.legalHoliday, shouldHandleAsGuest());
            } else {
                SdkLogger.log(TAG, "checkCurfewCountdown unRealName and hasShowRealNameWindow = false -- start show RealName window");
                showRealNameWindow(107, antiAddictionInfo.legalHoliday);
            }
            stopCountdown();
        } else {
            // While curfew is still ahead, a check is scheduled for when it starts, and the
            // remaining-time countdown runs alongside it.
            scheduleCurfewCheck(remainTime);
            checkRemindingCountdown(antiAddictionInfo);
        }
    }

    private void checkRemindingCountdown(AntiAddictionInfo antiAddictionInfo) {
        // Stored minutes become seconds, e.g. 3 minutes gives 180 for startCountdown; 0 means the
        // allowance is used up.
        int remainingTime = AntiAddictionStoreHolder.AntiAddictionStore.getRemainingMinutes() * 60;
        SdkLogger.log(TAG, "checkRemindingCountdown，remainingTime = " + remainingTime);
        if (remainingTime == 0) {
            if (isRealNameVerified() || AntiAddictionGate.getInstance().isPending()) {
                showAntiAddictionTips(false, isRealNameVerified(), antiAddictionInfo.legalHoliday, shouldHandleAsGuest());
            } else {
                SdkLogger.log(TAG, "checkRemindingCountdown unRealName and hasShowRealNameWindow = false -- start show RealName window");
                // Guest-handled accounts get window type 104 and others get 105. If the window is
                // cancelled, showAntiAddictionTipsByType maps these to the same tips that
                // showAntiAddictionTips would pick for these accounts.
                if (shouldHandleAsGuest()) {
                    showRealNameWindow(104, antiAddictionInfo.legalHoliday);
                } else {
                    showRealNameWindow(105, antiAddictionInfo.legalHoliday);
                }
            }
        } else {
            startCountdown(remainingTime);
        }
    }

    /**
     * Public entry that runs the type 103 flow and reports straight to the caller's callback,
     * without the rerun handling that showRealNameWindow adds.
     */
    public void requestRealName(LGRealNameCallback callback) {
        showRealNameDialog(103, callback);
    }

    /**
     * Cancellation (-1004) shows the tip matching this window type. Any other outcome reruns
     * startAntiAddiction.
     */
    private void showRealNameWindow(final int type, final boolean isHoliday) {
        showRealNameDialog(type, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                onRealNameSuccess(type, isRealNameValid, isAdult);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                onRealNameFail(type, isHoliday, errorCode, errorMsg);
            }
        });
    }

    /**
     * needsRealNameDialog decides whether an intermediate dialog comes first. Its primary action
     * navigates from that dialog to the real-name fragment with the same type and callback;
     * otherwise the fragment opens directly.
     */
    private void showRealNameDialog(int type, final LGRealNameCallback callback) {
        if (RealNameDialogHelper.needsRealNameDialog(type)) {
            RealNameDialogHelper.showDialog(type, new DialogCallback() {
                @Override
                public boolean onPrimary(BaseFragment dialogFragment) {
                    // 拉起实名
                    dialogFragment.navigate(RealNameFragment.create(type, false, callback));
                    return true;
                }
            });
        } else {
            openRealNameFragment(type, callback);
        }
    }

    private void openRealNameFragment(int type, final LGRealNameCallback callback) {
        // 拉起实名
        RealNameFragment.show(type, callback);
    }

    /**
     * The result flags are only logged. Rerunning startAntiAddiction lets a newly verified adult
     * exit early and has every other account checked again.
     */
    private void onRealNameSuccess(int type, boolean isRealNameValid, boolean isAdult) {
        SdkLogger.log(TAG, "showRealNameWindow onSuccess，isRealNameValid = " + isRealNameValid + "--isAdult = " + isAdult);
        startAntiAddiction();
    }

    private void onRealNameFail(int type, boolean isHoliday, int errorCode, String errorMsg) {
        SdkLogger.log(TAG, "showRealNameWindow onFail，errorCode = " + errorCode + "--errorMsg = " + errorMsg);
        if (errorCode == RealNameFragment.ERRNO_CANCEL) {
            // 展示防沉迷弹窗
            showAntiAddictionTipsByType(type, isHoliday);
        } else {
            startAntiAddiction();
        }
    }

    /**
     * Curfew tips split on real-name status: 201 if verified, 202 if not. Outside curfew,
     * guest-handled accounts get 206, and others get 203 on a holiday or 204 otherwise.
     */
    private void showAntiAddictionTips(boolean isCurfewTime, boolean isRealName, boolean isHoliday, boolean isAccordingGuestHandle) {
        SdkLogger.log(TAG, "showAntiAddictionWindowTips，isCurfewTime = " + isCurfewTime + "--isRealName = " + isRealName + "--isHoliday = " + isHoliday + "--isAccordingGuestHandle = " + isAccordingGuestHandle);
        if (isCurfewTime) {
            if (isRealName) {
                AntiAddictionFragment.show(201);
            } else {
                AntiAddictionFragment.show(202);
            }
        } else if (isAccordingGuestHandle) {
            AntiAddictionFragment.show(206);
        } else {
            AntiAddictionFragment.show(isHoliday ? 203 : 204);
        }
    }

    /**
     * Maps a cancelled window type to its tip; any type not listed here shows nothing.
     */
    private void showAntiAddictionTipsByType(int realNameType, boolean isHoliday) {
        SdkLogger.log(TAG, "showAntiAddictionWindowTipsByRealNameType，realNameType = " + realNameType + "--isHoliday = " + isHoliday);
        if (realNameType == 104) {
            AntiAddictionFragment.show(206);
        } else if (realNameType == 105) {
            AntiAddictionFragment.show(isHoliday ? 203 : 204);
        } else if (realNameType == 107) {
            AntiAddictionFragment.show(202);
        } else if (realNameType == 106) {
            AntiAddictionFragment.show(201);
        }
    }
}
