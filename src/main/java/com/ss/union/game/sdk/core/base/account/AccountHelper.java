package com.ss.union.game.sdk.core.base.account;

/**
 * The account logged in, if any.
 */
public class AccountHelper {
    private static String userId;
    private static boolean guest;

    public static String getUserId() {
        return userId;
    }

    public static boolean isGuest() {
        return guest;
    }
}
