/*
 * Loads and shows one rewarded video at a time through the mediation ad service, reports the
 * request, the load result and the show outcome to OhayooEvent, and emits "video_closed" to the
 * script side when a fully watched video is closed. loadAd remembers the slot and refuses while a
 * load is outstanding; on error it retries with growing delays. showAd attaches the interaction
 * callback and plays the cached ad, and closing the ad reports the outcome and calls reload to
 * fetch the next one. rewardVideoAd, isLoadingAd, the skip and complete flags and tryTimes are
 * shared across these paths. init must supply the activity first, because loadAd and showAd cast
 * the context to Activity and the close handler casts it to Cocos2dxActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideo {

    private static String TAG = "dogz.log";

    private LGMediationAdRewardVideoAd rewardVideoAd;
    private Context context;
    /**
     * Set once a load request is issued and cleared by any load callback; loadAd and showAd both
     * return early while it is set.
     */
    private boolean isLoadingAd;
    private boolean isSkip = false;
    private boolean isComplete = false;

    /**
     * Counts consecutive load failures; init, reload and every successful load or cache reset it
     * to 0.
     */
    private int tryTimes = 0;
    final int MAX_TRY_TIMES = 5;

    /**
     * Last requested slot; reload does nothing while it is still null, that is, before the first
     * loadAd.
     */
    private String slotId = null;

    public RewardVideo() {
    }


    public void init(Context ctx) {
        context = ctx;
        tryTimes = 0;
    }

    private void reload() {
        if (null == slotId) {
            return;
        }
        // Resets the counter so a load started after a close gets its full set of retries.
        tryTimes = 0;
        loadAd(slotId);
    }

    public void loadAd(final String codeId) {
        slotId = codeId;
        // The slot is recorded before this check, so a call made during a load changes what a
        // later reload uses, while the running load and its retries keep their own codeId.
        if (isLoadingAd) {
            Log.d(TAG,"广告正在加载中...");
            return;
        }

        // Outcome flags are cleared for each new ad so that a close reports only what happened to
        // that ad.
        isSkip = false;
        isComplete = false;
        OhayooEvent.getInstance().gameAdRequest("激励视频", "YOUR_REWARD_VIDEO_SLOT_ID");

        LGMediationAdRewardVideoAdDTO adDTO = getAdDTO(codeId);
        LGAdManager.getMediationAdService().loadRewardVideoAd((Activity) context, adDTO, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                isLoadingAd = false;
                Log.e(TAG, "RewardVideoAd code:" + code + ",message:" + message);
                // Trace: the first failure sets tryTimes to 1 and retries after 1 s, and the fifth
                // sets it to 5 and waits 5 s. The sixth failure in a row finds tryTimes at 5 and
                // stops, so there are at most five retries over 15 s of delay.
                if (tryTimes < MAX_TRY_TIMES) {
                    tryTimes++;
                    Log.e(TAG, "try reload ad try times:" + tryTimes);
                    // 延迟 tryTimes 秒后重新加载
                    ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
                    timer.schedule(() -> {
                        reloadAd(codeId);
                    }, tryTimes, TimeUnit.SECONDS);
                    // The scheduled retry still runs; the thread ends after it.
                    timer.shutdown();
                }
                // Each failure is reported, including ones that will be retried.
                OhayooEvent.getInstance().gameAdSend("激励视频", "YOUR_REWARD_VIDEO_SLOT_ID", code);
            }

            private void reloadAd(String codeId) {
                loadAd(codeId);
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                isLoadingAd = false;
                Log.e(TAG, "onRewardVideoAdLoad");
                rewardVideoAd = ad;
                tryTimes = 0;
                OhayooEvent.getInstance().gameAdSend("激励视频", "YOUR_REWARD_VIDEO_SLOT_ID", 2000);
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
                isLoadingAd = false;
                Log.e(TAG, "RewardVideoAd onRewardVideoCached");
                rewardVideoAd = ad;
                tryTimes = 0;
            }
        });
        isLoadingAd = true;
    }

    /**
     * Builds the request with a fixed user id, a reward of one coin and portrait playback; only
     * the slot code varies between calls.
     */
    private LGMediationAdRewardVideoAdDTO getAdDTO(String codeID) {
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = context;
        dto.codeID = codeID;
        dto.userID = "user99999";
        dto.rewardName = "金币";
        dto.rewardAmount = 1;
        dto.videoPlayOrientation = Configuration.ORIENTATION_PORTRAIT;
        dto.videoOption = VideoOptionUtil.getRewardVideoOption();
        dto.supDeepLink = true;
        dto.mediaExtra = "media_extra";
        return dto;
    }

    public void showAd() {
        // A show requested during a load is dropped rather than queued.
        if (isLoadingAd) {
            Log.d(TAG,"广告正在加载中...");
            return;
        }

        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            isComplete = false;
            rewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {

                @Override
                public void onRewardedAdShow() {
                    Log.e(TAG, "RewardVideoAd show");
                }

                @Override
                public void onRewardClick() {
                    Log.e(TAG, "RewardVideoAd bar click");

                }

                @Override
                public void onRewardedAdClosed() {
                    Log.e(TAG, "RewardVideoAd close");
                    // Clearing the ad makes isReady false until reload caches the next one.
                    rewardVideoAd = null;

                    // Only a completed view notifies the script; a skip or an error closes without
                    // an event.
                    if (isComplete) {
                        ((Cocos2dxActivity)context).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(
                                        " cc.director.emit(\"video_closed\") ");
                            }
                        });
                    }
                    // Completion takes priority over a skip. For example, a skip with no
                    // completion reports "跳过", and neither flag set reports "播放出错".
                    String info = "播放出错";
                    if (isComplete) {
                        info = "成功";
                    } else if (isSkip) {
                        info = "跳过";
                    }
                    OhayooEvent.getInstance().gameShowEnd("激励视频", "YOUR_REWARD_VIDEO_SLOT_ID", info);

                    // Clears the retry count and starts loading the next ad for the same slot,
                    // after the report, since loading resets the skip and complete flags.
                    reload();
                }

                @Override
                public void onVideoComplete() {
                    Log.e(TAG, "RewardVideoAd complete");
                    // Read by the close handler to choose both the script event and the reported
                    // outcome.
                    isComplete = true;
                    rewardVideoAd = null;
                }

                @Override
                public void onVideoError() {
                    Log.e(TAG, "RewardVideoAd error");
                    rewardVideoAd = null;
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                    Log.e(TAG, "RewardVideoAd verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                    rewardVideoAd = null;
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "RewardVideoAd onSkippedVideo");
                    rewardVideoAd = null;
                    isSkip = true;
                }

            });
            rewardVideoAd.showRewardVideoAd((Activity) context);
        } else {
            Log.d(TAG,"请先加载广告" );
        }
    }


    /**
     * False while nothing is cached or after any show callback has cleared the ad.
     */
    public boolean isReady() {
        return rewardVideoAd !=null && rewardVideoAd.isReady();
    }

    /**
     * Releases the cached ad; a later showAd logs and returns until a new load finishes.
     */
    public void onDestroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }
}
