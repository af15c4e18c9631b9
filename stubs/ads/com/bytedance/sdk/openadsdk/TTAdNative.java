// Stand-in for the ad SDK's loader: served code ids load placeholder ads (see AdStandIn).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        AdStandIn.post(() -> {
            if (!AdStandIn.serves(slot.getCodeId())) {
                listener.onError(AdStandIn.ERROR_NO_AD, "no ad for " + slot.getCodeId());
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAd(context));
            }
            listener.onNativeExpressAdLoad(ads);
        }, 0);
    }

    /**
     * This stub ignores timeoutMs and never calls onTimeout, unlike the SDK, which times the load
     * out after that long.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        AdStandIn.post(() -> {
            if (!AdStandIn.serves(slot.getCodeId())) {
                listener.onError(AdStandIn.ERROR_NO_AD, "no ad for " + slot.getCodeId());
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context));
        }, 0);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
