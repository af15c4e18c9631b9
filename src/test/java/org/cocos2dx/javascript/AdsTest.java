/*
 * Tests OhayooAdsMgr after the game has started on a 720x1280 screen. Ads are found by their view
 * text, and their parent container is measured for position, size and visibility. Other tests
 * count log lines for analytics, retries and script events. Looper time is advanced to play out
 * reward videos and splash screens.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

public class AdsTest extends GameTestBase {

    @Before
    public void setUp() {
        start();
    }

    /**
     * The found view is the ad itself; its parent is the container that gets positioned and sized.
     */
    private View container(String adText) {
        return (View) find(activity.getWindow().getDecorView(), adText).getParent();
    }

    @Test
    public void bannerShowsAtItsLayoutAndHideReloadsTheLastCode() {
        // Showing before any load adds no banner view.
        OhayooAdsMgr.showBanner(1);
        idle();
        assertNull(find(activity.getWindow().getDecorView(), "Banner ad"));

        OhayooAdsMgr.loadBanner("banner1");
        idle();
        assertTrue(OhayooAdsMgr.isBannerReady());
        OhayooAdsMgr.showBanner(1);
        idle();
        View box = container("Banner ad");
        // 720x1280 screen: 6000/10000 of 1280 = 768, 720 wide slot centres the 600 banner at 60.
        assertEquals(60f, box.getX(), 0.01);
        assertEquals(768f, box.getY(), 0.01);
        assertEquals(720, box.getLayoutParams().width);
        assertEquals(500, box.getLayoutParams().height);
        assertEquals(View.VISIBLE, box.getVisibility());

        // After an empty-code load and a hide the banner is still ready, so the empty code did not
        // replace banner1 for the reload.
        OhayooAdsMgr.loadBanner("");
        OhayooAdsMgr.hideBanner();
        idle();
        assertEquals(View.INVISIBLE, box.getVisibility());
        assertTrue(OhayooAdsMgr.isBannerReady());
        OhayooAdsMgr.showBanner(99);
        idle();
        // Window type 99 has no entry in uiFeedAdMap, and the container's width then comes out as
        // 1.
        assertEquals(1, container("Banner ad").getLayoutParams().width);
    }

    @Test
    public void bannerShownRightAfterAHideFromTheGlThreadWaitsForTheReload() throws Exception {
        OhayooAdsMgr.loadBanner("banner1");
        idle();
        Thread gl = new Thread(() -> {
            OhayooAdsMgr.hideBanner();
            OhayooAdsMgr.showBanner(1);
        });
        gl.start();
        gl.join();
        idle();
        assertNull(find(activity.getWindow().getDecorView(), "Banner ad"));
        assertTrue(OhayooAdsMgr.isBannerReady());
    }

    @Test
    public void bannerWithUnknownCodeIsNotReady() {
        // A code the fake ad backend does not know never becomes ready.
        OhayooAdsMgr.loadBanner("nobanner");
        idle();
        assertFalse(OhayooAdsMgr.isBannerReady());
    }

    @Test
    public void feedShowsAtEachLayoutAndHideReloads() throws Exception {
        // An empty code leaves the feed not ready.
        OhayooAdsMgr.loadFeed("");
        idle();
        assertFalse(OhayooAdsMgr.isFeedReady());
        OhayooAdsMgr.loadFeed("feed1");
        idle();
        assertTrue(OhayooAdsMgr.isFeedReady());

        OhayooAdsMgr.showFeed(1);
        idle();
        View box = container("Feed ad");
        // Window type 1 uses the success position: 720 × 1528 / 10000 ≈ 110.0 and 1280 × 3800 /
        // 10000 = 486.4, in a 500 × 386 box.
        assertEquals(720 * 1528 / 10000f, box.getX(), 0.01);
        assertEquals(1280 * 3800 / 10000f, box.getY(), 0.01);
        assertEquals(500, box.getLayoutParams().width);
        assertEquals(386, box.getLayoutParams().height);
        assertEquals(1, logCount("dogz.log", "广告展示"));
        // Type 0 takes the fail Y instead: 1280 × 4300 / 10000 = 550.4, with height 372.
        OhayooAdsMgr.showFeed(0);
        idle();
        assertEquals(1280 * 4300 / 10000f, box.getY(), 0.01);
        assertEquals(372, box.getLayoutParams().height);
        OhayooAdsMgr.showFeed(2);
        idle();
        assertEquals(634, box.getLayoutParams().width);
        assertEquals(358, box.getLayoutParams().height);

        // Hiding makes the box invisible and removes the ad view; a reload makes the feed ready
        // again.
        OhayooAdsMgr.hideFeed();
        idle();
        assertEquals(View.INVISIBLE, box.getVisibility());
        assertNull(find(activity.getWindow().getDecorView(), "Feed ad"));
        assertTrue(OhayooAdsMgr.isFeedReady());
        // Lets pending answers arrive, then destroys the activity so onDestroy reaches the feed
        // and the reward video.
        awaitAnswers();
        controller.destroy();
    }

    @Test
    public void feedLoadErrorAllowsTheNextLoad() {
        // The second load, made while the first is still out, is refused with the in-progress log.
        // The failed nofeed load leaves the feed not ready, and only a fresh load succeeds.
        OhayooAdsMgr.loadFeed("nofeed");
        OhayooAdsMgr.loadFeed("feed1");
        assertEquals(1, logCount("dogz.log", "广告正在加载中..."));
        idle();
        assertFalse(OhayooAdsMgr.isFeedReady());
        OhayooAdsMgr.loadFeed("feed1");
        idle();
        assertTrue(OhayooAdsMgr.isFeedReady());
    }

    @Test
    public void completedRewardVideoSendsVideoClosedAndLoadsTheNext() {
        // Showing before loading only logs the load-first message.
        OhayooAdsMgr.showRewardVideo();
        assertEquals(1, logCount("dogz.log", "请先加载广告"));
        OhayooAdsMgr.loadRewardVideo("video1");
        idle();
        assertTrue(OhayooAdsMgr.isRewardVideoReady());
        OhayooAdsMgr.showRewardVideo();
        idle();
        // Advancing by PLAY_MS lets the video count as watched before the tap. The result is one
        // video_closed script event, one show_end event, and a second request as the next ad
        // loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LGMediationAdRewardVideoAd.PLAY_MS));
        find(activity.getWindow().getDecorView(), "Reward video").performClick();
        idle();
        assertEquals(1, logCount("Cocos2dxJsBridge", "cc.director.emit(\"video_closed\")"));
        assertEquals(1, logCount("AppLog", "game_ad_show_end"));
        assertTrue(OhayooAdsMgr.isRewardVideoReady());
        assertEquals(2, logCount("AppLog", "game_ad_request"));
    }

    @Test
    public void skippedRewardVideoSendsNothing() {
        OhayooAdsMgr.loadRewardVideo("video1");
        idle();
        OhayooAdsMgr.showRewardVideo();
        idle();
        find(activity.getWindow().getDecorView(), "Reward video").performClick();
        idle();
        assertEquals(0, logCount("Cocos2dxJsBridge", "video_closed"));
        assertEquals(1, logCount("AppLog", "跳过"));
    }

    @Test
    public void rewardVideoLoadErrorRetries() throws InterruptedException {
        // A failed load is retried once: two request events, one retry log, still not ready.
        OhayooAdsMgr.loadRewardVideo("novideo");
        idle();
        waitUntil(() -> logCount("AppLog", "game_ad_request") >= 2);
        assertEquals(2, logCount("AppLog", "game_ad_request"));
        assertEquals(1, logCount("dogz.log", "try reload ad try times:1"));
        assertFalse(OhayooAdsMgr.isRewardVideoReady());
    }

    @Test
    public void splashLoadsShowsAndClears() {
        idle();
        assertEquals(1, logCount("dogz.log", "onAdShow"));
        View box = container("Splash ad - tap to skip");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTSplashAd.SHOW_MS));
        assertEquals(0, ((ViewGroup) box).getChildCount());
        assertEquals(1, logCount("dogz.log", "onAdTimeOver"));

        OhayooAdsMgr.showPreLoadedInterstitial();
        idle();
        find(activity.getWindow().getDecorView(), "Splash ad - tap to skip").performClick();
        assertEquals(0, ((ViewGroup) box).getChildCount());
        assertEquals(1, logCount("dogz.log", "onAdSkip"));

        OhayooAdsMgr.showPreLoadedInterstitial();
        idle();
        // Going through stop clears a shown splash by the time the activity is back.
        controller.pause().stop().restart().start().resume();
        assertEquals(0, ((ViewGroup) box).getChildCount());
        idle();
        OhayooAdsMgr.showPreLoadedInterstitial();
        // Pause and resume without stop keep the shown splash in its container.
        controller.pause().resume();
        assertEquals(1, ((ViewGroup) box).getChildCount());
    }
}
