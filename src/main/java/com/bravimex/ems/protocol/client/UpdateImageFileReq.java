/*
 * Image update request holding an UpdateImageFileBean; getDataBean returns it as last set, or null
 * before any call.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.UpdateImageFileBean;

public final class UpdateImageFileReq extends NVProtocol {
    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return CommandCode.CM_UPDATEIMAGE_REQ;
    }

    public UpdateImageFileReq() {
    }

    @Override
    public Object getDataBean() {
        return bean;
    }

    /**
     * The cast means a wrong bean type throws ClassCastException here instead of at send time.
     */
    public void setDataBean(Object obj) {
        this.bean = (UpdateImageFileBean)obj;
    }

    private UpdateImageFileBean bean;
}
