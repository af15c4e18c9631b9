/*
 * Shows a splash-format ad in a full-screen FrameLayout laid over the activity, then preloads the
 * next one after each is dismissed. init adds the container, arms a 5000 ms MSG_GO_MAIN timeout
 * and requests an ad that is shown as soon as it loads. preLoadInterstitial requests one to keep
 * in loadedAd, and showPreLoadedInterstitial later puts it on screen. Every dismissal goes through
 * goToMainActivity: a skip, the end of the countdown, a timeout with nothing loaded, or a return
 * after onStop. That method clears the container, drops the ad and starts the next preload.
 * isLoading keeps at most one request in flight, and the WeakHandler delivers timeouts to
 * handleMsg.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.util.WeakHandler;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashScreen implements WeakHandler.IHandler {

    private static final String TAG = "dogz.log";

    private Activity activity;
    /**
     * Delivers delayed messages back to handleMsg on this object.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * AD_TIME_OUT is the delay before handleMsg checks for a loaded ad; STRATEGY_AD_TIME_OUT is
     * passed to the SDK as its own load timeout.
     */
    private static final int AD_TIME_OUT = 5000;
    private static final int STRATEGY_AD_TIME_OUT = 5000;
    private static final int MSG_GO_MAIN = 1;

    /**
     * Set when a request is issued and cleared by each load callback; loadStrategySplashAd returns
     * without requesting while it is set.
     */
    private boolean isLoading = false;

    /**
     * Makes init run once, so a second call neither adds another container nor requests another
     * ad.
     */
    private boolean initial = false;

    //是否强制跳转到主页面
    private boolean mForceGoMain;

    //广告是否已加载，超时消息到达时检查
    private boolean mHasLoaded;

    private FrameLayout mSplashContainer;

    //预加载的开屏广告
    private TTSplashAd loadedAd;

    public SplashScreen() { }

    public void init(Activity actv) {
        if (this.initial) {
            return;
        }
        this.initial = true;

        if (mSplashContainer == null) {
            mSplashContainer = new FrameLayout(actv);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP;
            actv.addContentView(mSplashContainer, params);
        }

        activity = actv;
        // The timeout is armed before the request, so if no ad has loaded within 5000 ms,
        // handleMsg clears the container.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();


        // preLoad false means the ad is shown as soon as it loads.
        loadStrategySplashAd(adSlot, false);
    }

    public void preLoadInterstitial() {
        Log.d(TAG, "try preLoadInterstitial");
        // An ad already held is kept; only goToMainActivity clears loadedAd.
        if (loadedAd != null)
            return;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        loadStrategySplashAd(adSlot, true);
        Log.d(TAG, "preLoadInterstitial 2");
    }

    public void showPreLoadedInterstitial() {
        // View changes must happen on the UI thread, and activity is only set by init, so init
        // must run first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "try showPreLoadedInterstitial");
                if (loadedAd != null) {
                    Log.d(TAG, " showPreLoadedInterstitial");
                    mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

                    //把开屏广告view添加到指定的客户容器中
                    View view = loadedAd.getSplashView();
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    // The listener is attached after the view is added; skip and end-of-countdown
                    // both dismiss through goToMainActivity.
                    setAdInteractionListener(loadedAd);
                } else {
                    Log.d(TAG, " No PreLoadedInterstitial ");
                    // Clearing the guard when nothing is held lets the next preLoadInterstitial
                    // issue a request.
                    isLoading = false;
                }
            }
        });
    }

    /**
     * After onStop, the next return to the app cancels every pending timeout and leaves the
     * splash at once.
     */
    public void onResume() {
        // Runs only when onStop came first; it drops every pending timeout before dismissing, so
        // no later timeout acts on the next ad.
        if (mForceGoMain) {
            mForceGoMain = false;
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
    }

    public void onStop() {
        mForceGoMain = true;
    }

    /**
     * 标记加载状态并发起广告请求，非预加载时加载完成即展示
     */
    private void loadStrategySplashAd(AdSlot adSlot, boolean preLoad)  {
        // A call made while a request is in flight is dropped, including its preLoad choice.
        if (isLoading)
            return;
        isLoading = true;
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "splash onError: " + code + message);
                isLoading = false;
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "splash onTimeout");
                isLoading = false;
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // preLoad is the value captured when this request was issued.
                Log.d(TAG, "splash onSplashAdLoad preLoad=" + preLoad);
                isLoading = false;
                // Once set, this is never cleared here, so handleMsg acts only while the very
                // first ad has not yet loaded.
                mHasLoaded = true;
                loadedAd = ad;
                if (!preLoad) {
                    showPreLoadedInterstitial();
                }
            }
        }, STRATEGY_AD_TIME_OUT);
    }

    /**
     设置开屏广告互动监听器
     */
    private void setAdInteractionListener(TTSplashAd ad) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip");
                goToMainActivity();
            }

            @Override
            public void onAdTimeOver() {
                Log.d(TAG, "onAdTimeOver");
                goToMainActivity();
            }
        });
        // Download tracking is attached only for download-type ads; the active state is logged
        // once per ad through the listener's own flag.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                boolean hasLoggedDownloadActive = false;

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!hasLoggedDownloadActive) {
                        hasLoggedDownloadActive = true;
                        Log.d(TAG, "下载中...");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d(TAG, "下载暂停...");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d(TAG, "下载失败...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }

                @Override
                public void onIdle() {
                }
            });
        }

    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // Does not start another activity: it empties the container, drops the shown ad and
        // immediately preloads a replacement for the next showPreLoadedInterstitial.
        mSplashContainer.removeAllViews();
        loadedAd = null;
        preLoadInterstitial();
    }


    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_GO_MAIN) {
            // A timeout that arrives after any ad has loaded is ignored, so a loaded ad is
            // dismissed only through its own listener or by onResume.
            if (!mHasLoaded) {
                Log.d(TAG, "广告已超时，跳到主页面");
                goToMainActivity();
            }
        }
    }
}
