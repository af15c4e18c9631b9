package com.ss.union.game.sdk.common.mvp;

/**
 * A screen's presenter, attached to its view when the screen is created.
 */
public class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
