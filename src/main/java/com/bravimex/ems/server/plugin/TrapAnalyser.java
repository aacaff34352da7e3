package com.bravimex.ems.server.plugin;

import com.adventnet.snmp.beans.TrapEvent;
import com.bravimex.ems.dbclient.beans.TrapInfo;

/**
 * A Trap analyser interface.
 * 
 * @see AbstractPollNode
 * @see com.bravimex.ems.server.trap.TrapService
 */

public interface TrapAnalyser {

    /**
     * Turns a received SNMP trap event into a TrapInfo record.
     */
    TrapInfo analyser(TrapEvent event); 
}
