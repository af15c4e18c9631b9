/*
 * Holds one device's anti-addiction state parsed from a server response: minutes of play left,
 * legal holiday and minors' curfew flags, and the update time in seconds. A missing play time is
 * replaced by a default chosen from the login config and guest status. Exactly a full day's
 * minutes marks the device as unrestricted.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;

public class AntiAddictionInfo {

    public static final int UNSET = -1;

    public static final int NO_LOGIN_DEFAULT_MINUTES = 90;
    public static final int DEFAULT_MINUTES = 90;
    public static final int GUEST_MINUTES = 60;
    private static final int DAY_MINUTES = 24 * 60;

    public String deviceId = "";
    public int remainingGameTime = UNSET;
    public boolean legalHoliday = false;
    public boolean minorsCurfew = false;
    public long updateTimestamp = System.currentTimeMillis() / 1000L;

    /**
     * A null response or a missing "data" object leaves every field unchanged, and absent holiday
     * or curfew keys keep their current values.
     */
    public void updateFromResponse(JSONObject response, long timestamp, String deviceId) {
        if (response == null) {
            return;
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return;
        }
        this.updateTimestamp = timestamp;
        this.deviceId = deviceId;
        remainingGameTime = data.optInt("remaining_game_time", UNSET);
        remainingGameTime = applyDefaultRemaining();
        legalHoliday = data.optBoolean("is_legal_holiday", legalHoliday);
        minorsCurfew = data.optBoolean("is_prohibition_time_for_minors", minorsCurfew);
    }

    /**
     * Assigns the field and also returns it, so the caller's assignment is a no-op when a value
     * was already present.
     */
    private int applyDefaultRemaining() {
        if (remainingGameTime == UNSET) {
            if (ConfigManager.LoginConfig.isNoUserLogin()) {
                remainingGameTime = NO_LOGIN_DEFAULT_MINUTES;
            } else if (AccountHelper.isGuest()) {
                remainingGameTime = GUEST_MINUTES;
            } else {
                remainingGameTime = DEFAULT_MINUTES;
            }
        }
        return remainingGameTime;
    }

    /**
     * Only exactly 1440 minutes (24 * 60) counts as unrestricted; 90, 60, or UNSET on a
     * never-updated object are all restricted.
     */
    public boolean isRestricted() {
        return remainingGameTime != DAY_MINUTES;
    }
}
