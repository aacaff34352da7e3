/*
 * Timer task that reads a set of SNMP values from one monitored node, stores each value as a
 * database record and sends the batch back over a MINA session. The constructor fixes the SNMP
 * settings shared by every run. Each run turns the node's MIB names into full OIDs and issues a
 * single get request. On a null reply or a nonzero error code the run returns without storing or
 * sending anything.
 */
package com.bravimex.ems.server.monitor;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.dbclient.beans.MonitorInfo;
import com.bravimex.ems.dbclient.monitor.MonitorInfoManager;
import com.bravimex.ems.protocol.bean.MonitorNode;
import com.bravimex.ems.protocol.server.MonitorResult;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.apache.mina.common.IoSession;

public class PerforMonitorTask extends TimerTask {
    private MonitorNode node = null;
    private IoSession session = null;

    private SnmpTarget target;
    private MonitorInfoManager mgr;

    public PerforMonitorTask(MonitorNode node, IoSession session) {
        this.node = node;
        this.session = session;
        mgr = new MonitorInfoManager();
        target = new SnmpTarget();
        target.setAuthProtocol(20);
        target.setLoadFromCompiledMibs(true);
        target.setMibOperations(MibsLoader.getMibs());
        target.setSnmpVersion(1);
    }
    
    public void run() {
        target.setTargetHost(node.getIp());
        String[] oids = new String[node.getMibs().length];
        for (int i = 0; i < oids.length; i++) {
            // Each OID is the numeric OID of the named object in the node's MIB module with the
            // node's index appended, so every object is read at the same instance.
            oids[i] = MibsLoader.getMibOid(node.getMibs()[i], node.getMibModule()) + node.getOididx();
        }
        target.setObjectIDList(oids);
        SnmpVar[] vars = target.snmpGetVariables();
        if (null == vars || target.getErrorCode() != 0) {
            return;
        }
        int i = 0;
        List<MonitorInfo> infos = new ArrayList<MonitorInfo>();
        // Values are matched to MIB names by position, which relies on the reply holding the
        // variables in request order.
        for (; i < node.getMibs().length; i++) {
            MonitorInfo info = createMonitorInfo();
            info.setMib(node.getMibs()[i]);
            info.setValue(vars[i].toString());
            mgr.insertMonitorInfo(info);
            infos.add(info);
        }
        MonitorResult result = new MonitorResult();
        result.setData(infos);
        session.write(result);
    }

    protected MonitorInfo createMonitorInfo() {
        MonitorInfo ret = new MonitorInfo();
        ret.setDeviceid(node.getId());
        ret.setMibModule(node.getMibModule());
        ret.setTime(new Timestamp(new Date().getTime()));
        return ret;
    }
}
