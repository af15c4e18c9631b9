// Stand-in for a splash ad: its view is a placeholder that reports its show when attached, a tap
// skips it and it times over after SHOW_MS (see AdStandIn).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSplashAd {
    public static final int SHOW_MS = 3000;
    private final View view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context) {
        view = AdStandIn.placeholder(context, "Splash ad - tap to skip", Color.rgb(106, 27, 154));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, getInteractionType());
                AdStandIn.post(() -> end(false), SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> end(true));
    }

    private void end(boolean skipped) {
        if (ended || listener == null) return;
        ended = true;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    /**
     * This stub always gives the browser type, unlike the SDK, where the type depends on the ad.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub drops the listener, whereas the SDK reports download progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
