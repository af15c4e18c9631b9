/*
 * Decides whether account or device restriction should start. checkAndProceed resets timers and
 * the pending flag, then takes one of three paths: it shows a one-time adult notice, prompts an
 * unverified account for real name before starting AccountAntiAddiction, or starts it directly.
 * The completion callback is called on each path. scheduleCheck delays the decision by a
 * ten-minute timeout, then runs checkAndProceed for logged-in users and device restriction
 * otherwise. AccountAntiAddiction reads the pending flag set here to avoid prompting for real name
 * a second time.
 */
package com.ss.union.game.sdk.antiaddiction;

import com.ss.union.game.sdk.account.login.LoginManager;
import com.ss.union.game.sdk.common.util.HandlerUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.dialog.builder.DialogBuilder;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.init.config.InitConfig;
import com.ss.union.game.sdk.core.realName.track.RealNameTracker;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

/**
 * 账号防沉迷
 */
public class AntiAddictionGate {
    /**
     * 10 × 60 × 1000 = 600000 ms, the delay before a scheduled check fires.
     */
    private static final int TIMEOUT_MS = 10 * 60 * 1000; // 10 分钟

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures it is created only once.
     */
    private static class InstanceHolder {
        static AntiAddictionGate instance = new AntiAddictionGate();
    }

    public static AntiAddictionGate getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * True from the moment checkAndProceed shows a real-name prompt until the next
     * checkAndProceed; while it is set, AccountAntiAddiction shows tips instead of another
     * real-name window.
     */
    private boolean pendingCheck;
    /**
     * Set when the adult notice is shown and never cleared in this class, so the notice appears at
     * most once for this singleton.
     */
    private boolean adultDialogShown;
    private Runnable timeoutRunnable;
    /**
     * Set by either timeout runnable and never cleared in this class. Once it is true, every later
     * scheduled check runs at once instead of waiting.
     */
    private boolean timedOut;

    private AccountAntiAddiction accountAntiAddiction = new AccountAntiAddiction();

    private AntiAddictionGate() {
    }

    public void checkAndProceed(CompletionCallback callback) {
        // Clears the pending flag, any queued timeout, device restriction and the account
        // countdown, so only the path chosen below stays active.
        resetState();

        // Verified logged-in adults only get the notice; starting account restriction would return
        // at once for them anyway.
        if (isAdultCheckNeeded()) {
            showAdultDialog();
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // When guests are allowed and the account is unverified, a real-name prompt comes first:
        // type 102 for guest accounts, 101 otherwise. The callback fires only after the prompt
        // closes.
        if (shouldShowRealNameForGuest()) {
            pendingCheck = true;
            if (isGuestAccount()) {
                showRealNameThenComplete(102, callback);
            } else {
                showRealNameThenComplete(101, callback);
            }
            return;
        }

        accountAntiAddiction.startAntiAddiction();

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * With no login info the device check is deferred. Otherwise the account check is. A timeout
     * still pending from an earlier call is removed first.
     */
    public void scheduleCheck() {
        if (timeoutRunnable != null) {
            HandlerUtils.removeCallbacks(timeoutRunnable);
        }
        if (AccountHelper.getLoginInfo() == null) {
            scheduleGuestCheck();
        } else {
            scheduleLoginCheck();
        }
    }

    private void scheduleLoginCheck() {
        if (timedOut) {
            checkAndProceed(null);
            return;
        }
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                // If login is in progress when the timeout fires, nothing runs now; because
                // timedOut is already set, the next scheduleCheck runs immediately.
                if (!LoginManager.getInstance().isLoginInProgress()) {
                    checkAndProceed(null);
                }
            }
        };
        HandlerUtils.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    private void scheduleGuestCheck() {
        if (timedOut) {
            AntiAddictionManager.getInstance().startDeviceAntiAddiction();
            return;
        }
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                if (!LoginManager.getInstance().isLoginInProgress()) {
                    AntiAddictionManager.getInstance().startDeviceAntiAddiction();
                }
            }
        };
        HandlerUtils.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    public boolean isPending() {
        return pendingCheck;
    }

    public void requestRealName(LGRealNameCallback callback) {
        accountAntiAddiction.requestRealName(callback);
    }

    private boolean isGuestAccount() {
        return AccountHelper.isGuest();
    }

    private boolean shouldShowRealNameForGuest() {
        boolean guestAllowed = InitConfig.isGuestAllowed();
        boolean isRealNameVerified = AccountHelper.isRealNameVerified();
        return guestAllowed && !isRealNameVerified;
    }

    private boolean isAdultCheckNeeded() {
        boolean isRealNameVerified = AccountHelper.isRealNameVerified();
        boolean isAdult = AccountHelper.isAdult();
        boolean isLoggedIn = AccountHelper.isLoggedIn();
        return isRealNameVerified && isAdult && isLoggedIn && !adultDialogShown;
    }

    private void resetState() {
        pendingCheck = false;
        if (timeoutRunnable != null) {
            HandlerUtils.removeCallbacks(timeoutRunnable);
        }
        AntiAddictionManager.getInstance().stopDeviceAntiAddiction();
        accountAntiAddiction.stopCountdown();
    }

    private void showAdultDialog() {
        adultDialogShown = true;
        StandardFragmentDialog.show(
                new DialogBuilder().setTitle(ResourceUtils.getString("lg_real_name_adult_title"))
                        .setMessage(ResourceUtils.getString("lg_real_name_adult_dialog_text"))
                        .setPositiveButton(ResourceUtils.getString("lg_real_name_adult_dialog_btn"))
                        .setCancelable(true),
                null
        );
        RealNameTracker.track("adult_window");
    }

    /**
     * Success and failure are handled the same way: account restriction starts from whatever
     * status now holds, and the caller is notified.
     */
    private void showRealNameThenComplete(int type, final CompletionCallback callback) {
        RealNameFragment.show(type, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                accountAntiAddiction.startAntiAddiction();
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                accountAntiAddiction.startAntiAddiction();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public interface CompletionCallback {
        void onComplete();
    }
}
