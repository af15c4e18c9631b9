/*
 * Drives SysManager against the activity that GameTestBase's start() brings up, and reads the
 * effects back from the window, the vibrator's Robolectric shadow, lines counted in dogz.log and
 * AppLog's A/B values. Each test calls start() first. The launch-image test is the one tied to
 * time: it measures wall-clock time around waitUntil, then moves the main looper's clock on by
 * hand.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.applog.AppLog;

import org.junit.Test;

import java.time.Duration;

public class SysManagerTest extends GameTestBase {

    @Test
    public void initKeepsTheScreenOnAndTheLaunchImageStaysThreeSeconds() throws Exception {
        start();
        // FLAG_KEEP_SCREEN_ON is one bit among the window flags, so it is masked out rather than
        // compared.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View image = activity.findViewById(android.R.id.content);
        android.widget.ImageView launch = null;
        android.view.ViewGroup content = (android.view.ViewGroup) image;
        // The launch image is taken to be an ImageView child of the content frame; if there are
        // several, the loop keeps the last one.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof android.widget.ImageView) launch = (android.widget.ImageView) content.getChildAt(i);
        }
        assertNotNull(launch);
        assertEquals(View.VISIBLE, launch.getVisibility());
        SysManager.clearWelcomeImage();
        idle();
        // A clear this early must leave the image up, even after the looper has run.
        assertEquals(View.VISIBLE, launch.getVisibility());
        final android.widget.ImageView shown = launch;
        long begin = System.currentTimeMillis();
        waitUntil(() -> shown.getVisibility() == View.GONE);
        assertEquals(View.GONE, launch.getVisibility());
        // Only a loose lower bound: more than 2000 ms of wall clock must pass before the image is
        // gone.
        assertTrue(System.currentTimeMillis() - begin > 2000);

        shown.setVisibility(View.VISIBLE);
        // With the looper's clock three seconds further on, a second clear must hide the image
        // after a single idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SysManager.clearWelcomeImage();
        idle();
        assertEquals(View.GONE, launch.getVisibility());
    }

    @Test
    public void vibrateUsesTheVibratorWhenThereIsOne() {
        start();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(vibrator).setHasVibrator(true);
        SysManager.vibrate(80);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
        shadowOf(vibrator).setHasVibrator(false);
        SysManager.vibrate(50);
        // With no vibrator, the 50 ms call must log 'no vibrate' exactly once.
        assertEquals(1, logCount("dogz.log", "no vibrate"));
    }

    @Test
    public void storedDataComesBack() {
        start();
        SysManager sys = SysManager.getInstance();
        SysManager.saveUserData("12");
        // A null save must not overwrite the level saved just before it.
        SysManager.saveUserData(null);
        assertEquals(12, sys.getUserLevel());
        sys.setLocalData("coins", 300);
        sys.setLocalData("name", "cat");
        assertEquals(300, sys.getLocalData("coins"));
        assertEquals(0, sys.getLocalData("missing"));
        assertEquals("cat", sys.getLocalData2("name"));
        // The theme style follows ad_bgm: unset gives style9951, 'zgf' gives style9991 and 'msj'
        // gives style9980.
        assertEquals("style9951", SysManager.getThemeStyle());
        sys.setLocalData("ad_bgm", "zgf");
        assertEquals("style9991", SysManager.getThemeStyle());
        sys.setLocalData("ad_bgm", "msj");
        assertEquals("style9980", SysManager.getThemeStyle());
        // Expects some text, then |1.0.0|, then text that ends in something in parentheses.
        assertTrue(SysManager.getOsInfo().matches(".+\\|1\\.0\\.0\\|.+\\(.+\\)"));
        SysManager.debugPrint("hello from script");
        assertEquals(1, logCount("dogz.log", "hello from script"));
    }

    @Test
    public void pageShowTimeIsTheDefaultUnlessSet() {
        start();
        assertEquals("m180", SysManager.getPageShowTime());
        AppLog.setAbConfig("page_show_time", "m120");
        assertEquals("m120", SysManager.getPageShowTime());
        // AppLog keeps A/B values in a static map and reads a null value as unset, so this puts
        // the default back for later tests.
        AppLog.setAbConfig("page_show_time", null);
    }
}
