/*
 * The operations NativeBanner and NativeExpressFeed both provide: init with a context, load by
 * code id, show for a window type, hide, and a readiness check.
 */
package org.cocos2dx.javascript;

import android.content.Context;

public interface INativeAd {
    public void init(Context mContext);
    public void hideAd();
    public void showAd(int windowType);
    public void loadFeedAd(String codeId);
    public boolean isReady();
}
