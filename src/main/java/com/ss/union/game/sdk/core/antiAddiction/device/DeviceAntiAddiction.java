/*
 * Runs device-level anti-addiction as a chain of callbacks. It refreshes the device's real-name
 * and adult status, may prompt once for real-name verification, and fetches remaining play time
 * from the server. It then either stops, starts the play-time countdown alongside a 22:00 curfew
 * check, or shows a blocking dialog. Every decision rereads real-name and adult status from the
 * shared status store and time data from the device info store, so the outcome of a dialog feeds
 * into later steps. When the inherited countdown reaches zero, the matching limit code is
 * reported.
 */
package com.ss.union.game.sdk.core.antiAddiction.device;

import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.core.request.HttpCallback;
import com.ss.union.game.sdk.common.net.http.core.request.HttpRequest;
import com.ss.union.game.sdk.common.net.http.core.response.HttpResponse;
import com.ss.union.game.sdk.common.util.log.SdkLogger;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.countdown.AntiAddictionCountdown;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.antiAddiction.store.AntiAddictionStoreHolder.DeviceInfoStore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.config.InitConfig.Config.AntiAddiction.AntiAddictionPolicy;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.status.RealNameStatusStore;

import org.json.JSONObject;

/**
 * 设备防沉迷
 */
public class DeviceAntiAddiction extends AntiAddictionCountdown {

    private static final String logTag = "AntiAddictionDevice";

    /**
     * Ensures the real-name dialog (code 100, 105 or 107) is shown at most once per instance;
     * nothing here resets it. Once it is set, later branches show the anti-addiction dialog
     * instead.
     */
    private boolean realNameDialogShown = false;

    /**
     * 防沉迷启动
     */
    @Override
    public void startAntiAddiction() {
        SdkLogger.log(logTag, "antiAddictionStart");
        updateDeviceRealName();
    }

    /**
     * 获取设备实名数据
     */
    private void updateDeviceRealName() {
        RealNameManager.getInstance().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult) {
                SdkLogger.log(logTag, "updateDeviceAntiAddiction success , isRealNameValid = " + isRealName + " , isAdult = " + isAdult);

                // The fresh status is stored before checking because every later step reads it
                // from the store, not from these arguments.
                RealNameStatusStore.RealNameStatus.setRealName(isRealName);
                RealNameStatusStore.RealNameStatus.setAdult(isAdult);

                RealNameCache.saveAdult(isAdult);
                checkDeviceAntiAddiction();
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                SdkLogger.log(logTag, "updateDeviceAntiAddiction error , errNo = " + errNo + " , errMsg = " + errMsg);
                // On failure the flow continues with whatever status the store already holds.
                checkDeviceAntiAddiction();
            }
        });
    }

    /**
     * 检查设备防沉迷
     */
    private void checkDeviceAntiAddiction() {
        SdkLogger.log(logTag, "checkDeviceAntiAddiction start");
        boolean isRealName = RealNameStatusStore.RealNameStatus.isRealName();
        boolean isAdult = RealNameStatusStore.RealNameStatus.isAdult();
        // Verified adults skip the time fetch and all countdowns.
        if (isRealName && isAdult) {
            //已实名+成年，不检查防沉迷
            SdkLogger.log(logTag, "checkDeviceAntiAddiction user is adult");
            return;
        } else if (!isRealName && AntiAddictionPolicy.isAutoShowRealName() && !realNameDialogShown) {
            SdkLogger.log(logTag, "checkDeviceAntiAddiction show real name auto");
            realNameDialogShown = true;
            RealNameFragment.show(100, new LGRealNameCallback() {
                @Override
                public void onSuccess(boolean isRealName, boolean isAdult) {
                    SdkLogger.log(logTag, "checkDeviceAntiAddiction show real name auto success" + " isRealNameValid = " + isRealName + " , isAdult = " + isAdult);
                    if (isRealName && isAdult) {
                        return;
                    }
                    updateAntiAddictionTime();
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                    updateAntiAddictionTime();
                }
            });
        } else {
            updateAntiAddictionTime();
        }
    }

    /**
     * 获取设备防沉迷数据
     */
    private void updateAntiAddictionTime() {
        SdkLogger.log(logTag, "updateAntiAddictionTime start");
        // Requests DEVICE-type data for this app id; both outcomes save info and then call
        // checkAntiAddictionTime.
        HttpClient.createRequest(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO).addParam("type", "DEVICE").addParam("app_id", AppIdManager.lgAppID()).execute(new HttpCallback<JSONObject, HttpRequest>() {
            @Override
            public void onError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                super.onError(request, response);

                SdkLogger.log(logTag, "updateAntiAddictionTime error code = " + response.getErrorCode() + " msg = " + response.getErrorMessage());
                // On error the stored info is kept but stamped with the current time in seconds
                // and the current device id, so the checks run on the last known play time.
                AntiAddictionInfo antiAddictionInfo = DeviceInfoStore.getInfo();
                antiAddictionInfo.updateTimestamp = System.currentTimeMillis() / 1000L;
                antiAddictionInfo.deviceId = AppLogManager.getInstance().getDeviceId();
                DeviceInfoStore.saveInfo(antiAddictionInfo);

                checkAntiAddictionTime();
            }

            @Override
            public void onSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                super.onSuccess(request, response);

                // A new object is filled, so server fields that are absent take the
                // AntiAddictionInfo defaults rather than stored values. The server time becomes
                // the timestamp.
                AntiAddictionInfo antiAddictionInfo = new AntiAddictionInfo();
                antiAddictionInfo.updateFromResponse(response.data, response.serverTime, AppLogManager.getInstance().getDeviceId());
                DeviceInfoStore.saveInfo(antiAddictionInfo);

                SdkLogger.log(logTag, "updateAntiAddictionTime success remainingTime = " + antiAddictionInfo.remainingGameTime);
                checkAntiAddictionTime();
            }
        });

    }

    private void checkAntiAddictionTime() {
        SdkLogger.log(logTag, "checkAntiAddictionTime");
        AntiAddictionInfo antiAddictionInfo = DeviceInfoStore.getInfo();
        // A null info, or one with exactly 1440 minutes left, ends the flow with no countdown and
        // no curfew check.
        if (null != antiAddictionInfo) {
            if (!antiAddictionInfo.isRestricted()) {
                SdkLogger.log(logTag, "checkAntiAddictionTime anti addiction close");
                return;
            }
            checkCurfewCountdown();
        }
    }

    /**
     * 午夜防沉迷倒计时
     */
    private void checkCurfewCountdown() {
        SdkLogger.log(logTag, "checkCurfewCountdown");
        if (RealNameStatusStore.RealNameStatus.isRealName()) {
            SdkLogger.log(logTag, "checkCurfewCountdown has real name");
            if (RealNameStatusStore.RealNameStatus.isAdult()) {
                SdkLogger.log(logTag, "checkCurfewCountdown is adult");
                return;
            }
            SdkLogger.log(logTag, "checkCurfewCountdown is young");
            // Minors allowed to play at night skip the curfew and go straight to the play-time
            // countdown.
            if (AntiAddictionPolicy.minorCanPlayAtNight()) {
                SdkLogger.log(logTag, "checkCurfewCountdown young can play 22~08");
                startRemainingCountdown();
                return;
            }
            // The stored server time is in seconds and is scaled to milliseconds. A result of 0
            // means 22:00–08:00; otherwise it is the delay until 22:00, so 21:00:00 gives
            // 3,600,000 ms.
            long curfewMillis = calcCurfewMillis(DeviceInfoStore.getServerTime() * 1000L);
            if (curfewMillis == 0) {
                SdkLogger.log(logTag, "checkCurfewCountdown show anti dialog 1");
                showAntiAddictionDialog(true, true);
            } else {
                SdkLogger.log(logTag, "checkCurfewCountdown is not in 22~08");
                // Both run side by side: the curfew check fires at 22:00 while the countdown
                // tracks the remaining play time.
                scheduleCurfewCheck(curfewMillis);
                startRemainingCountdown();
            }
        } else {
            SdkLogger.log(logTag, "checkCurfewCountdown has not real name");
            // Under the guest policy, or when unverified users may play at night, no curfew is
            // enforced for an unverified device.
            if (AntiAddictionPolicy.isGuestStrategy()) {
                SdkLogger.log(logTag, "checkCurfewCountdown guest strategy");
                startRemainingCountdown();
                return;
            }
            if (AntiAddictionPolicy.unRealNameCanPlayAtNight()) {
                SdkLogger.log(logTag, "checkCurfewCountdown unRealName can play 22~08");
                startRemainingCountdown();
                return;
            }
            long curfewMillis = calcCurfewMillis(DeviceInfoStore.getServerTime() * 1000L);
            if (curfewMillis == 0) {
                SdkLogger.log(logTag, "checkCurfewCountdown is in 22~08");
                // During the curfew an unverified device gets one chance to verify (code 107).
                // Success re-runs this check with the updated status; failure, or a second pass,
                // shows the curfew dialog for unverified users.
                if (realNameDialogShown) {
                    SdkLogger.log(logTag, "checkCurfewCountdown show anti dialog 2");
                    showAntiAddictionDialog(true, false);
                } else {
                    realNameDialogShown = true;
                    SdkLogger.log(logTag, "checkCurfewCountdown show realName");
                    RealNameFragment.show(107, new LGRealNameCallback() {
                        @Override
                        public void onSuccess(boolean isRealName, boolean isAdult) {
                            checkCurfewCountdown();
                        }

                        @Override
                        public void onFail(int errNo, String errMsg) {
                            showAntiAddictionDialog(true, false);
                        }
                    });
                }
            } else {
                SdkLogger.log(logTag, "checkCurfewCountdown is not in 22~08");
                scheduleCurfewCheck(curfewMillis);
                startRemainingCountdown();
            }
        }
    }

    /**
     * 剩余可玩防沉迷倒计时
     */
    private void startRemainingCountdown() {
        if (RealNameStatusStore.RealNameStatus.isRealName()) {
            if (RealNameStatusStore.RealNameStatus.isAdult()) {
                return;
            } else {
                // Stored minutes become seconds, so 90 minutes gives a 5400-second countdown; zero
                // means time is used up and the time-limit dialog shows at once.
                int remainingTime = DeviceInfoStore.getRemainingMinutes() * 60;
                if (remainingTime == 0) {
                    showAntiAddictionDialog(false, true);
                } else {
                    startCountdown(remainingTime);
                }
            }
        } else {
            int remainingTime = DeviceInfoStore.getRemainingMinutes() * 60;
            if (remainingTime == 0) {
                // An unverified device with no time left is offered verification once (code 105).
                // Success retries this method with the new status; failure shows the time-limit
                // dialog.
                if (realNameDialogShown) {
                    showAntiAddictionDialog(false, false);
                } else {
                    realNameDialogShown = true;
                    RealNameFragment.show(105, new LGRealNameCallback() {
                        @Override
                        public void onSuccess(boolean isRealName, boolean isAdult) {
                            startRemainingCountdown();
                        }

                        @Override
                        public void onFail(int errNo, String errMsg) {
                            showAntiAddictionDialog(false, false);
                        }
                    });
                }
            } else {
                startCountdown(remainingTime);
            }
        }
    }

    @Override
    protected void onCountdownFinished() {
        if (RealNameStatusStore.RealNameStatus.isRealName()) {
            if (RealNameStatusStore.RealNameStatus.isAdult()) {
                return;
            } else {
                LGAntiAddictionGlobalResult globalResult = new LGAntiAddictionGlobalResult();
                globalResult.autoPopup = false;
                globalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
                RealNameManager.getInstance().dispatchAntiAddictionResult(globalResult);
            }
        } else {
            if (AntiAddictionPolicy.isGuestStrategy()) {
                LGAntiAddictionGlobalResult globalResult = new LGAntiAddictionGlobalResult();
                globalResult.autoPopup = false;
                globalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_GUEST_ONLINE_TIME_LIMITED);
                RealNameManager.getInstance().dispatchAntiAddictionResult(globalResult);
            } else {
                LGAntiAddictionGlobalResult globalResult = new LGAntiAddictionGlobalResult();
                globalResult.autoPopup = false;
                globalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
                RealNameManager.getInstance().dispatchAntiAddictionResult(globalResult);
            }
        }
        // Marks the stored time as used up after the report; the base tick then calls the notifier
        // and clears the handler.
        DeviceInfoStore.markTimeUsedUp();
    }

    /**
     * isCurfew selects a curfew dialog: 201 when isRealName is set, 202 when it is not. For time
     * limits, the guest policy with isRealName false shows 206; in every other case a legal
     * holiday gives 203 and a normal day gives 204.
     */
    private void showAntiAddictionDialog(boolean isCurfew, boolean isRealName) {
        if (isCurfew) {
            if (isRealName) {
                AntiAddictionFragment.show(201);
            } else {
                AntiAddictionFragment.show(202);
            }
        } else {
            if (isRealName) {
                if (DeviceInfoStore.isLegalHoliday()) {
                    AntiAddictionFragment.show(203);
                } else {
                    AntiAddictionFragment.show(204);
                }
            } else {
                if (AntiAddictionPolicy.isGuestStrategy()) {
                    AntiAddictionFragment.show(206);
                } else {
                    if (DeviceInfoStore.isLegalHoliday()) {
                        AntiAddictionFragment.show(203);
                    } else {
                        AntiAddictionFragment.show(204);
                    }
                }
            }
        }
    }
}
