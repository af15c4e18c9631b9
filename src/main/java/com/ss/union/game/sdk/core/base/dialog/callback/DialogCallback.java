package com.ss.union.game.sdk.core.base.dialog.callback;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * A StandardFragmentDialog's buttons: the negative button calls onPrimary, the positive button
 * onSecondary, and the close button or back onCancel. Each returns true when it
 * keeps the dialog open; by default the dialog closes.
 */
public abstract class DialogCallback {

    public boolean onPrimary(BaseFragment dialogFragment) {
        return false;
    }

    public boolean onSecondary(BaseFragment dialogFragment) {
        return false;
    }

    public boolean onCancel(BaseFragment dialogFragment) {
        return false;
    }
}
