/*
 * Result object passed to the real-name dispatcher to report anti-addiction events. It carries an
 * error code, whether a popup should open automatically, and the minutes left to play. Its
 * constructor adds the five anti-addiction codes, -5001 to -5005, with their messages to the map
 * inherited from BaseResult.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import com.ss.union.game.sdk.core.base.result.BaseResult;

public class LGAntiAddictionGlobalResult extends BaseResult {

    public static final int ERRNO_TEENAGER_ONLINE_TIME_LIMITED = -5001;
    public static final String ERRMSG_TEENAGER_ONLINE_TIME_LIMITED = "未成年用户的当天累计在线时长已达到上限";

    public static final int ERRNO_TEENAGER_22_TO_8_POINT_LIMITED = -5002;
    public static final String ERRMSG_TEENAGER_22_TO_8_POINT_LIMITED = "未成年用户在22:00-8:00期间禁止进入游戏";

    public static final int ERRNO_GUEST_CREATE_FAIL = -5003;
    public static final String ERRMSG_GUEST_CREATE_FAIL = "游客不能重复体验而导致游客创建失败";

    public static final int ERRNO_GUEST_ONLINE_TIME_LIMITED = -5004;
    public static final String ERRMSG_GUEST_ONLINE_TIME_LIMITED = "游客的体验时长已达到上限";

    /**
     * -5005 is a warning sent before time runs out; the minutes still left go in canPlayTime.
     */
    public static final int ERRNO_ANTI_PRE_REMINDER = -5005;
    public static final String ERRMSG_ANTI_PRE_REMINDER = "游戏时长用尽前置提醒，还剩余多长时间";

    // 是否自动弹出防沉迷弹窗
    public boolean autoPopup;

    // 游戏剩余可玩时间，单位分钟
    public int canPlayTime = 0;

    public LGAntiAddictionGlobalResult() {
        super();
        this.map.put(ERRNO_TEENAGER_ONLINE_TIME_LIMITED, ERRMSG_TEENAGER_ONLINE_TIME_LIMITED);
        this.map.put(ERRNO_TEENAGER_22_TO_8_POINT_LIMITED, ERRMSG_TEENAGER_22_TO_8_POINT_LIMITED);
        this.map.put(ERRNO_GUEST_CREATE_FAIL, ERRMSG_GUEST_CREATE_FAIL);
        this.map.put(ERRNO_GUEST_ONLINE_TIME_LIMITED, ERRMSG_GUEST_ONLINE_TIME_LIMITED);
        this.map.put(ERRNO_ANTI_PRE_REMINDER, ERRMSG_ANTI_PRE_REMINDER);
    }
}
