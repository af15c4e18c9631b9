/*
 * Builds a dialog from a DialogBuilder and routes its buttons to a DialogCallback. show stores the
 * builder and callback on a new fragment before hosting it, because initViews reads the builder.
 * Each button asks the callback first and closes the dialog unless the callback returns true; with
 * no callback, every button closes it.
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentHostDialog;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.base.dialog.builder.DialogBuilder;
import com.ss.union.game.sdk.core.base.dialog.callback.DialogCallback;

/**
 * A dialog with a title, a message, up to two buttons and a close button (see DialogCallback).
 */
public class StandardFragmentDialog extends BaseFragment<DialogCallback, BasePresenter> {
    private DialogBuilder builder;

    public static void show(DialogBuilder builder, DialogCallback callback) {
        StandardFragmentDialog dialog = new StandardFragmentDialog();
        dialog.builder = builder;
        dialog.setCallback(callback);
        // The host is made non-cancelable, and onBackPressed decides instead, based on the
        // builder's flag.
        new FragmentHostDialog(dialog).withCancelable(false).show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_standard_dialog";
    }

    @Override
    protected void initViews() {
        ((TextView) findView("lg_dialog_title")).setText(builder.title);
        ((TextView) findView("lg_dialog_message")).setText(builder.message);
        label("lg_dialog_positive", builder.positiveButton);
        label("lg_dialog_negative", builder.negativeButton);
        findView("lg_dialog_close").setVisibility(builder.showCloseButton ? View.VISIBLE : View.GONE);
    }

    private void label(String id, String text) {
        TextView button = (TextView) findView(id);
        button.setText(text);
        // A null label hides the button, while an empty string still shows it.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        findView("lg_dialog_positive").setOnClickListener(v -> {
            // Example: a callback whose onSecondary returns true leaves the dialog open after a
            // positive tap, while a null callback closes it.
            if (getCallback() == null || !getCallback().onSecondary(this)) closeDialog();
        });
        findView("lg_dialog_negative").setOnClickListener(v -> {
            if (getCallback() == null || !getCallback().onPrimary(this)) closeDialog();
        });
        // The close button shares cancel with back, so onCancel sees both of them.
        findView("lg_dialog_close").setOnClickListener(v -> cancel());
    }

    private void cancel() {
        if (getCallback() == null || !getCallback().onCancel(this)) closeDialog();
    }

    /**
     * Back cancels a cancelable dialog and does nothing to another.
     */
    @Override
    public boolean onBackPressed() {
        if (builder.cancelable) cancel();
        // Always consumes back, so the key never goes further, even when the dialog is not
        // cancelable.
        return true;
    }
}
