/*
 * Checks the real-name flow as the script sees it. Explicit realNameAuth calls open the real-name
 * screen; the result is sent as trig_real_name script events and cached in SysManager.realName().
 * The device check run by start() uses the test server's answer to decide whether the
 * anti-addiction callback is installed. Later tests check this by dispatching results through
 * RealNameManager and counting trig_anti_play events.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.RealNameManager;

import org.junit.Before;
import org.junit.Test;

public class RealNameTest extends GameTestBase {
    /**
     * Also used by PayTipsTest as the adult ID number.
     */
    static final String ADULT_ID = "110101199001011234";
    static final String MINOR_ID = "11010120150101123X";

    @Before
    public void noAutomaticRealNameScreen() throws Exception {
        settings("anti_addiction").put("auto_show_real_name", false);
    }

    private void submitRealName(String name, String idCard) throws InterruptedException {
        ((EditText) dialogView("lg_real_name_name")).setText(name);
        ((EditText) dialogView("lg_real_name_id_card")).setText(idCard);
        dialogView("lg_real_name_submit").performClick();
        // Ends when the screen closes or a result reaches the script. A rejected ID does neither,
        // so the call waits out the full five seconds.
        waitUntil(() -> sdkDialog() == null || scripts("trig_real_name") > 0);
    }

    @Test
    public void realNameAuthWithAnAdultsIdSendsSuccessToTheScript() throws Exception {
        start();
        SysManager.realNameAuth();
        assertNotNull(sdkDialog());
        submitRealName("张三", ADULT_ID);
        assertEquals(1, scripts("cc.director.emit(\"trig_real_name\", \"success:true:true\")"));
        assertNull(sdkDialog());
        assertTrue(SysManager.realName());
    }

    @Test
    public void aMinorsIdReportsNotAdultAndABadIdKeepsTheScreenOpen() throws Exception {
        start();
        SysManager.realNameAuth();
        // The ID "123" is rejected: the screen stays open and no event is sent.
        submitRealName("李四", "123");
        assertNotNull(sdkDialog());
        assertEquals(0, scripts("trig_real_name"));
        submitRealName("李四", MINOR_ID);
        assertEquals(1, scripts("\"success:true:false\""));
    }

    @Test
    public void closingTheRealNameScreenSendsTheCancelCode() {
        start();
        SysManager.realNameAuth();
        dialogView("lg_real_name_close").performClick();
        assertNull(sdkDialog());
        // Closing sends fail with -1004 and leaves the cached state false.
        assertEquals(1, scripts("\"trig_real_name\", \"fail:-1004\""));
        assertFalse(SysManager.realName());
    }

    @Test
    public void deviceCheckCachesTheStateAndInstallsTheAntiAddictionCallback() throws Exception {
        // The server reports the device as named but not adult.
        server.setRealName(deviceId(), true, false);
        start();
        assertTrue(SysManager.realName());
        LGAntiAddictionGlobalResult reminder = new LGAntiAddictionGlobalResult();
        reminder.setErrno(LGAntiAddictionGlobalResult.ERRNO_ANTI_PRE_REMINDER);
        reminder.canPlayTime = 15;
        // A pre-reminder with 15 minutes and a time-limit result are expected to reach the script
        // as events "15" and "-1".
        RealNameManager.getInstance().dispatchAntiAddictionResult(reminder);
        LGAntiAddictionGlobalResult limit = new LGAntiAddictionGlobalResult();
        limit.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
        RealNameManager.getInstance().dispatchAntiAddictionResult(limit);
        // Idling runs queued main-looper work before the counts are read.
        idle();
        assertEquals(1, scripts("\"trig_anti_play\", \"15\""));
        assertEquals(1, scripts("\"trig_anti_play\", \"-1\""));
    }

    @Test
    public void aVerifiedAdultGetsNoAntiAddictionCallback() throws Exception {
        // For an adult no callback is installed, so the limit result produces no event.
        server.setRealName(deviceId(), true, true);
        start();
        assertTrue(SysManager.realName());
        LGAntiAddictionGlobalResult limit = new LGAntiAddictionGlobalResult();
        limit.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
        RealNameManager.getInstance().dispatchAntiAddictionResult(limit);
        idle();
        assertEquals(0, scripts("trig_anti_play"));
    }

    @Test
    public void aServerErrorCachesNothingAndInstallsNoCallback() throws Exception {
        server.setRealName(deviceId(), true, false);
        // With the server down the check fails, nothing is cached and no callback is installed.
        server.stop();
        start();
        assertEquals(1, logCount("dogz.log", "isRealNameVaild onfail"));
        assertFalse(SysManager.realName());
        LGAntiAddictionGlobalResult limit = new LGAntiAddictionGlobalResult();
        limit.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
        RealNameManager.getInstance().dispatchAntiAddictionResult(limit);
        idle();
        assertEquals(0, scripts("trig_anti_play"));
    }
}
