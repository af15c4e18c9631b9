/*
 * Hosts the SDK screens in a dialog over the top activity. The root screen is added once into a
 * FrameLayout with an id generated per instance. navigate replaces the shown screen and records
 * the step on the child back stack. The back key is first offered to the current screen and then
 * pops that stack. At the root the key is left to the dialog, which cancels only if cancelable.
 * close dismisses with state loss allowed, so it still works after the activity has saved its
 * state.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.AppLifecycleMonitor;

/**
 * The dialog that hosts the SDK's screens over the current activity. Screens opened from a screen
 * stack up; back returns to the one before, and from the first it closes the dialog.
 */
public class FragmentHostDialog extends DialogFragment {
    public static final String TAG = "lg_fragment_host_dialog";
    /**
     * Set only by the one-argument constructor; with the empty constructor it stays null and
     * onViewCreated adds no screen.
     */
    private BaseFragment root;
    private boolean cancelable = true;
    private final int containerId = View.generateViewId();

    public FragmentHostDialog() {
    }

    public FragmentHostDialog(BaseFragment root) {
        this.root = root;
    }

    public FragmentHostDialog withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        show(AppLifecycleMonitor.getTopActivity());
    }

    public void show(Activity activity) {
        setCancelable(cancelable);
        show(activity.getFragmentManager(), TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            // Only the key release is handled, so one press acts once rather than on both down and
            // up.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
            BaseFragment current = (BaseFragment) getChildFragmentManager().findFragmentById(containerId);
            // A screen that returns true from onBackPressed consumes the key, and the stack is
            // left as it is.
            if (current != null && current.onBackPressed()) return true;
            if (canGoBack()) {
                goBack();
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The check stops a second copy of the root from being added when the view is created
        // again while the child manager still holds a screen.
        if (root != null && getChildFragmentManager().findFragmentById(containerId) == null) {
            getChildFragmentManager().beginTransaction().add(containerId, root).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so the window layout set here is applied.
        refreshWindow();
    }

    void navigate(BaseFragment fragment) {
        // Each call adds one back stack entry, so after two navigate calls it takes two back
        // presses to reach the root.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    boolean canGoBack() {
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    void goBack() {
        if (canGoBack()) {
            getChildFragmentManager().popBackStack();
        } else {
            close();
        }
    }

    void close() {
        dismissAllowingStateLoss();
    }

    /**
     * The window spans the screen's width and wraps its screen's height.
     */
    void refreshWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
