/*
 * Robolectric tests for the curfew countdown and for parsing anti-addiction info. at builds a
 * local time of day on one fixed date. The curfew cases pin the window edges. From 8:00 until just
 * before 22:00 the result is the time left until 22:00; outside that window it is 0. The info test
 * feeds responses in turn and checks which fields change.
 */
package com.ss.union.game.sdk.core.antiAddiction.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionCountdownTest {

    private static long at(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 16, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    @Test
    public void curfewMillisAtItsEdges() {
        // An anonymous subclass with empty overrides, only so calcCurfewMillis can be called.
        AntiAddictionCountdown countdown = new AntiAddictionCountdown() {
            @Override
            public void startAntiAddiction() {
            }

            @Override
            protected void onCountdownFinished() {
            }
        };
        // One second before 8:00 is still outside the window.
        assertEquals(0, countdown.calcCurfewMillis(at(7, 59, 59)));
        // 8:00 to 22:00 is 14 hours: 14 × 3600 × 1000 = 50,400,000 ms.
        assertEquals(14 * 3600 * 1000L, countdown.calcCurfewMillis(at(8, 0, 0)));
        assertEquals(1000, countdown.calcCurfewMillis(at(21, 59, 59)));
        // 22:00 itself counts as outside, so the upper edge is exclusive.
        assertEquals(0, countdown.calcCurfewMillis(at(22, 0, 0)));
        // 21:30:15 to 22:00:00 is 29 min 45 s = 1785 s.
        assertEquals(1785 * 1000L, countdown.calcCurfewMillis(at(21, 30, 15)));
    }

    @Test
    public void infoParsingAndDefaults() throws Exception {
        AppLifecycleMonitor.init(RuntimeEnvironment.getApplication());
        AntiAddictionInfo info = new AntiAddictionInfo();
        // Neither a null nor an empty response fills anything: remaining time stays at -1.
        info.updateFromResponse(null, 5, "d");
        info.updateFromResponse(new JSONObject(), 5, "d");
        assertEquals(-1, info.remainingGameTime);
        assertEquals("", info.deviceId);

        // A data block with no remaining_game_time gives the no-login default, and the timestamp
        // comes from the second argument, 5.
        info.updateFromResponse(new JSONObject("{\"data\":{\"is_legal_holiday\":true}}"), 5, "d");
        assertEquals(AntiAddictionInfo.NO_LOGIN_DEFAULT_MINUTES, info.remainingGameTime);
        assertTrue(info.legalHoliday);
        assertFalse(info.minorsCurfew);
        assertEquals(5, info.updateTimestamp);
        assertTrue(info.isRestricted());

        // legalHoliday stays true though this response omits it, and 1440 minutes left makes
        // isRestricted false even with the curfew flag set.
        info.updateFromResponse(new JSONObject("{\"data\":{\"remaining_game_time\":1440,\"is_prohibition_time_for_minors\":true}}"), 6, "d");
        assertFalse(info.isRestricted());
        assertTrue(info.legalHoliday);
        assertTrue(info.minorsCurfew);
    }
}
