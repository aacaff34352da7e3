package com.bravimex.ems.utils.component;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * {@link MibPanelModel} 的默认数据模型实现类。
 */
public class DefaultMibPanelModel implements MibPanelModel {

    
    private EventListenerList listenerList;
    
    protected String mibModule = "";
    
    protected String[] cols = null;
    
    protected SnmpVar[] vars = null;
    
    protected MibsLoader mibLoader = null;
    
    /**
     * 构造从组的Mib Table。
     * @param mibModule {@link String} MIB模块名
     * @param mibLabel {@link String} Mib子组名（该组下的节点作为列）
     * @param mibLoader {@link MibsLoader} MIB加载器
     */
    public DefaultMibPanelModel(String mibModule, String mibLabel, MibsLoader mibLoader) {
    	listenerList = new EventListenerList();
        this.mibLoader = mibLoader;
        // Columns are the direct children of the group, in the MIB's own order.
        MibNode mib = MibsLoader.getMibNode(mibLabel, mibModule);
        Vector childlist = mib.getChildList();
        String[] cols = new String[childlist.size()];
        int i = 0;
        for (Object obj : childlist) {
            MibNode nd = (MibNode) obj;
            cols[i++] = nd.getLabel();
        }       
        this.mibModule = mibModule;
        this.cols = cols;
    }

    /**
     * 构造一个表格，给定列名。
     * @param mibModule {@link String} MIB模块名
     * @param cols {@link String}[] 列名（节点名）
     * @param mibLoader {@link MibsLoader} MIB加载器
     */
    public DefaultMibPanelModel(String mibModule, String[] cols, MibsLoader mibLoader) {
        listenerList = new EventListenerList();
        this.mibLoader = mibLoader;
        this.mibModule = mibModule;
        this.cols = cols;
        this.mibLoader = mibLoader;
    }
    
	/**
	 * 加入事件监听器。
	 * @param l {@link MibPanelModelListener}
	 */
	@Override
	public void addMibPanelModelListenter(MibPanelModelListener l) {
		listenerList.add(MibPanelModelListener.class, l);		
	}

	/**
	 * 获取指定位置的节点标签。
	 * @param index int
	 * @return String 
	 */
	@Override
	public String getLabel(int index) {
        String lbl = mibLoader.getLocalizationMibName(cols[index], mibModule);
        MibNode mib = MibsLoader.getMibNode(cols[index], mibModule);
        // The range is only added to the label when both bounds are set, the max is not the 32-bit
        // unsigned maximum, and the node is writable and not a string or MAC type, e.g.
        // "Name[0~100]".
        boolean all = mib.getSyntax().getMin() != Integer.MIN_VALUE;
        all = all && mib.getSyntax().getMax() != Integer.MAX_VALUE;
        all = all && mib.getSyntax().getMax() != 4294967295L;
        if (all && mib.getSyntax().isRanged()
        	&& mib.isWriteable()
        	&& !"DisplayString".equals(mib.getSyntax().getName())
        	&& !"OCTET STRING".equalsIgnoreCase(mib.getSyntax().getName())
        	&& !"MacAddress".equalsIgnoreCase(mib.getSyntax().getName())) {
        	lbl += "[" + mib.getSyntax().getMin() + "~" + mib.getSyntax().getMax() + "]";
        }
        String unit = mib.getUnits();
        if (null != unit) {
	        // Quotes are removed from the unit; a blank unit falls back to getUnit, and an empty
	        // result adds no suffix.
	        unit = unit.replaceAll("\"", "");
        }
        if (null == unit || "".equals(unit.trim())) {
	        unit = this.getUnit(index);
        }
        if (!"".equals(unit)) {
	        lbl += "(" + unit +")";
        }
        return lbl;
	}

	@Override
	public String getMibLabel(int index) {
		return cols[index];
	}
	
	/**
	 * 获取指定位置的节点定义。
	 * @param index int
	 * @return {@link MibNode}
	 */
	@Override
	public MibNode getMibNode(int index) {
		return MibsLoader.getMibNode(cols[index], mibModule);
	}

	/**
	 * 获取表格的列数。
	 * @return int
	 */
	@Override
	public int getSize() {
		return cols.length;
	}

	/**
	 * 删除事件监听器。
	 * @param l {@link MibPanelModelListener}
	 */
	@Override
	public void removeMibPanelModelListenter(MibPanelModelListener l) {
		listenerList.remove(MibPanelModelListener.class, l);		
	}

	/**
	 * 获取存储(缓存)于Model里某列的值。
	 * @param index int
	 * @return {@link SnmpVar}，如果index越界或者无保存则返回null。
	 */
	@Override
	public SnmpVar getValue(int index) {
		// Out-of-range indices and an empty cache give null instead of an exception.
		if (null != vars && index >= 0 && index < getSize() && index < vars.length) {
			return vars[index];
		}
		return null;
	}

	/**
	 * 设置Model里的内容值。
	 * @param index int
	 * @param var {@link SnmpVar}
	 */
	@Override
	public void setValue(int index, SnmpVar var) {
		if (vars == null) {
			// The cache is created on first write with one slot per column.
			vars = new SnmpVar[getSize()];
		} else if (vars.length < getSize()) {
			// A shorter array from setAll is widened to one slot per column.
			vars = Arrays.copyOf(vars, getSize());
		}
		vars[index] = var;
		this.fireValueChanged(index, var);
	}

	/**
	 * 一次性设置Model里的内容值。
	 * @param var {@link SnmpVar SnmpVar[]}
	 */
	@Override
	public void setAll(SnmpVar[] var) {
		// The array is kept as given; columns past its end, or every column if it is null, are
		// reported as null.
		vars = var;
		for (int i = 0; i < getSize(); i++) {
			if (null != vars && i < vars.length) {
				fireValueChanged(i, vars[i]);
			} else {
				fireValueChanged(i, null);
			}
		}
	}

	/**
	 * 通知对应列单元格变化监听器。
	 * @param index int
	 * @param var {@link SnmpVar}
	 */
	private void fireValueChanged(int index, SnmpVar var) {
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MibPanelModelListener.class) {
				MibPanelModelEvent event = new MibPanelModelEvent(this, index, var);
				((MibPanelModelListener) listeners[i + 1]).valueChanged(event);
			}
		}
	}
	/**
	 * 获取节点定义。
	 * @param name String
	 * @return {@link MibNode}
	 */
	private MibNode getMibNode(String name) {
		return MibsLoader.getMibNode(name, mibModule);
	}

	@Override
	public List<MibNode> getMibNodes() {
		List<MibNode> ret = new ArrayList<MibNode>();
		for (String n : cols) {
			ret.add(getMibNode(n));
		}
		return ret;
	}

	@Override
	public int indexOf(String colName) {
		int i = 0;
		// Compares against node labels, so -1 means no column has that label.
		for (MibNode mib : getMibNodes()) {
			if (mib.getLabel().equals(colName)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	@Override
	public String getUnit(int i) {
        return mibLoader.getMibUnit(cols[i], mibModule);
	}

}
