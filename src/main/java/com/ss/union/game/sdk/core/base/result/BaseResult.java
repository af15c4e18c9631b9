package com.ss.union.game.sdk.core.base.result;

import java.util.HashMap;
import java.util.Map;

/**
 * An error number with its message, taken from the code-to-message map that subclasses fill.
 */
public class BaseResult {
    protected Map<Integer, String> map = new HashMap<>();
    private int errNo;

    public void setErrno(int errNo) {
        this.errNo = errNo;
    }

    public int getErrNo() {
        return errNo;
    }

    public String getErrMsg() {
        return map.get(errNo);
    }
}
