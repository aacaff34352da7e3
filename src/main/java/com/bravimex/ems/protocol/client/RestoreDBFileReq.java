/*
 * Restore request carrying a RestoreDBFileBean; its setter is named setBean, not setDataBean like
 * most of its siblings.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.RestoreDBFileBean;

public class RestoreDBFileReq extends NVProtocol {
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts null, so getDataBean returns null until setBean is called.
     */
    private RestoreDBFileBean bean = null;

    @Override
    public int getCommand() {
        return CommandCode.CM_RESTOREDBFILE_REQ;
    }

    public RestoreDBFileReq() {
    }

    /**
     * Covariant return gives callers a RestoreDBFileBean directly, without a cast.
     */
    @Override
    public RestoreDBFileBean getDataBean() {
        return bean;
    }

    public void setBean(RestoreDBFileBean bean) {
        this.bean = bean;
    }

}
