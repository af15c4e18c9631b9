/*
 * Sends the start of anti-addiction checks either to a device-level countdown or to the login
 * flow, depending on whether the login config reports no-user-login mode. One lazily created
 * instance owns a single device countdown, so stop calls reach the same countdown that start
 * began.
 */
package com.ss.union.game.sdk.core.antiAddiction;

import com.ss.union.game.sdk.core.antiAddiction.device.DeviceAntiAddiction;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.login.flow.LoginFlowHelper;

/**
 * 防沉迷管理器（设备防沉迷）
 */
public class AntiAddictionManager {

    /**
     * Volatile so the double-checked creation in getInstance gives other threads a fully built
     * manager.
     */
    private static volatile AntiAddictionManager instance;

    private DeviceAntiAddiction deviceCountdown = new DeviceAntiAddiction();

    private AntiAddictionManager() {
    }

    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    public void startAntiAddiction() {
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            startDeviceAntiAddiction();
        } else {
            LoginFlowHelper.getInstance().startAntiAddiction();
        }
    }

    /**
     * 启动设备级别防沉迷检测
     */
    public void startDeviceAntiAddiction() {
        deviceCountdown.startAntiAddiction();
    }

    /**
     * 停止设备级别防沉迷检测
     */
    public void stopDeviceAntiAddiction() {
        deviceCountdown.stopCountdown();
    }
}
