// Stand-in for a mediation reward video: show covers the activity with a placeholder that
// "plays" for PLAY_MS, then completes and verifies the reward; a tap before that skips, a tap
// after it closes (see LGMediationAdService).
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdStandIn;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;

public class LGMediationAdRewardVideoAd {
    public static final int PLAY_MS = 5000;
    private final LGMediationAdRewardVideoAdDTO dto;
    private InteractionCallback callback;
    private boolean shown;
    private boolean completed;
    private boolean destroyed;

    public LGMediationAdRewardVideoAd(LGMediationAdRewardVideoAdDTO dto) {
        this.dto = dto;
    }

    public boolean isReady() {
        return !shown && !destroyed;
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * This stub never calls onRewardClick or onVideoError, which the SDK calls when the ad is
     * clicked and when playback fails.
     */
    public void showRewardVideoAd(Activity activity) {
        if (!isReady()) return;
        shown = true;
        final View view = AdStandIn.placeholder(activity, "Reward video", Color.rgb(191, 54, 12));
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callback.onRewardedAdShow();
        AdStandIn.post(() -> {
            if (completed || view.getParent() == null) return;
            completed = true;
            callback.onVideoComplete();
            callback.onRewardVerify(true, dto.rewardAmount, dto.rewardName);
        }, PLAY_MS);
        view.setOnClickListener(v -> {
            if (!completed) callback.onSkippedVideo();
            completed = true;
            ((ViewGroup) view.getParent()).removeView(view);
            callback.onRewardedAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
