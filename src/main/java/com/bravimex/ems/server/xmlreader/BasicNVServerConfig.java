/*
 * Holds the server's tunable settings as a serializable bean: the SNMP trap port, timeout and
 * retry count, the node and queue poll intervals, the poll thread count, the EMS listen address
 * and port, and the free-form langue and opt strings. ServerConfigReader overwrites single fields
 * through these setters, which it finds by property name, so any setting the file omits keeps its
 * constructor default.
 */
package com.bravimex.ems.server.xmlreader;

import java.io.Serializable;

public class BasicNVServerConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private int pollNodeInterval;//节点轮询间隔(ms)
    private int pollQueueInterval;//节点队列轮询等待间隔(ms)
    private int trapPort;
    private int snmpTimeOut;
    private int snmpRetries;

    private String langue;
    private int emsPort;
    private String emsBind;

    private String opt;

    public BasicNVServerConfig() {
        this.emsPort = 8888;
        this.emsBind = "127.0.0.1";
        this.trapPort = 162;
        snmpTimeOut = 5000;
        snmpRetries = 3;
        pollNodeInterval = 1000;
        pollQueueInterval = 2000;
    }

    /**
     * Set at declaration rather than in the constructor, so the default of one poll thread is
     * already in place when the constructor body runs.
     */
    private int pollThread = 1;


    public int getPollNodeInterval() {
        return pollNodeInterval;
    }

    /**
     * ServerConfigReader matches setters by property name, so renaming one means the matching XML
     * element is no longer applied.
     */
    public void setPollNodeInterval(int pollNodeInterval) {
        this.pollNodeInterval = pollNodeInterval;
    }

    public int getPollQueueInterval() {
        return pollQueueInterval;
    }

    public void setPollQueueInterval(int pollQueueInterval) {
        this.pollQueueInterval = pollQueueInterval;
    }

    public int getTrapPort() {
        return trapPort;
    }

    public void setTrapPort(int trapPort) {
        this.trapPort = trapPort;
    }

    public int getSnmpTimeOut() {
        return snmpTimeOut;
    }

    /**
     * Sets the SNMP request timeout in milliseconds.
     */
    public void setSnmpTimeOut(int snmpTimeOut) {
        this.snmpTimeOut = snmpTimeOut;
    }

    public int getSnmpRetries() {
        return snmpRetries;
    }

    public void setSnmpRetries(int snmpRetries) {
        this.snmpRetries = snmpRetries;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }

    public String getEmsBind() {
        return emsBind;
    }

    public void setEmsBind(String emsBind) {
        this.emsBind = emsBind;
    }

    public int getEmsPort() {
        return emsPort;
    }

    public void setEmsPort(int emsPort) {
        this.emsPort = emsPort;
    }

    /**
     * @return the pollThread
     */
    public int getPollThread() {
        return pollThread;
    }

    /**
     * @param pollThread the pollThread to set
     */
    public void setPollThread(int pollThread) {
        this.pollThread = pollThread;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }
}
