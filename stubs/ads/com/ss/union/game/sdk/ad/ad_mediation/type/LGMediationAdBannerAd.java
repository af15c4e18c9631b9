// Stand-in for a mediation banner: show fills the given container with a placeholder and reports
// the show (see LGMediationAdService).
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdStandIn;

public class LGMediationAdBannerAd {
    private final Context context;
    private InteractionCallback callback;

    public LGMediationAdBannerAd(Context context) {
        this.context = context;
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * This stub only ever calls onAdShow and onAdClicked, whereas the SDK's banner also reports
     * opening, leaving the app and closing.
     */
    public void show(ViewGroup container) {
        View view = AdStandIn.placeholder(context, "Banner ad", Color.rgb(21, 101, 192));
        view.setOnClickListener(v -> {
            if (callback != null) callback.onAdClicked();
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) callback.onAdShow();
    }

    public interface InteractionCallback {
        void onAdOpened();

        void onAdLeftApplication();

        void onAdClosed();

        void onAdClicked();

        void onAdShow();
    }
}
