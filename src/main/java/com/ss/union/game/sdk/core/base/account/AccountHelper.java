/*
 * Holds the logged-in User in one static field, in memory only, and answers questions about it.
 * Each query returns null or false when no account is logged in.
 */
package com.ss.union.game.sdk.core.base.account;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The account logged in, if any.
 */
public class AccountHelper {
    private static User user;

    /**
     * Null logs out.
     */
    public static void save(User loggedIn) {
        user = loggedIn;
    }

    public static User getLoginInfo() {
        return user;
    }

    public static boolean isLoggedIn() {
        return user != null;
    }

    public static String getUserId() {
        return user == null ? null : user.userId;
    }

    public static String getToken() {
        return user == null ? null : user.token;
    }

    public static boolean isGuest() {
        return user != null && user.guest;
    }

    public static boolean isRealNameVerified() {
        return user != null && user.realName;
    }

    public static boolean isAdult() {
        return user != null && user.adult;
    }

    /**
     * A real-name answer for the logged-in account.
     */
    public static void updateRealName(boolean realName, boolean adult) {
        // Does nothing when no account is logged in. The change is made on the stored User object
        // itself, so any code holding that User sees it.
        if (user != null) {
            user.realName = realName;
            user.adult = adult;
        }
    }
}
