/*
 * Sets up SdkServerStandIn and the AdStandIn inventory before the activity is built, then steps
 * the main looper by hand so that posted work runs in a fixed order. With loginMode set, it also
 * starts AppLifecycleMonitor, sets no_user_login to false, captures the login dialog and stops.
 * Otherwise it fills in and submits the real-name dialog, then loads a banner and a feed ad, shows
 * both and captures the whole window.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.bytedance.sdk.openadsdk.AdStandIn;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.server.SdkServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start: runs AppActivity under Robolectric (the Android host here), makes the calls the
 * script side makes, prints the log and saves a screenshot of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SdkServerStandIn server = new SdkServerStandIn();
        CoreUrls.setBaseUrl(server.url());
        // These codes must match the ones loaded below, because AdStandIn fails any other code
        // with ERROR_NO_AD.
        AdStandIn.serve("banner_code", "feed_code", "video_code");
        // Boolean.getBoolean reads a system property, so -DloginMode=true turns this mode on.
        if (Boolean.getBoolean("loginMode")) {
            AppLifecycleMonitor.init(RuntimeEnvironment.getApplication());
            ConfigManager.settings().put("no_user_login", false);
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(Duration.ofSeconds(4));
        // The condition is never met, so this always spends the full 500 ms and idles the looper
        // every 10 ms, which lets work handed over from other threads run.
        wait(() -> false, 500);
        SysManager.clearWelcomeImage();
        idle(Duration.ZERO);
        if (Boolean.getBoolean("loginMode")) {
            DialogFragment login = (DialogFragment) activity.getFragmentManager().findFragmentByTag(FragmentHostDialog.TAG);
            screenshot(login.getDialog().getWindow().getDecorView(), "target/start-login.png");
            server.stop();
            return;
        }

        SysManager.realNameAuth();
        idle(Duration.ZERO);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(FragmentHostDialog.TAG);
        View screen = dialog.getDialog().getWindow().getDecorView();
        ((EditText) screen.findViewById(id(activity, "lg_real_name_name"))).setText("张三");
        ((EditText) screen.findViewById(id(activity, "lg_real_name_id_card"))).setText("110101199001011234");
        screenshot(screen, "target/start-real-name.png");
        screen.findViewById(id(activity, "lg_real_name_submit")).performClick();
        // Waits up to 5 s for the submit to close the dialog; on a timeout it goes on regardless.
        wait(() -> !dialog.isAdded(), 5000);
        System.out.println("SysManager.realName() = " + SysManager.realName());

        OhayooAdsMgr.loadBanner("banner_code");
        OhayooAdsMgr.loadFeed("feed_code");
        OhayooAdsMgr.loadRewardVideo("video_code");
        // The ad loads post their answers with no delay, so this idle delivers them before the
        // show calls.
        idle(Duration.ZERO);
        OhayooAdsMgr.showBanner(1);
        OhayooAdsMgr.showFeed(1);
        idle(Duration.ZERO);

        screenshot(activity.getWindow().getDecorView(), "target/start.png");
        server.stop();
    }

    private static int id(AppActivity activity, String name) {
        // getIdentifier gives 0 when the app has no id of that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void screenshot(View view, String file) throws Exception {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * Polls every 10 ms until done holds or ms of wall clock have passed, without saying which of
     * the two happened; 500 ms gives about 50 rounds.
     */
    private static void wait(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle(Duration.ZERO);
        }
    }

    /**
     * idleFor moves the looper's clock on and runs what falls due; idle then runs anything those
     * tasks posted for now. With Duration.ZERO, only work that is already due runs.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
