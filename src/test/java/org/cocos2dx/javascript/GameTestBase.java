/*
 * Sets up the environment every test class shares. Before each test it points the SDK at a fresh
 * test server, clears static singletons and account state, and sets the server clock to 10:00;
 * after each test it waits for outstanding requests and then stops the server. start() builds the
 * activity and blocks until the device real-name check has answered. The other helpers advance the
 * main looper, poll with a five-second limit, count Robolectric log entries and find views in the
 * SDK's top dialog by resource name, which the test classes combine to drive screens and read
 * results.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdStandIn;
import com.ss.union.game.sdk.account.login.LoginManager;
import com.ss.union.game.sdk.antiaddiction.AntiAddictionGate;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;
import com.ss.union.game.sdk.core.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.server.SdkServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in for each test and the game as the program joins it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class GameTestBase {
    /**
     * Recreated before every test; tests change its answers before or after start().
     */
    protected SdkServerStandIn server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new SdkServerStandIn();
        CoreUrls.setBaseUrl(server.url());
        AdStandIn.serve("banner1", "feed1", "video1");
        // Static singletons outlive a single test, so each one is cleared or replaced here;
        // otherwise an earlier test's state would reach the next.
        RealAuth._realAuth = null;
        java.lang.reflect.Field sys = SysManager.class.getDeclaredField("mInstance");
        sys.setAccessible(true);
        sys.set(null, null);
        RealNameManager.getInstance().setAntiAddictionGlobalCallback(null);
        AppLifecycleMonitor.init(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field anti = AntiAddictionManager.class.getDeclaredField("instance");
        anti.setAccessible(true);
        anti.set(null, null);
        // The gate's singleton sits in a nested holder class, so a new instance is built through
        // the private constructor and written into the holder's field instead of being set to
        // null.
        Class<?> holder = Class.forName("com.ss.union.game.sdk.antiaddiction.AntiAddictionGate$InstanceHolder");
        java.lang.reflect.Constructor<AntiAddictionGate> gate = AntiAddictionGate.class.getDeclaredConstructor();
        gate.setAccessible(true);
        java.lang.reflect.Field gateInstance = holder.getDeclaredField("instance");
        gateInstance.setAccessible(true);
        gateInstance.set(null, gate.newInstance());
        // Clearing the saved account and ending any login in progress makes each test start logged
        // out.
        AccountHelper.save(null);
        LoginManager.getInstance().finishLogin();
        // Daytime default; curfew tests move the clock before calling start().
        setServerClock(10, 0, 0);
    }

    /** The server's clock today at the given local time. */
    protected void setServerClock(int hour, int minute, int second) {
        // For example, (23, 0, 0) gives today at 23:00:00 in the system zone, as epoch seconds.
        server.setServerTime(LocalDate.now().atTime(hour, minute, second).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    protected static JSONObject settings(String section) {
        return ConfigManager.section(section);
    }

    /**
     * Each answer still on its way is handled in its own test: posted later, it would run in the
     * next test's looper.
     */
    @After
    public void stopServer() throws Exception {
        // Must run before the server stops, so answers already on their way finish against it.
        awaitAnswers();
        server.stop();
    }

    /** Waits until no request to the server is on its way and the main looper has handled each answer. */
    static void awaitAnswers() throws Exception {
        java.lang.reflect.Field executor = HttpClient.class.getDeclaredField("executor");
        executor.setAccessible(true);
        // The HTTP client's private static pool is read so the loop can see whether a request is
        // still running.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
        long end = System.currentTimeMillis() + 5000;
        // The do-while idles at least once. The loop ends when no request is active and the looper
        // is idle, or after 5 seconds, and it returns without failing.
        do {
            idle();
            Thread.sleep(10);
        } while ((requests.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    /** Starts the game and waits for RealAuth's device check, which installs the script's anti-addiction callback. */
    protected AppActivity start() {
        // setup() takes the new activity through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Either the success or the failure log line counts, so a stopped server also ends the
        // wait.
        waitUntil(() -> logCount("dogz.log", "isRealNameValid onsuc") + logCount("dogz.log", "isRealNameVaild onfail") > 0);
        return activity;
    }

    protected static String deviceId() {
        return AppLogManager.getInstance().getDeviceId();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before any sleep, so one that is already true returns at once.
        // On timeout the method returns quietly, and the caller's assertion reports the failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turned into an assertion error so callers need not declare the checked
                // exception.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text matches
     * exactly, or null.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static long logCount(String tag, String part) {
        // Counts entries whose message contains part anywhere, so a short part can match several
        // kinds of message.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
    }

    static long scripts(String part) {
        // Script calls are logged under this tag, so counting them shows which script events fired
        // and how often.
        return logCount("Cocos2dxJsBridge", part);
    }

    /** The SDK's dialog on top, or null. */
    protected DialogFragment sdkDialog() {
        // Idling first applies pending fragment transactions, so a dialog just shown or dismissed
        // is reflected.
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(FragmentHostDialog.TAG);
    }

    protected String text(String idName) {
        return ((TextView) dialogView(idName)).getText().toString();
    }

    protected String string(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    protected View dialogView(String idName) {
        // Throws a NullPointerException when no SDK dialog is showing; ids are resolved by name at
        // run time.
        View root = sdkDialog().getDialog().getWindow().getDecorView();
        return root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
