/*
 * Base for anti-addiction timers that all run on a Handler bound to the main looper. It provides a
 * per-second countdown of remaining play time and a one-shot curfew check posted after a given
 * delay, plus a helper that computes the delay until 22:00. The countdown only decrements while
 * the app is in the foreground and sends pre-reminders at 30 and 15 minutes left. At zero it lets
 * the subclass report the limit, calls the notifier and clears the handler. A curfew report made
 * in the background is deferred until the next foreground event.
 */
package com.ss.union.game.sdk.core.antiAddiction.countdown;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.common.util.ForegroundUtils;
import com.ss.union.game.sdk.common.util.log.SdkLogger;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.notifier.AntiAddictionNotifier;
import com.ss.union.game.sdk.core.realName.RealNameManager;

import java.util.Calendar;

/**
 * 防沉迷倒计时
 */
public abstract class AntiAddictionCountdown {

    private static final String logTag = "AntiAddiction";

    private int remainingSeconds;

    private int tickIntervalMillis = 1000;

    /**
     * Set when the curfew fires while backgrounded, so the foreground listener can replay the
     * report.
     */
    private boolean pendingPopup = false;

    private Runnable curfewCheck = new Runnable() {
        @Override
        public void run() {
            reportCurfew();
        }
    };

    private Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            // While backgrounded the tick still reposts itself every interval but leaves the count
            // alone, pausing play time without ending the loop.
            if (inForeground) {
                if (remainingSeconds <= 0) {
                    onCountdownFinished();
                    AntiAddictionNotifier.notifyLimitReached();
                    // Clears every callback on the handler, including a scheduled curfew check;
                    // since nothing is reposted, the loop ends here.
                    stopCountdown();
                    return;
                }
                // Exact-match checks, so each reminder fires only when the count passes through
                // 1800 s (30 min) or 900 s (15 min); a countdown started below a mark never sends
                // that reminder.
                if (remainingSeconds == 1800) {
                    LGAntiAddictionGlobalResult globalResult = new LGAntiAddictionGlobalResult();
                    globalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_ANTI_PRE_REMINDER);
                    globalResult.autoPopup = false;
                    globalResult.canPlayTime = 30;
                    RealNameManager.getInstance().dispatchAntiAddictionResult(globalResult);
                } else if (remainingSeconds == 900) {
                    LGAntiAddictionGlobalResult globalResult = new LGAntiAddictionGlobalResult();
                    globalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_ANTI_PRE_REMINDER);
                    globalResult.autoPopup = false;
                    globalResult.canPlayTime = 15;
                    RealNameManager.getInstance().dispatchAntiAddictionResult(globalResult);
                }
                remainingSeconds--;
            }
            handler.postDelayed(this, tickIntervalMillis);
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean inForeground = ForegroundUtils.isForeground();

    public AntiAddictionCountdown() {
        AppLifecycleMonitor.registerListener(new AppLifecycleMonitor.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                inForeground = true;
                if (pendingPopup) {
                    reportCurfew();
                }
            }

            @Override
            public void onBackground() {
                inForeground = false;
            }
        });
    }

    public void stopCountdown() {
        handler.removeCallbacksAndMessages(null);
        SdkLogger.log(logTag, "stopAllAntiAddictionCountdown " + getClass().getSimpleName());
    }

    /**
     * Returns the milliseconds until 22:00 for a time from 08:00 to 21:59:59, and 0 otherwise,
     * meaning the curfew is in effect. The parts are summed in seconds and scaled at the end:
     * 20:30:15 gives 1 h + 29 min + 45 s = 5385 s, returned as 5,385,000 ms.
     */
    protected long calcCurfewMillis(long serverTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTimeMillis);
        long curfewMillis = 0;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        if (hour >= 8 && hour < 22) {
            int leaveHour = 22 - hour - 1;
            curfewMillis += leaveHour * 60 * 60;
            int leaveMinute = 60 - minute - 1;
            curfewMillis += leaveMinute * 60;
            int leaveSecond = 60 - second;
            curfewMillis += leaveSecond;
        }
        return curfewMillis * 1000L;
    }

    protected void scheduleCurfewCheck(long delayMs) {
        cancelCurfewCheck();
        postTask(curfewCheck, delayMs);
    }

    private void cancelCurfewCheck() {
        handler.removeCallbacks(curfewCheck);
    }

    private void reportCurfew() {
        if (ForegroundUtils.isForeground()) {
            pendingPopup = false;
            LGAntiAddictionGlobalResult globalResult = new LGAntiAddictionGlobalResult();
            globalResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_22_TO_8_POINT_LIMITED);
            globalResult.autoPopup = false;
            RealNameManager.getInstance().dispatchAntiAddictionResult(globalResult);
            AntiAddictionNotifier.notifyLimitReached();
        } else {
            pendingPopup = true;
        }
    }

    protected void startCountdown(int seconds) {
        SdkLogger.log(logTag, "startAntiAddiction time = " + seconds);
        remainingSeconds = seconds;
        // Removing any earlier tick keeps a single chain running; the first decrement comes one
        // interval after the start.
        cancelCountdownTick();
        handler.postDelayed(countdownTick, tickIntervalMillis);
    }

    private void cancelCountdownTick() {
        handler.removeCallbacks(countdownTick);
    }

    private void postTask(Runnable runnable, long delayMs) {
        if (null == runnable) {
            return;
        }
        // A zero or negative delay posts the task to run as soon as possible.
        if (delayMs <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delayMs);
        }
    }

    public abstract void startAntiAddiction();

    protected abstract void onCountdownFinished();
}
