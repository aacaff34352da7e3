/*
 * Presents a list of syslog entries as a three-column table: account, log text, and time as
 * "yyyy-MM-dd HH:mm:ss". Header text comes from localized strings. getColumnWidth supplies the
 * pixel widths that SyslogTable applies when it builds its columns.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.exbeans.ExSyslogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SysTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
    public static final int COL_USERNAME =0;
    public static final int COL_LOG = 1;
    public static final int COL_DATETIME =2;

    private static final StrPicker picker = StrPicker.instance();
    private List<ExSyslogInfo> sysloginfos = null;

	/**
	 * Created lazily and shared through instance(), without synchronization. The public
	 * constructor still allows other, separate models.
	 */
	private static SysTableModel systablemodel = null;

	public SysTableModel() {
		super();
		sysloginfos = new ArrayList<ExSyslogInfo>();

	}
	public static SysTableModel instance() {
		if( null == systablemodel ) {
			systablemodel = new SysTableModel();
		}
		return systablemodel;
	}
	public String getColumnName(int column) {
		switch( column ) {
		case COL_USERNAME:
			return picker.getString("ui.syslogtable.column.username");
		case COL_LOG:
			return picker.getString("ui.syslogtable.column.log");
		case COL_DATETIME:
			return picker.getString("ui.syslogtable.column.datetime");
		default:
			return "";
		}
	}

	/**
	 * Preferred column widths in pixels. Any unknown column gets 10.
	 */
	public int getColumnWidth(int column)
	{
		switch(column) {
		case COL_USERNAME:
			return 80;
		case COL_LOG:
			return 300;
		case COL_DATETIME:
			return 130;
		default:
			return 10;
		}
	}

	/**
	 * Keeps the caller's list itself, not a copy. The list must not be null, because getRowCount
	 * calls size on it.
	 */
	public void setValues( List<ExSyslogInfo> values )
	{
		this.sysloginfos = values;
		this.fireTableDataChanged();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 3;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return sysloginfos.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		// A row index outside the list gives null instead of an exception.
		if( rowIndex >=0 && rowIndex < sysloginfos.size() ) {
			ExSyslogInfo exsysloginfo = sysloginfos.get(rowIndex);

			switch( columnIndex ) {
			case COL_USERNAME:
				return exsysloginfo.getAccount();
			case COL_LOG:
				return exsysloginfo.getLog();
			case COL_DATETIME:
			{
				// A new formatter is made on each call, so no SimpleDateFormat instance is shared
				// between calls.
				SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return myFmt2.format(exsysloginfo.getTime());
			}
			default:
				return "";
			}
		}

		return null;

	}

}
