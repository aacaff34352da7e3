package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * Request with no payload identified only by its command code; getDataBean always returns null.
 */
public class GetAllNodeStatusReq extends NVProtocol {
    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return CommandCode.CM_GETALLNDSTATUS_REQ;
    }

    @Override
    public Object getDataBean() {
        return null;
    }

    public GetAllNodeStatusReq() {
    }
}
