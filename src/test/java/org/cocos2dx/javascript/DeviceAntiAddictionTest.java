/*
 * Drives the device anti-addiction countdown from start to finish. Each test sets the test
 * server's real-name state, remaining minutes, holiday flag and clock, then starts the game and
 * waits for the countdown to begin or a dialog to appear. It then advances the main looper's clock
 * and checks the dialog text, the script events logged under the bridge tag and the stored device
 * info. Looper time is simulated, so minutes of play pass at once. Tip strings are looked up by
 * code, so the assertions follow the app's resources.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.core.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.store.AntiAddictionStoreHolder.DeviceInfoStore;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.status.RealNameStatusStore;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DeviceAntiAddictionTest extends GameTestBase {

    /**
     * Runs every main-looper task due within the duration, which is how the countdown's timers
     * fire without waiting in real time.
     */
    private void play(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void waitForCountdown() throws InterruptedException {
        // Either the countdown log line or an SDK dialog ends the wait, because a user with no
        // time left or in curfew gets a dialog instead of a countdown.
        waitUntil(() -> logCount("AntiAddiction", "startAntiAddiction time") > 0 || sdkDialog() != null);
    }

    private String tip() {
        return ((TextView) dialogView("lg_anti_addiction_message")).getText().toString();
    }

    private String tipText(int code) {
        // Resolves the string resource named after the code (204 gives lg_anti_addiction_tip_204),
        // so each assertion compares against the text the dialog is expected to show.
        return activity.getString(activity.getResources().getIdentifier("lg_anti_addiction_tip_" + code, "string", activity.getPackageName()));
    }

    @Test
    public void aMinorWith31MinutesGetsTheRemindersAndTheEnd() throws Exception {
        server.setRealName(deviceId(), true, false);
        server.setRemainingMinutes(31);
        start();
        waitForCountdown();
        // 31 minutes appear as 1860 seconds in the countdown log.
        assertEquals(1, logCount("AntiAddiction", "startAntiAddiction time = 1860"));
        // After 61 seconds, 1799 seconds remain, which is under half an hour, and the test expects
        // the 30-minute reminder exactly once.
        play(Duration.ofSeconds(61));
        assertEquals(1, scripts("\"trig_anti_play\", \"30\""));
        play(Duration.ofMinutes(15));
        assertEquals(1, scripts("\"trig_anti_play\", \"15\""));
        assertEquals(0, scripts("\"trig_anti_play\", \"-1\""));
        // The second 15 minutes reach the end of the 1860 seconds. The end event (-1) fires, the
        // stored remaining minutes drop to 0 and the limit event is logged once.
        play(Duration.ofMinutes(15));
        assertEquals(1, scripts("\"trig_anti_play\", \"-1\""));
        assertEquals(0, DeviceInfoStore.getRemainingMinutes());
        assertEquals(1, logCount("AppLog", "lg_anti_addiction_limit_reached"));
    }

    @Test
    public void noTimeLeftShowsTheRealNameScreenOnceThenTheTimeUpDialog() throws Exception {
        settings("anti_addiction").put("auto_show_real_name", false);
        server.setRemainingMinutes(0);
        start();
        waitForCountdown();
        // An unnamed user with no time gets the real-name screen first; the time-up tip appears
        // only after it is closed.
        assertNotNull(dialogView("lg_real_name_submit"));
        dialogView("lg_real_name_close").performClick();
        assertEquals(tipText(204), tip());
        dialogView("lg_anti_addiction_confirm").performClick();
        assertNull(sdkDialog());
    }

    @Test
    public void inCurfewAnUnnamedUserGetsTheRealNameScreenThenDialog202() throws Exception {
        settings("anti_addiction").put("auto_show_real_name", false);
        setServerClock(23, 0, 0);
        start();
        waitForCountdown();
        dialogView("lg_real_name_close").performClick();
        assertEquals(tipText(202), tip());
    }

    @Test
    public void aMinorInCurfewGetsDialog201AndTheHolidayTimeUp203() throws Exception {
        server.setRealName(deviceId(), true, false);
        setServerClock(7, 59, 59);
        start();
        waitForCountdown();
        // The first round shows curfew tip 201. The second restarts the countdown at noon on a
        // holiday with no minutes left, which the test expects to show 203.
        assertEquals(tipText(201), tip());

        server.setRemainingMinutes(0);
        server.setHoliday(true);
        setServerClock(12, 0, 0);
        AntiAddictionManager.getInstance().startDeviceAntiAddiction();
        // Waits on the device log rather than on a dialog, since a dialog is already on screen
        // from the first round.
        waitUntil(() -> logCount("AntiAddictionDevice", "remainingTime = 0") > 0);
        assertEquals(tipText(203), tip());
    }

    @Test
    public void theCurfewReportWaitsForTheForegroundAndStopCancelsIt() throws Exception {
        server.setRealName(deviceId(), true, false);
        setServerClock(21, 59, 0);
        start();
        waitForCountdown();
        // Pausing and stopping sends the activity to the background, and the test expects no
        // report while it stays there.
        controller.pause().stop();
        play(Duration.ofSeconds(61));
        assertEquals(0, scripts("trig_anti_play"));
        controller.restart().start().resume();
        // Back in the foreground, the held report is delivered once after idling.
        idle();
        assertEquals(1, scripts("\"trig_anti_play\", \"-1\""));

        // After the stop, two more hours of looper time add no event, so the count stays at 1.
        AntiAddictionManager.getInstance().stopDeviceAntiAddiction();
        play(Duration.ofHours(2));
        assertEquals(1, scripts("trig_anti_play"));
    }

    @Test
    public void aNetworkErrorReusesTheStoredInfo() throws Exception {
        // The stored info holds 20 minutes left. With the server stopped the request fails and the
        // countdown falls back to the stored info, giving 1200 seconds.
        RealNameStatusStore.RealNameStatus.setRealName(true);
        AntiAddictionInfo stored = new AntiAddictionInfo();
        stored.remainingGameTime = 20;
        stored.updateTimestamp = 1000;
        DeviceInfoStore.saveInfo(stored);
        server.stop();
        start();
        waitForCountdown();
        assertEquals(1, logCount("AntiAddiction", "startAntiAddiction time = 1200"));
        // The stored server time is expected to move past the saved timestamp of 1000.
        assertTrue(DeviceInfoStore.getServerTime() > 1000);
    }

    @Test
    public void theGuestStrategyEndsWithTheGuestCode() throws Exception {
        settings("anti_addiction").put("auto_show_real_name", false).put("guest_strategy", true);
        setServerClock(23, 0, 0);
        server.setRemainingMinutes(1);
        start();
        waitForCountdown();
        List<Integer> codes = new ArrayList<>();
        // The callback is installed only after the countdown starts, so it records just what
        // happens during the 61 seconds; exactly one code, -5004, is expected.
        RealNameManager.getInstance().setAntiAddictionGlobalCallback(result -> codes.add(result.getErrNo()));
        play(Duration.ofSeconds(61));
        assertEquals(List.of(-5004), codes);
    }
}
