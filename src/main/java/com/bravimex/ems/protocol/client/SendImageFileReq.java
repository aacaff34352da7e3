/*
 * Image send request holding a SendImageFileBean as its data bean, null until setDataBean stores
 * one.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.SendImageFileBean;

public final class SendImageFileReq extends NVProtocol {

    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return CommandCode.CM_SENDIMAGE_REQ;
    }

    @Override
    public Object getDataBean() {
        return bean;
    }

    /**
     * Accepts Object and casts, so any type other than SendImageFileBean throws
     * ClassCastException; null is stored unchanged.
     */
    public void setDataBean(Object obj) {
        this.bean = (SendImageFileBean)obj;
    }

    public SendImageFileReq() {
    }

    private SendImageFileBean bean;
}
