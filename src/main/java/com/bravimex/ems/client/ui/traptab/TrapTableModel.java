/*
 * Holds the alarm list shown in the alarm table and adds to it when the server pushes a trap
 * notification. handleNotify finds the device a trap belongs to, first by network element ID and
 * otherwise by a root device whose IP equals the trap's host. It passes the trap to that device
 * type's plugin handler, appends it as a row, marks the first listed alarm it clears, and plays a
 * sound. Rows are ExTrapInfo objects read column by column for display. getCurrentTrapModel gives
 * one shared model.
 */
package com.bravimex.ems.client.ui.traptab;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.plugin.TrapExternalHandler;
import com.bravimex.ems.client.transport.PushedMessageListener;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.TrapBean;
import com.bravimex.ems.trap.AbstractTrapRules;
import com.bravimex.ems.trap.Severity;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.mina.common.IoSession;

/**告警表格模型类
 *
 */
public class TrapTableModel extends AbstractTableModel implements PushedMessageListener
{
	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();
	public static final int COL_CLEARED = 0;
	public static final int COL_SEVERITY = 1;
	public static final int COL_ACCOUNT = 2;
	public static final int COL_NENAME = 3;
	public static final int COL_IP = 4;
	public static final int COL_TIME = 5;
	public static final int COL_RESUMETIME = 6;
	public static final int COL_DESC = 7;
	/**
	 * Static, so every model and table shares these two renderer instances.
	 */
	private static final TrapClearColumnRenderer clearRenderer = new TrapClearColumnRenderer();
	private static final DefaultTrapTableCellRenderer renderer = new DefaultTrapTableCellRenderer();
	/**
	 * Created on the first call to getCurrentTrapModel.
	 */
	private static TrapTableModel currentModel = null;
	/**
	 * One formatter shared by all instances of the model.
	 */
	private static SimpleDateFormat tmformat = new SimpleDateFormat(picker.getString("format.time"));
	private AudioClip alarm = null;

	/**
	 * @return Returns the traps.
	 */
	public List<ExTrapInfo> getTraps()
	{
		return traps;
	}

	private List<ExTrapInfo> traps = null;

	/**
	 * 创建告警表格模型并加载告警提示音
	 */
	public TrapTableModel()
	{
		traps = new ArrayList<ExTrapInfo>();
		URL url = getClass().getResource(
		"/com/bravimex/ems/client/ui/traptab/ding.wav");
		// The sound is loaded from the classpath when the model is built and is played after each
		// trap that reaches the end of handleNotify.
		alarm = Applet.newAudioClip(url);
	}

	public static TrapTableModel getCurrentTrapModel()
	{
		if (null == currentModel)
		{
			currentModel = new TrapTableModel();
		}

		return currentModel;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		return 8;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		return traps.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (rowIndex >= 0 && rowIndex < traps.size())
		{
			// The time pattern is reapplied on every read, so a language change shows without
			// rebuilding the model.
			tmformat.applyPattern(picker.getString("format.time"));
			ExTrapInfo trapInfo = traps.get(rowIndex);
			switch (columnIndex)
			{
			case COL_CLEARED:
				// Returned as a Boolean so that TrapClearColumnRenderer draws an icon for it.
				return trapInfo.isCleared();
			case COL_SEVERITY:
				return getServity(trapInfo.getSeverity());
			case COL_ACCOUNT:
				return trapInfo.getAccount();
			case COL_NENAME:
				return trapInfo.getNEName();
			case COL_IP:
				return trapInfo.getHost();
			case COL_TIME:
				return tmformat.format(trapInfo.getTrapTime());
			case COL_RESUMETIME:
				// A resume time of 0 shows as an empty cell; any other value is formatted like the
				// trap time.
				return  0 == trapInfo.getResumeTime() ? "":
					tmformat.format(trapInfo.getResumeTime());
			case COL_DESC:
				return trapInfo.getTrapDesc();			
			default:
				return "";
			}
		}

		return null;
	}

	/**
	 * 刷新表格中的数据
	 * @param values 传入的数据
	 */
	public void setValues(List<ExTrapInfo> values)
	{
		// The caller's list becomes the backing list itself, so later inserts, removals and clear
		// act on that list.
		traps = values;
        fireTableDataChanged();
	}

	private String getServity(int servity)
	{
		switch (servity)
		{
		case Severity.I_CRITICAL:
			return picker.getString("ui.label.severity.critical");
		case Severity.I_MAJOR:
			return picker.getString("ui.label.severity.major");
		case Severity.I_MINOR:
			return picker.getString("ui.label.severity.minor");
		case Severity.I_GENERAL:
			return picker.getString("ui.label.severity.info");
		default:
			return "";
		}
	}

	/**
	 * 插入一条告警
	 * @param trap 要插入的告警
	 */
	public void insertTrap(ExTrapInfo trap)
	{
		traps.add(trap);
		// New rows are always appended, and the event covers only that one index.
		fireTableRowsInserted(traps.size() - 1, traps.size() - 1);		
	}

	/**
	 * 设置一条告警
	 * @param row 要设置的位置
	 * @param info 告警
	 */
	public void setValue(int row, ExTrapInfo info)
	{
		traps.set(row, info);
		fireTableRowsUpdated(row, row);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column)
	{
		switch (column)
		{
		case COL_CLEARED:
			return picker.getString("ui.column.clear"); 
		case COL_SEVERITY:
			return picker.getString("ui.column.severity");
		case COL_ACCOUNT:
			return picker.getString("ui.column.handler");
		case COL_NENAME:
			return picker.getString("ui.column.nename");
		case COL_IP:
			return picker.getString("ui.column.ip");
		case COL_TIME:
			return picker.getString("ui.column.time");
		case COL_RESUMETIME:
			return picker.getString("ui.column.resumetime");
		case COL_DESC:
			return picker.getString("ui.column.descript");
		default:
			return "";
		}
	}

	/**
	 * 获取某列的宽度
	 * @param column 列位置
	 * @return 列宽
	 */
	public int getColumnWidth(int column)
	{
		switch (column)
		{
		case COL_CLEARED:
			return 50;
		case COL_SEVERITY:
			return 75;
		case COL_ACCOUNT :
			return 70;
		case COL_NENAME :
			return 110;
		case COL_IP :
			return 110;
		case COL_TIME :
			return 130;
		case COL_RESUMETIME:
			return 130;
		case COL_DESC :
			return 600;
		default:
			return 10;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Every cell is read-only, and setValueAt below does nothing.
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}

	public ExTrapInfo getRow(int rowIndex)
	{
		return traps.get(rowIndex);
	}

	public TableCellRenderer getCellRenderer(int columnIndex)
	{
		// Only the cleared column gets the icon renderer; every other column uses the severity
		// color renderer.
		if (COL_CLEARED == columnIndex)
		{
			return clearRenderer;
		}
		return renderer;
	}

	public void handleNotify(IoSession session, NVProtocol pro)
	{
		// Only a trap notification carrying a TrapBean is handled; other pushed messages are ignored.
		if (pro.getCommand() != CommandCode.CM_TRAP_NOF)
			return;

		if (!(pro.getDataBean() instanceof TrapBean))
			return;

		TrapBean info = (TrapBean)pro.getDataBean();

		// When the NE ID is 0 or not in the topology tree, the trap's host is matched against the
		// IPs of root devices.
		if (info.getTrap().getNEID() == 0 || null == TopTreeModel.instance().getNode(info.getTrap().getNEID()))
		{
			final String ip = info.getTrap().getHost();
			List list = TopTreeModel.instance().filterNodes(new Filter()
			{
				public boolean accept(Object obj)
				{
					BasicTopTreeNode nd = (BasicTopTreeNode) obj;
					return ip.equals(nd.getNodeInfo().getIp())
							&& nd.isRootDev();
				}
			});
			// With no matching root device, the trap is added as a row and the method returns.
			// This skips the plugin handler, the clear check and the sound.
			if (list.size() <= 0)
			{
				insertTrap(info.getTrap());
				return;
			}

			BasicDeviceTreeNode root = (BasicDeviceTreeNode) list.get(0);

			TrapExternalHandler hd = PluginManager.getTrapHandler(root.getNodeInfo().getType());
			// A device type with no handler drops the trap: no row is added, no clear check runs
			// and no sound plays.
			if (null == hd)
			{
				return;
			}

			hd.handleTrap(info);
		}
		else
		{
			BasicDeviceTreeNode root = (BasicDeviceTreeNode)TopTreeModel.instance().getNode(info.getTrap().getNEID());
			// The handler is chosen by the type of the root device above the node, not by the node
			// itself.
			root = root.getRootDevice();

			TrapExternalHandler hd = PluginManager.getTrapHandler(root.getNodeInfo().getType());
		
			if (null == hd)
			{
				return;
			}
		
			hd.handleTrap(info);
		}

		// The trap is appended before the scan below, so the scan also visits the new row.
		insertTrap(info.getTrap());

		//检查已有的告警是否被清除		
        Iterator<ExTrapInfo> itr = traps.iterator();
        int row = 0;
        while(itr.hasNext())
        {
			final ExTrapInfo trap = itr.next();
			// Finds the first device node whose IP equals the alarm's host. Alarms that match no
			// device are skipped, and row still advances so it keeps tracking the list index.
			BasicTopTreeNode root = TopTreeModel.instance().findFirst(
				new Filter()
				{
					public boolean accept(Object obj)
					{
						if (obj instanceof BasicDeviceTreeNode)
						{
							BasicDeviceTreeNode dev = (BasicDeviceTreeNode)obj;

							return trap.getHost().equals(dev.getNodeInfo().getIp());
						}
						return false;
					}
                });

            if (root == null)
			{
				row ++;
				continue;
			}

			// Clear rules are looked up by the system ID of the matched device.
			AbstractTrapRules rules = PluginManager.getTrapRules().getTrapRules(
				root.getNodeInfo().getSystemId());
			if (trap.isCleandTrap(info.getTrap(), rules))
            {
                trap.setCleared(true);
                fireTableCellUpdated(row, COL_CLEARED);
                // The scan stops at the first alarm cleared, so one incoming trap clears at most
                // one listed alarm.
                break;
            }
            row ++;
        }
		alarm.play();
	}

	/**
	 * 删除一条告警
	 *
	 * @param index
	 *            要删除的位置
	 */
	public void remove(int index)
	{
		traps.remove(index);
		// Removes a single index; the rows after it each move up by one.
		fireTableRowsDeleted(index, index);
	}

	/**
	 * 清空告警表格
	 */
	public void clear()
	{
		traps.clear();
		fireTableDataChanged();
	}
}
