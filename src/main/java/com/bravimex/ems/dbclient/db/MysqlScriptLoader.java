/*
 * Loads the table-creation scripts as key/script pairs from EMSMysqlTables.properties, found next
 * to this class on the classpath.
 */
package com.bravimex.ems.dbclient.db;

import java.io.IOException;
import java.util.Properties;

public class MysqlScriptLoader {
    public Properties getScripts() {
        Properties props = new Properties();
        try {
            // A read error leaves the returned Properties empty instead of failing.
            props.load(this.getClass()
                    .getResourceAsStream("EMSMysqlTables.properties"));
        } catch (IOException e) {
        }
        return props;
    }
}
