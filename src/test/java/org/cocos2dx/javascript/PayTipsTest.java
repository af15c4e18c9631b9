/*
 * Checks the two payment tip dialogs and the callbacks they report to. Before each test the device
 * is registered as a named adult and the game is started. The unnamed tip's callback and the young
 * tip's lambda both append to calls, so each test compares the ordered list of outcomes and uses
 * AppLog counts to see which button events were logged.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;
import com.ss.union.game.sdk.pay.fragment.PayTipsForUnnamedFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForYoungFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PayTipsTest extends GameTestBase {
    /**
     * Shared by both callbacks; JUnit builds a new test instance, and so a fresh list, for each
     * test.
     */
    private final List<String> calls = new ArrayList<>();
    private final PayTipsForUnnamedCallback unnamed = new PayTipsForUnnamedCallback() {
        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onSuccess(boolean isRealNameValid, boolean isAdult) {
            // Records both flags, so a verified adult gives "success:true:true".
            calls.add("success:" + isRealNameValid + ":" + isAdult);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.setRealName(deviceId(), true, true);
        start();
    }

    @Test
    public void unnamedTipCancelAndCloseReportCancel() {
        PayTipsForUnnamedFragment.show(unnamed);
        // The dialog is not cancelable, so only its own buttons close it.
        assertFalse(sdkDialog().isCancelable());
        dialogView("lg_pay_tips_for_unnamed_cancel").performClick();
        assertNull(sdkDialog());
        PayTipsForUnnamedFragment.show(unnamed);
        dialogView("lg_pay_tips_for_unnamed_close").performClick();
        assertNull(sdkDialog());
        // Cancel and close both report onCancel, yet each logs its own event once.
        assertEquals(List.of("cancel", "cancel"), calls);
        assertEquals(1, logCount("AppLog", "\"cancel\""));
        assertEquals(1, logCount("AppLog", "\"close\""));
    }

    @Test
    public void unnamedTipGoOpensRealNameAndAnAdultReportsSuccess() throws Exception {
        PayTipsForUnnamedFragment.show(unnamed);
        dialogView("lg_pay_tips_for_unnamed_go").performClick();
        assertEquals(1, logCount("AppLog", "\"go\""));
        assertEquals(1, logCount("AppLog", "\"real_name_show\""));
        ((EditText) dialogView("lg_real_name_name")).setText("张三");
        ((EditText) dialogView("lg_real_name_id_card")).setText(RealNameTest.ADULT_ID);
        dialogView("lg_real_name_submit").performClick();
        waitUntil(() -> !calls.isEmpty());
        assertEquals(List.of("success:true:true"), calls);
        assertNull(sdkDialog());
    }

    @Test
    public void unnamedTipGoThenAFailedRealNameReportsCancel() {
        PayTipsForUnnamedFragment.show(unnamed);
        dialogView("lg_pay_tips_for_unnamed_go").performClick();
        // Closing the real-name screen without submitting reports cancel exactly once.
        dialogView("lg_real_name_close").performClick();
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void unnamedTipWithoutACallbackStillCloses() {
        // A null callback is accepted, and the button still dismisses the dialog.
        PayTipsForUnnamedFragment.show(null);
        dialogView("lg_pay_tips_for_unnamed_cancel").performClick();
        assertNull(sdkDialog());
    }

    @Test
    public void youngTipCloseAndGoBothReportClose() {
        PayTipsForYoungCallback young = () -> calls.add("close");
        PayTipsForYoungFragment.show(young);
        dialogView("lg_pay_failed_tips_for_young_close").performClick();
        assertNull(sdkDialog());
        PayTipsForYoungFragment.show(young);
        // The go button also reports only the close callback.
        dialogView("lg_pay_failed_tips_for_young_go").performClick();
        assertNull(sdkDialog());
        assertEquals(List.of("close", "close"), calls);
    }
}
