/*
 * Static store of the latest polled SnmpInfoPack for each id. EPonStatusPoll.poll writes it
 * through installMap using the OLT's node id, and getStatusPack reads it back, returning null
 * before the first pass for that id.
 */
package com.bravimex.ems.plugin.gepon.client.poll;

import com.bravimex.ems.protocol.bean.SnmpInfoPack;

import java.util.HashMap;
import java.util.Map;

public class StatusMap {
    private static Map<Integer, SnmpInfoPack> map = new HashMap<Integer, SnmpInfoPack>();
    
    /**
     * 将snmp轮询到的信息放入哈希表中
     * @param id
     * @param value
     */
    public static void setStatusPack(int id, SnmpInfoPack value) {
        // Replaces any pack already held for the id, with the same result as installMap.
        map.put(id, value);
    }

    /**
     * 根据ID从哈希表中取出轮询到的信息
     * @param id
     * @return
     */
    public static SnmpInfoPack getStatusPack(int id) {
        return map.get(id);
    }

    /**
     * 根据ID将轮询到的信息放入哈希表中
     * @param id
     * @param value
     */
    public static void installMap(int id, SnmpInfoPack value) {
        map.remove(id);
        map.put(id, value);
    }
}
