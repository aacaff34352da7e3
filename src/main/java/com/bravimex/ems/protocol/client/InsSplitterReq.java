/*
 * Splitter insert request whose data bean is a TopNodeInfo; it also keeps a separate map id
 * through its own accessors.
 */
package com.bravimex.ems.protocol.client;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;

public class InsSplitterReq extends NVProtocol {
    private static final long serialVersionUID = 1L;

    @Override
    public int getCommand() {
        return CommandCode.CM_INSSPLITTER_REQ;
    }

    @Override
    public Object getDataBean() {
        return info;
    }

    public InsSplitterReq() {

    }

    public void setDataBean(TopNodeInfo info) {
        this.info = info;
    }

    /**
     * mapId is not returned by getDataBean, so a reader of the data bean alone does not see it; it
     * defaults to 0 until setMapId is called.
     */
    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    private TopNodeInfo info;

    private int mapId;
}
