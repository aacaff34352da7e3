/*
 * Resolves MIB names and OIDs against one shared MibOperations tree that is loaded on first use.
 * Each instance turns nodes, enum labels, ranges and units into display strings through the
 * I18NStrPicker it was given. Every static lookup goes through getMibs, so MIB_FILES only takes
 * effect if it is set before the first lookup. Localization builds a "module.label" key and asks
 * the picker; a reply equal to the key counts as not configured and falls back to the raw label.
 * getIndexs splits table instance OIDs back into typed index values.
 */
package com.bravimex.ems.utils.mibs;

import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.i18n.I18NStrPicker;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.utils.EMSMibConstants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MibsLoader implements EMSMibConstants {
	private static final Log logger = LogFactory.getLog(MibsLoader.class); //$NON-NLS-1$
	private static final String[] EMPTY_ARRAY = new String[0];
	
	private static MibOperations opt = null;
	
	/**
	 * Style bit flags for getLocalizationMibName(MibName, int), which can be combined. For
	 * example, MIB_NAME | MIB_UNIT = 5 gives the name followed by its unit.
	 */
	public static final int MIB_NAME = 1;
	public static final int MIB_RANGE = 2;
	public static final int MIB_UNIT = 4;
	
	/**
	 * When this is empty, the module list comes from FilePicker. Any other value is passed to
	 * loadMibModules as it is.
	 */
	public static String MIB_FILES = "";
	
	private I18NStrPicker picker;
	
	public MibsLoader(I18NStrPicker namePicker) {
		this.picker = namePicker;
	}
	
	public static MibOperations getMibs() {
		// The instance is cached even when loading throws, because each failure is only logged, so
		// later calls do not retry the load.
		if(null == opt) {
			opt = new MibOperations();
			opt.setOverwriteCMI(true);
			opt.setLoadFromCompiledMibs(true);
			opt.setParsingLevel((byte) 0);
			opt.setImportsParsingLevel((byte) 0);
			String files = "".equals(MIB_FILES) ? FilePicker.getAllMibsFileName() : MIB_FILES;
			try {
				opt.loadMibModules(files);
			} catch (FileNotFoundException e) {
				logger.error("Mib file could not find.("+files+")", e); //$NON-NLS-1$
			} catch (MibException e) {
				logger.error("Load mib file fail.("+files+")", e); //$NON-NLS-1$
			} catch (IOException e) {
				logger.error("Load mib file fail.("+files+")", e); //$NON-NLS-1$
			}
		}
		return opt;
	}
	
	public static MibNode getMibNode(String name, String module) {
		MibNode nd = getMibs().getMibNode(name, module);
		if(null == nd) {
			logger.error("Could not find mib node; module:"+module+"; label:"+name); //$NON-NLS-1$
		}
		return nd;
	}
	
	public static synchronized MibNode getMibNode(String oid) {
		MibNode nd = getMibs().getMibNode(oid);
		if(null == nd) {
			logger.error("Could not find mib node; oid:"+oid); //$NON-NLS-1$
		}
		return nd;
	}
	
	public static synchronized MibNode getMibNode(MibName mib) {
		return getMibs().getMibNode(mib.getLabel(), mib.getModule());
	}

	/**
	 * Returns an empty string for an unknown node, after getMibNode has logged the miss.
	 */
	public static synchronized String getMibOid(String name, String module) {
		MibNode nd = getMibNode(name, module);
		return null == nd ? "" : nd.getNumberedOIDString();
	}
	
	public static String getMibLabel(String oid) {
		MibNode nd = getMibs().getMibNode(oid);
		// An unknown OID is returned unchanged, so callers always get something to display.
		return nd == null ? oid : nd.getLabel();
	}
	
	public static Vector<?> getChildNodes(String name, String module) {
		MibNode nd = getMibNode(name, module);
		return nd.getChildList();
	}
	
	public String getLocalizationMibName(String name, String module) {
		// With module "M" and name "x" the key is "M.x". A null or blank module uses the name
		// alone as the key.
		String s = null != module && !"".equals(module.trim()) ? module + "." + name : name; //$NON-NLS-1$
		String ret = picker.getString(s);
		return ret.equals(s) ? name : ret;
	}
	
	/**
	 * The node is looked up whatever the style, so the name must resolve. For example, style 7 on
	 * a node named "Speed" with range 1..100 and units "ms" yields "Speed[1~100](ms)".
	 */
	public String getLocalizationMibName(MibName mib, int style) {
		String ret = ""; //$NON-NLS-1$
		if((style & MIB_NAME) == MIB_NAME) {
			ret = getLocalizationMibName(mib);
		}
		
		MibNode nd = getMibNode(mib);
		if((style & MIB_RANGE) == MIB_RANGE) {
			byte tp = nd.getSyntax().getType();
			boolean isnum = false;
			// Only syntaxes whose type appears in NumberTypes get a range suffix.
			for (int nt : NumberTypes) {
				if (tp == nt) {
					isnum = true;
					break;
				}
			}
			if (isnum && nd.getSyntax().isRanged()) {
				long max = nd.getSyntax().getMax();
				long min = nd.getSyntax().getMin();
				// An upper bound equal to the largest unsigned 32-bit, int or long value is
				// treated as the bare type limit, and no range is shown.
				if (max != 4294967295L && max != Integer.MAX_VALUE
						&& max != Long.MAX_VALUE) {
					ret += "[" + min + "~" + max + "]";
				}
			}
		}
		
		if((style & MIB_UNIT) == MIB_UNIT) {
			String unit = nd.getUnits();
			// The UNITS text from the MIB wins. The picker's "module.label.unit" entry is used
			// only when the MIB gives none.
			if(null == unit || "".equals(unit)) { //$NON-NLS-1$
				unit = getMibUnit(mib.getLabel(), mib.getModule());
			}
			if(!"".equals(unit)) { //$NON-NLS-1$
				ret += "(" + unit +")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return ret;
	}
	
	/**
	 * 按"module.label.unit"取mib对象的单位, 没有配置时返回空串
	 */
	public String getMibUnit(String mibLabel, String module) {
		// A blank module uses the bare label as the key, without the ".unit" suffix. A reply equal
		// to the key means no unit and gives an empty string.
		String s = null != module && !"".equals(module.trim()) ? module + "." + mibLabel + ".unit" : mibLabel;
		String ret = picker.getString(s);
		return ret.equals(s) ? "" : ret;
	}
	
	public String getLocalizationMibName(String oid) {
		// Falls back to returning the OID itself when no node matches.
		MibNode nd = getMibNode(oid);
		if(nd != null)
			return getLocalizationMibName(nd.getLabel(), nd.getModuleName());
		return oid;
	}
	
	public String getLocalizationMibName(MibName mib) {
		return getLocalizationMibName(mib.getLabel(), mib.getModule());
	}
	
	public String getLocalizationMibName(MibNode mib) {
		return getLocalizationMibName(mib.getLabel(), mib.getModuleName());
	}
	
	public String getLocalizationEnumeratLabel(String value, String mibLabel, String module) {
		MibNode nd = getMibNode(mibLabel, module);
		return getLocalizationEnumeratLabel(value, nd);
	}

	/**
	 * 获取该mib节点enum中本地化名称等于value的标签
	 */
	public String getLocalizationEnumeratLabel(String value, MibNode mib) {
		// This is the reverse of localization: it returns the raw enum label whose localized name
		// equals value. It returns null when nothing matches or the syntax is not enumerated.
		if (mib.getSyntax().isEnumerated()) {
			String[] labels = mib.getSyntax().getEnumlabels();
			for (String label : labels) {
				if (getLocalizationMibName(label, mib.getModuleName()).equals(
						value)) {
					return label;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取MibNode中的某个enum值
	 */
	public int getEnumeratLabelAsInt(String value, MibNode mib) {
		// Maps a localized name back to its raw label, then asks the syntax for that label's
		// integer value.
		String s = getLocalizationEnumeratLabel(value, mib);
		return mib.getSyntax().getInt(s);
	}
	
	public String[] getEnumeratLabelName(String mib, String module) {
		return getLocalizationEnumeratLabelName(getMibNode(mib, module));
	}
	
	public String[] getLocalizationEnumeratLabelName(MibNode mib) {
		if (mib.getSyntax().isEnumerated()) {
			String[] lbs = mib.getSyntax().getEnumlabels();
			String[] ret = new String[lbs.length];
			for (int i = 0; i < lbs.length; i++) {
				ret[i] = getLocalizationMibName(lbs[i], mib.getModuleName());
			}
			return ret;
		}
		return null;
	}
	
	public Integer getIntValue(MibNode mib) {
		mib.getSyntax().getEnumint();
		return 0;
	}
	
	public String[] getLocalizationEnumeratLabelName(MibNode mib, int[] range) {
		// A null range returns every label. Otherwise the labels are looked up by integer value in
		// the order given, so {2, 1} yields the localized labels of 2 then 1.
		if(null == range) {
			return getLocalizationEnumeratLabelName(mib);
		}
		if (mib.getSyntax().isEnumerated()) {
			String[] ret = new String[range.length];
			for (int i = 0; i < range.length; i++) {
				ret[i] = getLocalizationMibName(mib.getSyntax().getLabel(range[i]), mib.getModuleName());
			}
			return ret;
		}
		return null;
	}
	
	public String getLocalizationEnumeratName(SnmpVar v, MibNode mib) {
		// The variable's value is parsed as an int. A null or SnmpNull variable gives null, and so
		// does an actual value of -1.
		int id = null != v && !(v instanceof SnmpNull) ? Integer.valueOf(v.toValue().toString()) : -1;
		if(id == -1)
			return null;
		return getLocalizationMibName(mib.getSyntax().getLabel(id), mib.getModuleName());
	}
	
	public String getLocalizationEnumeratName(int value, MibNode mib) {
		return getLocalizationMibName(mib.getSyntax().getLabel(value), mib.getModuleName());
	}
	
	/**
	 * Expects oid to be the node's numbered OID followed by a dot and the index suffix. The result
	 * has one slot per index node. INTEGER, Integer32 and enumerated indexes take one component
	 * each. MacAddress takes six components, each becoming one char of a six-char string. Any
	 * other index keeps its component as text. For example, indexes (Integer32, MacAddress) with
	 * suffix "3.0.17.34.51.68.85" give 3 and a string of chars 0, 17, 34, 51, 68, 85. Slots stay
	 * null if the components run out first.
	 */
	public static Object[] getIndexs(String oid) {
		MibNode nd = getMibs().getMibNode(oid); // SomeTable.1.2
		if(null == nd) {
			return EMPTY_ARRAY;
		}
		String orgoid = nd.getNumberedOIDString(); // SomeTable
		Vector<?> idxnds = nd.getIndexes(getMibs());
		// An unknown OID, or a node without index nodes, gives an empty array.
		if(null == idxnds ) {
			return EMPTY_ARRAY;
		}
		
		String idxString = oid.substring(orgoid.length() + 1);
		String[] idxs = idxString.split("\\."); //$NON-NLS-1$
		Object[] ret = new Object[idxnds.size()];
		int i = 0; 
		int pos = 0;
		for (Object obj : idxnds) {
			MibNode idxnd = (MibNode) obj;
			if(pos >= idxs.length) {
				break;
			}
			if(idxnd.getSyntax().getName().equals("INTEGER") || idxnd.getSyntax().getName().equals("Integer32") || idxnd.getSyntax().isEnumerated()) { //$NON-NLS-1$
				ret[i++] = Integer.valueOf(idxs[pos++]);
			} else if(idxnd.getSyntax().getName().equals("MacAddress")) {
				char[] mac = new char[6];
				mac[0] = (char) Integer.valueOf(idxs[pos++]).intValue();
				mac[1] = (char) Integer.valueOf(idxs[pos++]).intValue();
				mac[2] = (char) Integer.valueOf(idxs[pos++]).intValue();
				mac[3] = (char) Integer.valueOf(idxs[pos++]).intValue();
				mac[4] = (char) Integer.valueOf(idxs[pos++]).intValue();
				mac[5] = (char) Integer.valueOf(idxs[pos++]).intValue();
				ret[i++] = String.valueOf(mac);
			} else {
				ret[i++] = idxs[pos++];
			}
		}
		return ret;
	}

	/**
	 * True only when the OID and the label/module pair resolve to equal nodes.
	 */
	public static boolean isMibOID(String oid, String label, String module) {
		MibNode nd = getMibs().getMibNode(oid);
		if(null == nd) {
			return false;
		}
		MibNode nd1 = getMibs().getMibNode(label, module);
		return nd.equals(nd1);
	}

	public static void main(String[] arg) {
		// Manual check that prints the index values parsed from one instance OID and then looks up
		// a single node.
		Object[] objs = getIndexs(".1.3.6.1.4.1.10456.1.3.4.1.1.14.1.2.1");
		for (Object obj : objs) {
			System.out.println(obj);
		}

		getMibNode("oltMacAddr", "FIBERWAY-OLT-MIB");
	}
}
