/*
 * End-to-end tests of login, real name and anti-addiction on top of GameTestBase. Each test sets
 * the fake server's answers and settings, starts the game and logs in by tapping a login view. It
 * then drives the dialogs by resource name and checks texts, log counts, script calls and the
 * codes posted to the global anti-addiction callback. Main-looper time is advanced by hand for
 * countdowns.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.account.login.LoginManager;
import com.ss.union.game.sdk.antiaddiction.AntiAddictionGate;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.RealNameManager;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AccountAntiAddictionTest extends GameTestBase {

    /**
     * no_user_login false makes login required. After login the wait ends once the post-login
     * check has an outcome: either a dialog is up or the account anti-addiction log reported
     * remaining time.
     */
    private void startLoggedIn(String way, boolean guestAllowed) throws Exception {
        ConfigManager.settings().put("no_user_login", false);
        settings("login").put("guest_allowed", guestAllowed);
        start();
        dialogView(way).performClick();
        waitUntil(AccountHelper::isLoggedIn);
        waitUntil(() -> sdkDialog() != null || logCount("AntiAddictionAccount", "remainingTime") > 0);
    }

    /**
     * Registered after startLoggedIn in the tests below, so the list holds codes posted from then
     * on.
     */
    private List<Integer> antiAddictionCodes() {
        List<Integer> codes = new ArrayList<>();
        RealNameManager.getInstance().setAntiAddictionGlobalCallback(result -> codes.add(result.getErrNo()));
        return codes;
    }

    @Test
    public void aGuestWithNoTimeGetsTheChoiceDialogAndACancelShowsTip206() throws Exception {
        server.setRemainingMinutes(0);
        startLoggedIn("lg_login_visitor_view", false);
        assertEquals(string("lg_login_and_real_name_dialog_description_guest_time_limit"), text("lg_dialog_message"));
        assertEquals(string("lg_login_and_real_name_dialog_to_login"), text("lg_dialog_positive"));
        dialogView("lg_dialog_positive").performClick();
        idle();
        assertEquals(string("lg_login_title_bind"), text("lg_tt_ss_base_container_title"));
        dialogView("lg_btn_back").performClick();
        idle();
        assertEquals(string("lg_login_and_real_name_dialog_to_auth"), text("lg_dialog_negative"));
        dialogView("lg_dialog_negative").performClick();
        idle();
        // Opened from the choice dialog, the real-name screen has no back control.
        assertEquals(View.GONE, dialogView("lg_real_name_back").getVisibility());
        dialogView("lg_real_name_close").performClick();
        assertEquals(string("lg_anti_addiction_tip_206"), text("lg_anti_addiction_message"));
    }

    @Test
    public void aVerifiedAdultGetsTheAdultDialogOnce() throws Exception {
        server.setRealName("u1", true, true);
        startLoggedIn("lg_login_dy_view", true);
        assertEquals(string("lg_real_name_adult_title"), text("lg_dialog_title"));
        dialogView("lg_dialog_positive").performClick();
        assertNull(sdkDialog());
        assertFalse(LoginManager.getInstance().isLoginInProgress());
        AntiAddictionGate.getInstance().checkAndProceed(null);
        assertNull(sdkDialog());
        assertEquals(0, logCount("AntiAddictionAccount", "queryAntiAdditionInfo"));
    }

    @Test
    public void theGateWaitsForALoginInProgressThenChecksTheDeviceAtOnce() throws Exception {
        ConfigManager.settings().put("no_user_login", false);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(0, logCount("AntiAddictionDevice", "antiAddictionStart"));
        dialogView("lg_btn_close").performClick();
        AntiAddictionGate.getInstance().scheduleCheck();
        assertEquals(1, logCount("AntiAddictionDevice", "antiAddictionStart"));
    }

    @Test
    public void aVerifiedMinorTakesTheCurfewUnlessTheHolidaySettingIsOn() throws Exception {
        server.setRealName("u1", true, false);
        setServerClock(23, 0, 0);
        startLoggedIn("lg_login_dy_view", true);
        assertEquals(string("lg_anti_addiction_tip_201"), text("lg_anti_addiction_message"));
        dialogView("lg_anti_addiction_confirm").performClick();

        settings("login").put("holiday_enabled", true);
        AntiAddictionGate.getInstance().checkAndProceed(null);
        waitUntil(() -> logCount("AntiAddiction", "startAntiAddiction time = 5400") > 0);
        assertEquals(1, logCount("AntiAddiction", "startAntiAddiction time = 5400"));
        assertNull(sdkDialog());
    }

    @Test
    public void timeUpPostsTheMinorCode() throws Exception {
        server.setRealName("u1", true, false);
        server.setRemainingMinutes(1);
        startLoggedIn("lg_login_dy_view", true);
        List<Integer> codes = antiAddictionCodes();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(List.of(-5001), codes);
    }

    @Test
    public void timeUpPostsTheGuestCodeForAGuest() throws Exception {
        server.setRemainingMinutes(1);
        startLoggedIn("lg_login_visitor_view", false);
        List<Integer> codes = antiAddictionCodes();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(List.of(-5004), codes);
    }

    @Test
    public void theGameAsksAGuestToChooseAndACancelFailsWithMinus1004() throws Exception {
        startLoggedIn("lg_login_visitor_view", false);
        SysManager.realNameAuth();
        assertEquals(string("lg_login_and_real_name_dialog_continue_auth"), text("lg_dialog_negative"));
        dialogView("lg_dialog_close").performClick();
        assertEquals(1, scripts("\"trig_real_name\", \"fail:-1004\""));

        AntiAddictionGate.getInstance().requestRealName(null);
        assertEquals(string("lg_login_and_real_name_dialog_description_guest_create_fail"), text("lg_dialog_message"));
        dialogView("lg_dialog_negative").performClick();
        idle();
        assertNotNull(dialogView("lg_real_name_submit"));
    }
}
