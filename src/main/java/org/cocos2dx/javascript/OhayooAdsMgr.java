package org.cocos2dx.javascript;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the game's ads and holds the layout values they read. Each ad action the script side
 * makes is one static call here.
 */
public class OhayooAdsMgr {
    /**
     * Banner layouts by window type: positions in 1/10000 of the screen, sizes and top offset in
     * pixels of the 720-wide design.
     */
    public static Map<Integer, FeedAdLayout> uiFeedAdMap = new HashMap<>();

    // Feed positions in 1/10000 of the screen; safe-area tops in pixels of the 720-wide design.
    public static float feedSuccX = 1528;
    public static float feedSuccY = 3800;
    public static float feedFailX = 1528;
    public static float feedFailY = 4300;
    public static float challengeFeedX = 597;
    public static float challengeFeedY = 3800;
    public static float safeAreaTop = 0;
    public static float challengeSafeAreaTop = 0;

    static {
        uiFeedAdMap.put(1, new FeedAdLayout(0, 6000, 720, 500, 0));
        uiFeedAdMap.put(2, new FeedAdLayout(0, 3500, 720, 500, 0));
    }

    private static NativeBanner banner;
    private static NativeExpressFeed feed;
    private static RewardVideo rewardVideo;
    private static SplashScreen splashScreen;

    public static void init(Activity activity) {
        banner = new NativeBanner();
        banner.init(activity);
        feed = new NativeExpressFeed();
        feed.init(activity);
        rewardVideo = new RewardVideo();
        rewardVideo.init(activity);
        splashScreen = new SplashScreen();
        splashScreen.init(activity);
    }

    public static void loadBanner(String codeId) {
        banner.loadFeedAd(codeId);
    }

    public static void showBanner(int windowType) {
        banner.showAd(windowType);
    }

    public static void hideBanner() {
        banner.hideAd();
    }

    public static boolean isBannerReady() {
        return banner.isReady();
    }

    public static void loadFeed(String codeId) {
        feed.loadFeedAd(codeId);
    }

    public static void showFeed(int windowType) {
        feed.showAd(windowType);
    }

    public static void hideFeed() {
        feed.hideAd();
    }

    public static boolean isFeedReady() {
        return feed.isReady();
    }

    public static void loadRewardVideo(String codeId) {
        rewardVideo.loadAd(codeId);
    }

    public static void showRewardVideo() {
        rewardVideo.showAd();
    }

    public static boolean isRewardVideoReady() {
        return rewardVideo.isReady();
    }

    public static void preLoadInterstitial() {
        splashScreen.preLoadInterstitial();
    }

    public static void showPreLoadedInterstitial() {
        splashScreen.showPreLoadedInterstitial();
    }

    public static void onResume() {
        splashScreen.onResume();
    }

    public static void onStop() {
        splashScreen.onStop();
    }

    public static void onDestroy() {
        feed.onDestroy();
        rewardVideo.onDestroy();
    }
}
