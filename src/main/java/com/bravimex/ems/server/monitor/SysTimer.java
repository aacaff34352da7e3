package com.bravimex.ems.server.monitor;

import java.util.Timer;

public class SysTimer extends Timer {
    private static SysTimer monitorTimer = null;

    /**
     * Returns one lazily created Timer, the same object on every call.
     */
    public static SysTimer MonitorTimer() {
        if (null == monitorTimer) {
            monitorTimer = new SysTimer();
        }
        return monitorTimer;
    }
}
