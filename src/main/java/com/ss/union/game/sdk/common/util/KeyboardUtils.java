/*
 * Detects the soft keyboard showing and hiding by measuring, on each global layout of a view's
 * tree, how much of the root view lies below the window's visible frame. watch registers a watcher
 * on the view's tree observer straight away. The watcher reports only changes of state, and
 * release unregisters it.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides over a view: the keyboard is taken as shown while
 * the window's visible frame leaves out more than a quarter of the view's root.
 */
public class KeyboardUtils {

    public static KeyboardWatcher watch(Context context, View view, OnKeyboardChangeListener listener) {
        return new KeyboardWatcher(view, listener);
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public static class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View view;
        private final OnKeyboardChangeListener listener;
        /**
         * Starts false, so a keyboard that is already hidden at the first layout produces no
         * callback.
         */
        private boolean shown;

        KeyboardWatcher(View view, OnKeyboardChangeListener listener) {
            this.view = view;
            this.listener = listener;
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            view.getWindowVisibleDisplayFrame(frame);
            int rootHeight = view.getRootView().getHeight();
            // Example: a root 2000 px tall with the frame bottom at 1200 gives hidden 800, which
            // is above 2000 / 4 = 500, so the keyboard counts as shown; a frame bottom at 1900
            // gives 100, which counts as hidden.
            int hidden = rootHeight - frame.bottom;
            boolean nowShown = hidden > rootHeight / 4;
            // Callbacks fire only when the state flips, so repeated layouts with the keyboard up
            // do not repeat onKeyboardShow.
            if (nowShown != shown) {
                shown = nowShown;
                if (shown) listener.onKeyboardShow(hidden);
                else listener.onKeyboardHide(hidden);
            }
        }

        public void release() {
            // Until this is called, the tree observer keeps a reference to the watcher and its
            // listener.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
