/*
 * Supplies a read-only Swing table of user records, one row per user, with header text looked up
 * through a shared string picker. Rows are read through getValueAt and getUser, while setUsers,
 * addUser, delete and updateUser change the backing list and then fire the matching table event so
 * attached views repaint.
 */
package com.bravimex.ems.client.ui.usr;

import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class UserTableModel extends AbstractTableModel{
	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();
	
	public static final int COL_ACCOUNT = 0;
	public static final int COL_USERNAME = 1;
	public static final int COL_PHONE = 2;
	public static final int COL_RIGHT = 3;	
	public static final int COL_RIGHTDESC = 4;	
	/**
	 * setUsers stores the caller's list itself, so addUser, delete and updateUser change that same
	 * list and it must allow add, remove and set.
	 */
	private List<ExUserInfo> users = new ArrayList<ExUserInfo>();
	
	public boolean isCellEditable(int nRow, int nCol)
	{
		return false;
	}
	
	@Override
	public int getColumnCount() {
		return 4;
	}
	@Override
	public int getRowCount() {
		return null == users ? 0 : users.size();
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An out-of-range row yields null rather than an index exception; getUser does the same.
		if(rowIndex < 0 || rowIndex >= users.size()){
			return null;
		}
		ExUserInfo usr = users.get(rowIndex);
		switch(columnIndex){
			case COL_ACCOUNT:
				return usr.getAccount();
			case COL_USERNAME:
				return usr.getName();
			case COL_PHONE:
				return usr.getTelephone();
			case COL_RIGHT:
				return usr.getRoleName();
		}			
		return null; 
	}
	
	public ExUserInfo getUser(int row){
		if(row < 0 || row >= users.size()){
			return null;
		}
		return users.get(row);
	}
	
	public String getColumnName(int column){
		switch(column){
			case COL_ACCOUNT:
				return picker.getString("ui.column.account");
			case COL_USERNAME:
				return picker.getString("ui.column.name");
			case COL_PHONE:
				return picker.getString("ui.column.phone");
			case COL_RIGHT:
				return picker.getString("ui.column.right");
		}			
		return null; 
	}

	public void setUsers(List<ExUserInfo> users) {
		this.users = users;
		this.fireTableDataChanged();
	}
	
	public void addUser(ExUserInfo user){
		this.users.add(user);
		// The new row is always last, so both bounds are size-1; growing from 3 to 4 users fires
		// an insert of row 3.
		super.fireTableRowsInserted(users.size()-1, users.size()-1);
	}
	
	public void delete(int index) {
		// index must be in range; otherwise remove throws and no event is fired.
		this.users.remove(index);
		super.fireTableRowsDeleted(index, index);
	}

	public void updateUser(int row, ExUserInfo user) {
		this.users.set(row, user);
		super.fireTableRowsUpdated(row, row);
	}
}
