/*
 * Keeps one lazily built MibOperations that has loaded every .my and .mib file from the
 * resource/mibs directory, and offers two lookups on it. createMibOptions builds the instance and
 * caches it on the first call. snmpVar2String and getSubOids both go through it, so whichever runs
 * first pays the loading cost. No SNMP session is held here.
 */
package com.bravimex.ems.resource;

import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MIB操作实例的生产工厂
 * 
 * 本类的作用就是维护一个MibOperations单例，来管理用户指定的文件夹下的所有MIB文件；<br>
 * 方便整个系统的其他模块获取MIB操作库。<br>
 * 
 * 不维护SNMP session。
 * 
 */
public class MibOperationsFactory {
    private static final Log logger = LogFactory.getLog(MibOperationsFactory.class);

    /**
     * Stays null until the first createMibOptions call and is only assigned there, so one instance
     * serves the whole program afterwards.
     */
    private static MibOperations opt = null;
        
    private MibOperationsFactory(){
        //NOTE: do nothing
    }

    /**
     * 创建MIB操作的实例
     * 
     * @return MIB操作实例
     */
    public static MibOperations createMibOptions() {
    	if(null == opt) {
    		opt = new MibOperations( );
        	
	        opt.setOverwriteCMI(true);
	
	        opt.setLoadFromCompiledMibs( true );
	        
	    	opt.setParsingLevel((byte) 0x00);
	    	opt.setImportsParsingLevel((byte) 0x00);
	        
	        // FilePicker wraps every MIB path in double quotes and joins them with no separator,
	        // or returns an empty string when the mibs directory does not exist.
	        String files = FilePicker.getAllMibsFileName();
	        
	        // A failed load is only logged: the partly loaded instance is still cached and
	        // returned, so later calls do not retry loading.
	        try {
	            opt.loadMibModules(files);
	        }
	        catch(FileNotFoundException e) {
	        	logger.error("Mib file could not find.("+files+")", e);
	        }
	        catch(MibException me) {
	        	logger.error("Load mib file fail.("+files+")", me);	// ignore
	        }
	        catch(IOException ie) {
	        	logger.error("Load mib file fail.("+files+")", ie);
	        }
    	}
        
        return opt;
    }

    /**
     * 将SNMP的变量值转换为字符串。<br>
     * 
     * ps: 如果该值在mib文件中是可枚举的，先找到mib文件中该值对应的Label，再将该label转换为String
     * and 将该Object转换为String
     * 
     * 注意: 并不是所有的oid值都可以转化，甚至转换会抛空指针的
     * 因此本函数在遇到错误时，返回空串""
     * 
     * @param var
     * @param oid
     * @return
     */
    public static String snmpVar2String(SnmpVar var, String oid) {
        try {
            MibOperations opt = createMibOptions();
            // An unknown OID gives a null node, and a value that is not an Integer fails the cast;
            // both land in the catch and yield an empty string.
            MibNode md = opt.getMibNode(oid);
            if (md.getSyntax().isEnumerated()) {
                // For an enumerated syntax the Integer value is replaced by its label, so a value
                // of 1 returns the label the MIB gives to 1 rather than the digit.
                return md.getSyntax().getLabel((Integer) var.toValue());
            }
            return var.toString();
        } catch (Exception ignore) {
            return "";  //ignore
        }
    }
    
    /**
     * 获取指定OID的子节点的numericOID
     * 
     * @param entryOID
     * @return
     */
    public static String[] getSubOids(String entryOID) {
        MibOperations opr = createMibOptions();
        String[] ret = null;
        
        // Returns null when the OID is not found, an empty array when the node has no children,
        // and otherwise the numbered OIDs in the node's child order.
        MibNode nd = opr.getMibNode(entryOID);
        
        if(null != nd) {
            Vector mibNodes = nd.getChildList();
            ret = new String[mibNodes.size()];
            
            MibNode ndChild;
            for (int i = 0; i < mibNodes.size(); i++) {
                ndChild = (MibNode) mibNodes.get(i);
                ret[i] = ndChild.getNumberedOIDString();
            }
        }
        
        return ret;
    }
    
    //TEST ONLY: 验证如果MIB操作获取某个mib node，不存在时会发生什么
    public static void main(String[] arg){
    	MibOperations mb = createMibOptions();
    	
    	MibNode nd = mb.getMibNode("pon-PlugIn");
    	
    	if(nd == null){
    		System.out.print("not found");
    	} else {
    		System.out.print(nd.getOIDString());
    	}
    }
}
