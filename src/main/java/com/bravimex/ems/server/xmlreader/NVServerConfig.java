/*
 * Adds a database connection config and a poll-thread object pool config to the basic settings,
 * and can write the whole tree back out as indented XML. Both nested configs are created in the
 * constructor and replaced with fresh instances when a setter receives null, so toXML can call
 * into them without null checks.
 */
package com.bravimex.ems.server.xmlreader;

import com.bravimex.ems.dbclient.db.DBConfig;
import com.bravimex.ems.utils.pool.PoolConfig;

public class NVServerConfig extends BasicNVServerConfig {
    private static final long serialVersionUID = 1L;

    private DBConfig dbCfg;
    private PoolConfig pollPoolCfg;

    public NVServerConfig() {
        super();
        dbCfg = new DBConfig();
        pollPoolCfg = new PoolConfig();
    }

    public DBConfig getDbCfg() {
        return dbCfg;
    }

    public void setDbCfg(DBConfig dbCfg) {
        if (null == dbCfg) {
            this.dbCfg = new DBConfig();
        } else {
            this.dbCfg = dbCfg;
        }
    }

    public PoolConfig getPoolCfg() {
        return pollPoolCfg;
    }

    /**
     * ServerConfigReader calls this setter by the name setPollPoolCfg, even though the getter is
     * getPoolCfg; renaming it breaks that link.
     */
    public void setPollPoolCfg(PoolConfig pollPoolCfg) {
        if (null == pollPoolCfg) {
            this.pollPoolCfg = new PoolConfig();
        } else {
            this.pollPoolCfg = pollPoolCfg;
        }
    }

    /**
     * Every line is prefixed with pad, and the nested DB and pool blocks get one extra tab so they
     * sit one level deeper; a null pad means no indent. Only the listed fields are written, so
     * opt, ems-bind and ems-port do not appear in the output.
     */
    public String toXML(String pad) {

        if (pad == null) {
            pad = "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(pad + "<config>\n");
        sb.append(pad + "\t<langue>" + this.getLangue() + "</langue>\n");
        sb.append(pad + "\t<trap-port>" + this.getTrapPort() + "</trap-port>\n");
        sb.append(pad + "\t<snmp-timeout>" + this.getSnmpTimeOut() + "</snmp-timeout>\n");
        sb.append(pad + "\t<snmp-retries>" + this.getSnmpRetries() + "</snmp-retries>\n");
        sb.append(pad + "\t<poll-interval>" + this.getPollNodeInterval() + "</poll-interval>\n");
        sb.append(pad + "\t<poll-queue-interval>" + this.getPollQueueInterval() + "</poll-queue-interval>\n");
        sb.append(pad + "\t<poll-thread-count>" + this.getPollThread() + "</poll-thread-count>\n");
        sb.append(getDbCfg().toXML(pad + "\t"));
        sb.append(getPoolCfg().toXML(pad + "\t"));
        sb.append(pad + "</config>\n");
        return sb.toString();
    }

    @Override
    public String toString() {
        return this.toXML(null);
    }
}
