package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Carries no payload; only its command code identifies it, and getDataBean always returns null.
 */
public class CloseMonitorReq extends NVProtocol {

    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return CommandCode.CM_CLOSEMONITOR_REQ;
    }

    @Override
    public Object getDataBean() {
        return null;
    }

    public CloseMonitorReq() {
    }
}
