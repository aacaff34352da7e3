package com.bravimex.ems.utils.component;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 表格Model的接口类。
 *
 */
public interface IMibTableModel {
	
	/**
	 * 获取指定单元格的编辑器接口方法。
	 * @param row int
	 * @param col int
	 * @return {@link TableCellEditor}
	 */
	public TableCellEditor getCellEditor(int row, int col);
	
	/**
	 * 获取指定单元格的绘制器接口方法。
	 * @param row int
	 * @param col int
	 * @return {@link TableCellRenderer}
	 */
	public TableCellRenderer getCellRenderer(int row, int col);
	
	/**
	 * 获取指定单元格的值接口方法。
	 * @param row int
	 * @param col int
	 * @return {@link SnmpVarBind}
	 */
	public SnmpVarBind getSnmpVarBindAt(int row, int col);
	
	/**
	 * 获取Mib节点名称接口方法。
	 * @param col int
	 * @return {@link String}
	 */
	public String getColumnMibName(int col);
	
	/**
	 * 获取指定Mib节点名称对应的列号接口方法。
	 * @param mibName String
	 * @return int
	 */
	public int indexOfCol(String mibName);
	
	/**
	 * 更新表格列内容接口方法。
	 * @param mibName String 指定Mib名称
	 * @param col int 更新Col指定的那一列
	 */
	public void insertColumn(String mibName, int col);
	
	/**
	 * 获取Mib节点集合接口方法。
	 * @return {@link MibNode}
	 */
	public List<MibNode> getMibNodes();
	
	/**
	 * 执行查询接口方法。
	 * @param snmp {@link SnmpTarget} 设备SnmpTarget
	 * @param varbindOID Object... 向设备获取的varbindOID集合
	 * @return String SNMP请求结果描述
	 * @throws SnmpRWException
	 */
	public String query(SnmpTarget snmp, Object... varbindOID) throws SnmpRWException;
	
	/**
	 * 执行设置方法接口。
	 * @param snmp {@link SnmpTarget} 设备SnmpTarget
	 * @return String[] 返回每一条的诊断
	 * @throws SnmpRWException
	 */
	public String[] set(SnmpTarget snmp) throws SnmpRWException;

	/**
	 * 控制指定列可见性
	 * @param mibLabel String
	 * @param visible boolean 指定列可见性;true:设置为可见
	 */
	public void setColumnVisible(String mibLabel, boolean visible);
	
	/**
	 * 设定指定单元格是否被修改过。
	 * @param row int
	 * @param col int
	 * @param changed boolean
	 */
	public void setCellChanged(int row, int col, boolean changed);
	
	/**
	 * 返回指定单元格是否被用户修改过。
	 * @param row int
	 * @param col int
	 * @return boolean
	 */
	public boolean isCellChanged(int row, int col);
}
