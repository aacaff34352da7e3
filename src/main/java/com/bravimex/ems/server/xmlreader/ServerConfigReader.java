/*
 * Loads the server configuration from an XML file with Commons Digester and keeps the result in a
 * static field, so the whole process shares one NVServerConfig. Parsing builds the root config
 * object and creates nested DBConfig and PoolConfig objects for their sub-elements. It then copies
 * each leaf element's text into a bean property and attaches the nested objects to the root
 * through its setters.
 */
package com.bravimex.ems.server.xmlreader;

import com.bravimex.ems.dbclient.db.DBConfig;
import com.bravimex.ems.utils.pool.PoolConfig;

import java.io.File;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerConfigReader {
    private static final Log logger = LogFactory.getLog(ServerConfigReader.class);

    public static String cfgfile = "nvsrv.cfg.xml";
    public static String FTP_CONFIG = "";

    private static NVServerConfig cfg = null;

    private ServerConfigReader() {
    }

    /**
     * Only the first call parses; later calls return the cached object whatever fileName they
     * pass. Any exception while reading or parsing is logged and ends the JVM with exit status 0,
     * so callers never receive the exception.
     */
    public static NVServerConfig read(String fileName) {

        if (null == cfg) {
            File input = new File(fileName);
            try {
                cfg = read(input);
            } catch (Exception e) {
                logger.error("read config fail");
                System.exit(0);
            }
        }

        return cfg;
    }

    private static NVServerConfig read(File input) throws Exception {
        Digester digester = new Digester();
        digester.setValidating(false);
        // Do not resolve external entities or DTDs while parsing the config
        digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
        digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        // Add object creation rule
        String mainTag = "config";
        // The object created for the root element stays at the bottom of Digester's stack and is
        // what parse returns; its constructor defaults remain for any element the file leaves out.
        digester.addObjectCreate(mainTag, NVServerConfig.class);

        // Add property setting rules.
        String curTag = mainTag + "/database-connection";
        digester.addObjectCreate(curTag, DBConfig.class);

        digester.addBeanPropertySetter(curTag + "/driver", "driver");
        digester.addBeanPropertySetter(curTag + "/url", "url");
        digester.addBeanPropertySetter(curTag + "/name", "username");
        digester.addBeanPropertySetter(curTag + "/password", "password");
        digester.addBeanPropertySetter(curTag + "/maxidle", "maxidle");
        digester.addBeanPropertySetter(curTag + "/maxactive", "maxactive");
        digester.addBeanPropertySetter(curTag + "/maxwait", "maxwait");
        // When database-connection closes, the DBConfig is popped and passed to setDbCfg on the
        // NVServerConfig beneath it; note that the name child element fills the username property.
        digester.addSetNext(curTag, "setDbCfg");

        curTag = mainTag + "/pollthread-object-pool";
        digester.addObjectCreate(curTag, PoolConfig.class);
        digester.addBeanPropertySetter(curTag + "/max-active", "maxActive");
        digester.addBeanPropertySetter(curTag + "/max-idle", "maxIdle");
        digester.addBeanPropertySetter(curTag + "/init-size", "initSize");
        // Works the same way as the database block, so a file without pollthread-object-pool keeps
        // the PoolConfig built in the NVServerConfig constructor.
        digester.addSetNext(curTag, "setPollPoolCfg");

        digester.addBeanPropertySetter(mainTag + "/langue", "langue");
        digester.addBeanPropertySetter(mainTag + "/opt", "opt");
        digester.addBeanPropertySetter(mainTag + "/ems-bind", "emsBind");
        digester.addBeanPropertySetter(mainTag + "/ems-port", "emsPort");

        digester.addBeanPropertySetter(mainTag + "/trap-port", "trapPort");
        digester.addBeanPropertySetter(mainTag + "/snmp-timeout", "snmpTimeOut");
        digester.addBeanPropertySetter(mainTag + "/snmp-retries", "snmpRetries");
        // Hyphenated element names map to camelCase properties here, and poll-interval feeds
        // pollNodeInterval rather than a property of the same name.
        digester.addBeanPropertySetter(mainTag + "/poll-interval", "pollNodeInterval");
        digester.addBeanPropertySetter(mainTag + "/poll-queue-interval", "pollQueueInterval");
        digester.addBeanPropertySetter(mainTag + "/poll-thread-count", "pollThread");

        // Now parse the specified file
        NVServerConfig srvCfg;
        // The cast relies on the config rule above having created the root object.
        srvCfg = (NVServerConfig) digester.parse(input);

        return srvCfg;
    }


}
