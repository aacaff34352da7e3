package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;

/**
 * Request with no payload identified only by command code 18; getDataBean always returns null.
 */
public class GetAllNodeStatusReq extends NVProtocol {
    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return 18;
    }

    @Override
    public Object getDataBean() {
        return null;
    }

    public GetAllNodeStatusReq() {
    }
}
