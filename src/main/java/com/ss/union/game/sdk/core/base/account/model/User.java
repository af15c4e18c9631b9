/*
 * Builds a User from a server data object. optString gives an empty string for a missing user_id
 * or token, and optBoolean gives false for a missing flag.
 */
package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONObject;

/**
 * A logged-in account as the server describes it.
 */
public class User {
    public String userId;
    public String token;
    public boolean guest;
    public boolean realName;
    public boolean adult;

    public static User fromJson(JSONObject data) {
        User user = new User();
        user.userId = data.optString("user_id");
        user.token = data.optString("token");
        user.guest = data.optBoolean("is_guest");
        user.realName = data.optBoolean("is_real_name");
        user.adult = data.optBoolean("is_adult");
        return user;
    }
}
