/*
 * Holds the reply for one pending request; the handler sets it and the sender polls it.
 */
package com.bravimex.ems.client.transport;

import com.bravimex.ems.protocol.NVProtocol;

public class ProRecvPack {

    private NVProtocol pro = null;

    public NVProtocol getRecvivePro() {
        return pro;
    }

    public void setRecvivePro(NVProtocol pro) {
        this.pro = pro;
    }

}
