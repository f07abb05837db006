/*
 * Maps each login mode to the int that getIntValue returns: 0 for normal, 4 for automatic
 * reconnect and 5 for manual reconnect.
 */
package com.ixtefen.android.ocha.framework.service.login;

public enum LoginMode {

    LOGIN_NORMAL(0),          // 普通模式
    LOGIN_RECONNECT_AUTO(4),  // 自动重连
    LOGIN_RECONNECT_MANUAL(5),// 手动重连

    ;

    private int mValue;

    private LoginMode(int val) {
        mValue = val;
    }

    public int getIntValue() {
        return mValue;
    }
}
