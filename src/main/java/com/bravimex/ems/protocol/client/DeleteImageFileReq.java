/*
 * Request carrying a DeleteImageFileBean under the image-delete command code; getDataBean hands
 * back whatever setDataBean last stored, or null before any call.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.DeleteImageFileBean;

public final class DeleteImageFileReq extends NVProtocol {

    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return CommandCode.CM_DELETEIMAGE_REQ;
    }

    @Override
    public Object getDataBean() {
        return bean;
    }

    /**
     * Accepts Object but casts, so a wrong bean type fails here with ClassCastException rather
     * than later.
     */
    public void setDataBean(Object obj) {
        this.bean = (DeleteImageFileBean)obj;
    }

    public DeleteImageFileReq() {
    }

    private DeleteImageFileBean bean;
}
