/*
 * Exercises the login screen that appears when the no-user-login setting is off. It covers phone
 * entry with area codes and formatting, the SMS code step, the guest and other login entries, the
 * bind screen reached from the real-name prompt, keyboard scrolling, and the privacy and age-tips
 * links. Each test turns on login mode before start(), clicks views found by resource name in the
 * SDK dialog, and checks visibility, text, account state, toasts and logged events. Requests go to
 * the test server, so a login completes only after waitUntil lets the answer reach the main
 * looper.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.login.LoginManager;
import com.ss.union.game.sdk.common.util.KeyboardUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestBase {

    private void startInLoginMode() throws Exception {
        // Must be set before start(), because the test expects the login screen to be showing as
        // soon as the game is up.
        com.ss.union.game.sdk.core.base.config.ConfigManager.settings().put("no_user_login", false);
        start();
        assertNotNull(dialogView("lg_btn_next"));
    }

    private EditText phone() {
        return (EditText) dialogView("lg_et_input_phone");
    }

    @Test
    public void hkNumberSmsCodeLogsIn() throws Exception {
        startInLoginMode();
        assertTrue(LoginManager.getInstance().isLoginInProgress());
        assertEquals(string("lg_login_title_normal"), text("lg_tt_ss_base_container_title"));
        assertEquals(1, logCount("AppLog", "window_show_normal"));
        dialogView("lg_btn_input_phone_select").performClick();
        assertEquals(View.VISIBLE, dialogView("lg_ll_area_select_root").getVisibility());
        // Choosing the area hides the picker and switches the prefix to +852.
        dialogView("lg_ll_area_select_hk").performClick();
        assertEquals(View.GONE, dialogView("lg_ll_area_select_root").getVisibility());
        assertEquals("+852", text("lg_tv_phone_area"));
        assertEquals(1, logCount("AppLog", "\"HK\""));
        // Seven digits keep the next button disabled. Eight enable it, and the field inserts
        // spaces after the third and seventh digits.
        phone().setText("1234567");
        assertFalse(dialogView("lg_btn_next").isEnabled());
        phone().setText("12345678");
        assertEquals("123 4567 8", phone().getText().toString());
        assertTrue(dialogView("lg_btn_next").isEnabled());

        dialogView("lg_btn_next").performClick();
        waitUntil(() -> dialogView("lg_sms_code_input") != null);
        ((EditText) dialogView("lg_sms_code_input")).setText("000000".equals(server.smsCode("+852", "12345678")) ? "111111" : "000000");
        dialogView("lg_sms_code_submit").performClick();
        waitUntil(() -> !text("lg_sms_code_error").isEmpty());
        assertFalse(AccountHelper.isLoggedIn());
        ((EditText) dialogView("lg_sms_code_input")).setText(server.smsCode("+852", "12345678"));
        dialogView("lg_sms_code_submit").performClick();
        waitUntil(AccountHelper::isLoggedIn);
        assertFalse(AccountHelper.isGuest());
        // The gate then asks an unnamed account for its real name (101); the login ends with it.
        assertTrue(LoginManager.getInstance().isLoginInProgress());
        dialogView("lg_real_name_close").performClick();
        assertFalse(LoginManager.getInstance().isLoginInProgress());
    }

    @Test
    public void phoneInputClearAreaChangeAndDone() throws Exception {
        startInLoginMode();
        // The clear icon stays invisible while the field is empty and appears once there is text.
        assertEquals(View.INVISIBLE, dialogView("lg_slice_iv").getVisibility());
        phone().setText("13812345678");
        // An 11-digit number under the default area is grouped 3-4-4 and enables the next button.
        assertEquals("138 1234 5678", phone().getText().toString());
        assertTrue(dialogView("lg_btn_next").isEnabled());
        assertEquals(View.VISIBLE, dialogView("lg_slice_iv").getVisibility());
        dialogView("lg_slice_iv").performClick();
        assertEquals("", phone().getText().toString());
        phone().setText("13812345678");
        dialogView("lg_btn_input_phone_select").performClick();
        // Clicking the screen root closes the area picker.
        dialogView("lg_login_root").performClick();
        assertEquals(View.GONE, dialogView("lg_ll_area_select_root").getVisibility());
        dialogView("lg_ll_area_select_twn").performClick();
        // Switching the area clears the number typed for the previous one.
        assertEquals("", phone().getText().toString());
        phone().setText("13812345678");
        // Under +886 the 11-digit number is rejected and the 10-digit one is accepted.
        assertFalse(dialogView("lg_btn_next").isEnabled());
        phone().setText("0912345678");
        assertTrue(dialogView("lg_btn_next").isEnabled());
        // The keyboard's done action moves on to the SMS screen, as the next button does.
        phone().onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> dialogView("lg_sms_code_input") != null);
        // The SMS screen shows the number after the area code without the spaces.
        assertEquals(string("lg_sms_code_sent_to") + "+886 0912345678", text("lg_sms_code_phone"));
        dialogView("lg_sms_code_back").performClick();
        assertNotNull(dialogView("lg_btn_next"));
    }

    @Test
    public void guestLoginFailsOpenThenSucceedsClosed() throws Exception {
        startInLoginMode();
        // With guest creation closed, the server's error text is shown as a toast and the login
        // screen stays.
        server.setGuestLoginOpen(false);
        dialogView("lg_login_visitor_view").performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("游客不能重复体验而导致游客创建失败", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialogView("lg_btn_next"));
        server.setGuestLoginOpen(true);
        dialogView("lg_login_visitor_view").performClick();
        waitUntil(AccountHelper::isLoggedIn);
        assertTrue(AccountHelper.isGuest());
        assertEquals(1, logCount("AppLog", "\"way\":\"guest\",\"success\":true"));
    }

    @Test
    public void douyinLoginLogsIn() throws Exception {
        startInLoginMode();
        dialogView("lg_login_dy_view").performClick();
        waitUntil(AccountHelper::isLoggedIn);
        assertFalse(AccountHelper.isGuest());
        // Logging in this way records no bind click, unlike the same entry on the bind screen
        // below.
        assertEquals(0, logCount("AppLog", "click_bind"));
    }

    @Test
    public void theDouyinEntryIsHiddenInTheVirtualEnvironment() throws Exception {
        // Points the app's data directory at a virtual-app path before start().
        org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().dataDir = "/data/data/com.danjuan.host/virtual/app";
        startInLoginMode();
        assertEquals(View.GONE, dialogView("lg_login_dy_view").getVisibility());
        assertEquals(View.VISIBLE, dialogView("lg_login_visitor_view").getVisibility());
    }

    @Test
    public void theBindScreenWithoutCloseGoesBack() throws Exception {
        startInLoginMode();
        dialogView("lg_login_visitor_view").performClick();
        waitUntil(AccountHelper::isLoggedIn);
        // After a guest login, the real-name request first shows a prompt whose positive button
        // opens the bind screen.
        SysManager.realNameAuth();
        idle();
        dialogView("lg_dialog_positive").performClick();
        assertEquals(string("lg_login_title_bind"), text("lg_tt_ss_base_container_title"));
        // The bind screen offers no close button and no guest entry, so the only way out is back.
        assertEquals(View.INVISIBLE, dialogView("lg_btn_close").getVisibility());
        assertFalse(dialogView("lg_btn_close").isEnabled());
        assertEquals(View.GONE, dialogView("lg_login_visitor_view").getVisibility());
        // Back returns to the prompt. Confirming again reopens the bind screen, and the entry
        // clicked there logs exactly one bind click.
        dialogView("lg_btn_back").performClick();
        idle();
        dialogView("lg_dialog_positive").performClick();
        idle();
        dialogView("lg_login_dy_view").performClick();
        assertEquals(1, logCount("AppLog", "click_bind"));
    }

    @Test
    public void theKeyboardScrollsTheScreenUpOnceAndBack() throws Exception {
        startInLoginMode();
        android.app.Fragment login = sdkDialog().getChildFragmentManager().getFragments().get(0);
        // The watcher is a private field of the login fragment's superclass, and its listener is
        // read so keyboard events can be sent directly.
        java.lang.reflect.Field watcher = login.getClass().getSuperclass().getDeclaredField("keyboardWatcher");
        watcher.setAccessible(true);
        java.lang.reflect.Field listener = KeyboardUtils.KeyboardWatcher.class.getDeclaredField("listener");
        listener.setAccessible(true);
        KeyboardUtils.OnKeyboardChangeListener keyboard = (KeyboardUtils.OnKeyboardChangeListener) listener.get(watcher.get(login));
        View root = dialogView("lg_login_root");
        keyboard.onKeyboardShow(600);
        // A second show with the same height must not scroll further; the root stays at 85 dp.
        keyboard.onKeyboardShow(600);
        assertEquals(UIUtils.dp2px(85), root.getScrollY());
        // Hiding the keyboard scrolls the root back to 0.
        keyboard.onKeyboardHide(0);
        assertEquals(0, root.getScrollY());
    }

    @Test
    public void closingTheLoginScreenEndsTheLogin() throws Exception {
        startInLoginMode();
        dialogView("lg_btn_close").performClick();
        assertNull(sdkDialog());
        assertFalse(LoginManager.getInstance().isLoginInProgress());
        // Closing reports code -1004 to the login callback.
        assertEquals(1, logCount("LoginCallback", "code = -1004"));
    }

    @Test
    public void privacyLinkOpensTheBrowserAndAgeTipsTheirDetail() throws Exception {
        // Turned on before start(); the test expects the privacy link and the age-tips entry to be
        // present with it.
        com.ss.union.game.sdk.core.base.config.ConfigManager.settings().put("is_ohayoo_product", true);
        startInLoginMode();
        TextView privacy = (TextView) dialogView("lg_tt_ss_login_phone_privacy_container");
        ((Spanned) privacy.getText()).getSpans(15, 19, ClickableSpan.class)[0].onClick(privacy);
        idle();
        assertEquals(CoreUrls.Privacy.getPrivacyPolicy(), shadowOf((WebView) dialogView("lg_browser_web")).getLastLoadedUrl());
        dialogView("lg_browser_back").performClick();
        idle();
        // Back leaves the browser for the login screen, where the age-tips entry then opens its
        // detail text.
        assertEquals(View.VISIBLE, dialogView("lg_tt_ss_base_container_age_tips").getVisibility());
        dialogView("lg_tt_ss_base_container_age_tips").performClick();
        idle();
        assertEquals(string("lg_age_tips_detail"), text("lg_age_tips_detail_text"));
    }
}
