package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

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
        AdStandIn.serve("banner_code", "feed_code", "video_code");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(Duration.ofSeconds(4));

        OhayooAdsMgr.loadBanner("banner_code");
        OhayooAdsMgr.loadFeed("feed_code");
        OhayooAdsMgr.loadRewardVideo("video_code");
        idle(Duration.ZERO);
        OhayooAdsMgr.showBanner(1);
        OhayooAdsMgr.showFeed(1);
        idle(Duration.ZERO);

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
