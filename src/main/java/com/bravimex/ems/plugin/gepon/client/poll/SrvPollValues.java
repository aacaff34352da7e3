/*
 * Static map from an integer id to the last SnmpInfoPack set for it; setProperty replaces any
 * earlier pack, and getProperty returns null for an unknown id.
 */
package com.bravimex.ems.plugin.gepon.client.poll;

import com.bravimex.ems.protocol.bean.SnmpInfoPack;

import java.util.HashMap;
import java.util.Map;

public class SrvPollValues {
    private static Map<Integer, SnmpInfoPack> map = new HashMap<Integer, SnmpInfoPack>();

    public static SnmpInfoPack getProperty(int id) {
        return map.get(id);
    }

    public static void setProperty(int id, SnmpInfoPack value) {
        if (map.containsKey(id)) {
            map.remove(id);
        }

        map.put(id, value);
    }
}
