/*
 * Map query request whose data bean is a QueryMapBean, set through an Object-typed setter.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.QueryMapBean;

public class QueryMapReq extends NVProtocol {
    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return CommandCode.CM_QRYMAP_REQ;
    }

    /**
     * Covariant return type lets callers holding a QueryMapReq read the bean without a cast.
     */
    @Override
    public QueryMapBean getDataBean() {
        return bean;
    }

    public QueryMapReq() {
    }

    /**
     * Non-QueryMapBean arguments throw ClassCastException at this cast.
     */
    public void setDataBean(Object obj) {
        this.bean = (QueryMapBean)obj;
    }

    private QueryMapBean bean;
}
