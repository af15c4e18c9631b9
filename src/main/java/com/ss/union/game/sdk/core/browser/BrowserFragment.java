/*
 * Loads a URL, passed through the fragment's arguments, into a WebView inside the SDK's fragment
 * host, and goes back to the previous screen when its back view is tapped. Instances come from
 * newInstance, because initViews reads the URL from the arguments.
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;

/**
 * A web page in the SDK's dialog, with a back button.
 */
public class BrowserFragment extends BaseFragment<Void, BasePresenter> {
    private static final String KEY_URL = "key_url";
    private View backView;

    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_browser";
    }

    @Override
    protected void initViews() {
        ((WebView) findView("lg_browser_web")).loadUrl(getArguments().getString(KEY_URL));
        backView = findView("lg_browser_back");
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(v -> goBack());
    }
}
