package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Carries no payload; only command code 25 identifies it, and getDataBean always returns null.
 */
public class CloseMonitorReq extends NVProtocol {

    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return 25;
    }

    @Override
    public Object getDataBean() {
        return null;
    }

    public CloseMonitorReq() {
    }
}
