/*
 * Builds the intermediate dialog offered before the real-name form. needsRealNameDialog decides
 * whether one is needed. showDialog picks the active layout for type 108 and the passive layout
 * for any other type, records which was chosen, and shows it with its listener. In both layouts
 * the secondary action opens an account switch or bind screen. The primary action is handed to the
 * caller's DialogCallback.
 */
package com.ss.union.game.sdk.antiaddiction;

import android.text.TextUtils;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.dialog.callback.DialogCallback;
import com.ss.union.game.sdk.core.base.dialog.builder.DialogBuilder;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.track.RealNameTracker;

/**
 * 实名弹窗构造
 */
public class RealNameDialogHelper {

    public static void showDialog(int type, DialogCallback callback) {
        DialogPair pair = buildDialog(type, callback);
        StandardFragmentDialog.show(pair.builder, pair.listener);
    }

    /**
     * Requires a guest account or type 103, plus either a passive type (103, 104, 105, 107) or
     * type 108. So 103 always qualifies, 104, 105, 107 and 108 qualify only for guests, and 101,
     * 102 or 106 never do.
     */
    public static boolean needsRealNameDialog(int type) {
        boolean isGuest = AccountHelper.isGuest();
        boolean isTouristExchange = type == 108;
        boolean isGuestResumed = type == 103;
        return (isGuest || isGuestResumed) && (isPassiveDialogType(type) || isTouristExchange);
    }

    /**
     * Type 108 alone gets the active layout; each choice records its own tracking event.
     */
    private static DialogPair buildDialog(int type, DialogCallback callback) {
        DialogPair pair;
        if (type == 108) {
            pair = buildActiveDialog(callback);
            RealNameTracker.track("realname_chose_zhudong");
        } else {
            pair = buildPassiveDialog(type, callback);
            RealNameTracker.track("realname_chose_beidong");
        }
        return pair;
    }

    /**
     * The active layout is cancelable; on cancel it reports RealNameFragment.ERRNO_CANCEL through
     * RealNameManager before the default cancel handling runs.
     */
    private static DialogPair buildActiveDialog(final DialogCallback innerCallback) {
        DialogBuilder builder = new DialogBuilder();
        builder.setCancelable(true).setOutsideTouchable(false).setShowCloseButton(true)
                .setMessage(ResourceUtils.getString("lg_login_and_real_name_dialog_description_outer_invoke"))
                .setTitle(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setPositiveButton(ResourceUtils.getString("lg_login_and_real_name_dialog_to_login"))
                .setNegativeButton(ResourceUtils.getString("lg_login_and_real_name_dialog_continue_auth"));

        DialogCallback listener = new DialogCallback() {
            @Override
            public boolean onSecondary(BaseFragment dialogFragment) {
                RealNameTracker.track("realname_login_zhudong");
                // A null or empty user id opens the switch screen; any other user id opens the
                // bind screen.
                if (TextUtils.isEmpty(AccountHelper.getUserId())) {
                    OneKeySwitchFragment.show(dialogFragment, false);
                } else {
                    OneKeyBindFragment.show(dialogFragment, false);
                }
                return true;
            }

            @Override
            public boolean onPrimary(BaseFragment dialogFragment) {
                RealNameTracker.track("realname_window_zhudong");
                // The primary action is passed through unchanged, so its return value decides the
                // dialog's handling.
                return innerCallback.onPrimary(dialogFragment);
            }

            @Override
            public boolean onCancel(BaseFragment dialogFragment) {
                RealNameManager.getInstance().postFailure(RealNameFragment.ERRNO_CANCEL, "取消实名认证");
                return super.onCancel(dialogFragment);
            }
        };
        return new DialogPair(builder, listener);
    }

    /**
     * The passive layout cannot be cancelled and adds no cancel reporting; its message is chosen
     * by type in applyDialogText.
     */
    private static DialogPair buildPassiveDialog(int type, DialogCallback callback) {
        DialogBuilder builder = new DialogBuilder();
        builder.setCancelable(false).setOutsideTouchable(false).setShowCloseButton(true)
                .setTitle(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setNegativeButton(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setPositiveButton(ResourceUtils.getString("lg_login_and_real_name_dialog_to_login"));

        DialogCallback listener = new DialogCallback() {
            @Override
            public boolean onSecondary(BaseFragment dialogFragment) {
                if (TextUtils.isEmpty(AccountHelper.getUserId())) {
                    OneKeySwitchFragment.show(dialogFragment, false);
                } else {
                    OneKeyBindFragment.show(dialogFragment, false);
                }
                RealNameTracker.track("realname_login_beidong");
                return true;
            }

            @Override
            public boolean onPrimary(BaseFragment dialogFragment) {
                RealNameTracker.track("realname_window_beidong");
                return callback.onPrimary(dialogFragment);
            }
        };

        applyDialogText(type, builder);
        return new DialogPair(builder, listener);
    }

    /**
     * Types 103 and 104 have their own messages; every other type, including 105 and 107, gets the
     * generic inner-invoke message.
     */
    private static void applyDialogText(int type, DialogBuilder builder) {
        switch (type) {
            case 103:
                builder.setMessage(ResourceUtils.getString("lg_login_and_real_name_dialog_description_guest_create_fail"));
                break;
            case 104:
                builder.setMessage(ResourceUtils.getString("lg_login_and_real_name_dialog_description_guest_time_limit"));
                break;
            default:
                builder.setMessage(ResourceUtils.getString("lg_login_and_real_name_dialog_description_inner_invoke"));
                break;
        }
    }

    private static boolean isPassiveDialogType(int type) {
        return type == 105
                || type == 107
                || type == 104
                || type == 103;
    }

    /**
     * Groups the builder and listener so buildDialog can return both to showDialog in one value.
     */
    static class DialogPair {
        DialogBuilder builder;
        DialogCallback listener;

        public DialogPair(DialogBuilder builder, DialogCallback listener) {
            this.builder = builder;
            this.listener = listener;
        }
    }
}
