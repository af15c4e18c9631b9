/*
 * Collects the texts and flags of a StandardFragmentDialog through chained setters, each of which
 * returns the builder. The dialog reads the public fields directly when it builds its views. Every
 * flag starts false.
 */
package com.ss.union.game.sdk.core.base.dialog.builder;

/**
 * What a StandardFragmentDialog shows. A button without a label is not shown.
 */
public class DialogBuilder {
    public String title;
    public String message;
    public String positiveButton;
    public String negativeButton;
    /**
     * When true, the back key runs the dialog's cancel path; when false, back is swallowed. The
     * hosting dialog is made non-cancelable either way.
     */
    public boolean cancelable;
    public boolean outsideTouchable;
    /**
     * When false, the close button is hidden (GONE).
     */
    public boolean showCloseButton;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(String label) {
        positiveButton = label;
        return this;
    }

    public DialogBuilder setNegativeButton(String label) {
        negativeButton = label;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public DialogBuilder setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }
}
