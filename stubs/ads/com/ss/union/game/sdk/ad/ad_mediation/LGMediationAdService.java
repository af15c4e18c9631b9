// Stand-in for the game SDK's mediation ad service: served code ids load placeholder ads on the
// main looper, others fail (see com.bytedance.sdk.openadsdk.AdStandIn).
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdStandIn;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

public class LGMediationAdService {

    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {
        AdStandIn.post(() -> {
            if (!AdStandIn.serves(dto.codeID)) {
                listener.onError(AdStandIn.ERROR_NO_AD, "no ad for " + dto.codeID);
                return;
            }
            listener.onBannerAdLoad(new LGMediationAdBannerAd(activity));
        }, 0);
    }

    public void loadRewardVideoAd(final Activity activity, final LGMediationAdRewardVideoAdDTO dto, final MediationRewardVideoAdListener listener) {
        AdStandIn.post(() -> {
            if (!AdStandIn.serves(dto.codeID)) {
                listener.onError(AdStandIn.ERROR_NO_AD, "no ad for " + dto.codeID);
                return;
            }
            LGMediationAdRewardVideoAd ad = new LGMediationAdRewardVideoAd(dto);
            // This stub reports load and cached back to back, unlike the SDK, which reports cached
            // only once the video is downloaded.
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        }, 0);
    }

    public interface MediationBannerAdListener {
        void onBannerAdLoad(LGMediationAdBannerAd ad);

        void onError(int code, String message);
    }

    public interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }
}
