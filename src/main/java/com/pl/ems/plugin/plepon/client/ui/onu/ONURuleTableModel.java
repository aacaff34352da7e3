/*
 * Adapts a list of OnuRuleData clauses to a seven-column Swing table, turning each clause's
 * numeric codes and raw byte arrays into display text. The constructor fills four code-to-label
 * maps, and getValueAt consults them for each cell. Action parameters and field values are decoded
 * from their byte arrays according to the action or field code. Several clauses may share one ID,
 * and the ID helpers (maximum, distinct count, clause count, removal) treat the entries that share
 * an ID as one rule.
 */
package com.pl.ems.plugin.plepon.client.ui.onu;

import com.pl.ems.plugin.plepon.client.utils.StrPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

public class ONURuleTableModel extends DefaultTableModel
{

	private static final long serialVersionUID = 1856525874052717928L;

	private static final int COL_ID = 0;
	private static final int COL_PRE = 1;
	private static final int COL_ACT = 2;
	private static final int COL_ACTPARA = 3;
	private static final int COL_FIELDSEL = 4;
	private static final int COL_FIELDRULE = 5;
	private static final int COL_FIELDVALUE = 6;
	private static final int fieldValueLen = 8;
	/**
	 * A value of 1 labels the first action parameter byte as a UNI port, and any other value
	 * labels it as an LLID. Changing it does not notify listeners.
	 */
	private int applyport = 1;
	
	private static final StrPicker picker = StrPicker.instance();
	
	private Map<Byte, String> fieldsel = null;
	private Map<Byte, String> fieldrule = null;
	private Map<Byte, String> portmap = null;
	private Map<Byte, String> actmap = null;
	
	/**
	 * Every cell lookup reads this list. setData stores the caller's list without copying it, and
	 * getData returns it directly, so outside edits show up here but raise no table event.
	 */
	private List<OnuRuleData> data = new ArrayList<OnuRuleData>();

	public ONURuleTableModel()
	{
		fieldsel = new HashMap<Byte, String>();
		fieldrule = new HashMap<Byte, String>();
		portmap = new HashMap<Byte, String>();
		actmap = new HashMap<Byte, String>();
		
		// Keys are cast to byte because the getters return byte, which autoboxes to Byte, and an
		// Integer key would never match. Codes with no entry, such as fields 10, 11, 13 or actions
		// 1, 15, 17, make get return null, so their cells show null.
		fieldsel.put((byte) 0, picker.getString("ui.value.destmac"));
		fieldsel.put((byte) 1, picker.getString("ui.value.srcmac"));
		fieldsel.put((byte) 2, picker.getString("ui.value.linkindex"));
		fieldsel.put((byte) 3, picker.getString("ui.value.ethernettype"));
		fieldsel.put((byte) 4, picker.getString("ui.value.vlan"));
		fieldsel.put((byte) 5, picker.getString("ui.value.cospri"));
		fieldsel.put((byte) 6, picker.getString("ui.value.ipprotocol"));
		
		fieldsel.put((byte) 7, picker.getString("ui.value.L4dstport"));
		fieldsel.put((byte) 8, picker.getString("ui.value.L4srcport"));
		fieldsel.put((byte) 9, picker.getString("ui.value.tospre"));
		fieldsel.put((byte) 12, picker.getString("ui.value.ipdest"));
		fieldsel.put((byte) 14, picker.getString("ui.value.ipsrc"));

		fieldrule.put((byte) 0, "F");
		fieldrule.put((byte) 1, "==");
		fieldrule.put((byte) 2, "!=");
		fieldrule.put((byte) 3, "<=");
		fieldrule.put((byte) 4, ">=");
		fieldrule.put((byte) 5, picker.getString("ui.value.exists"));
		fieldrule.put((byte) 6, picker.getString("ui.value.notexists"));
		fieldrule.put((byte) 7, picker.getString("ui.value.alwaysmatch"));
		
		portmap.put((byte) 1, picker.getString("ui.value.ponport"));
		portmap.put((byte) 2, picker.getString("ui.value.onuIntUniPort"));
		
		actmap.put((byte) 0, picker.getString("ui.value.nooperation"));
		actmap.put((byte) 2, picker.getString("ui.value.setdestination"));
		actmap.put((byte) 3, picker.getString("ui.value.addvlantag"));
		actmap.put((byte) 4, picker.getString("ui.value.deleteVlanTag"));
		actmap.put((byte) 5, picker.getString("ui.value.setVidAddTag"));
		actmap.put((byte) 6, picker.getString("ui.value.setCos"));
		actmap.put((byte) 7, picker.getString("ui.value.replaceTag"));
		actmap.put((byte) 8, picker.getString("ui.value.replaceTagSetVid"));
		actmap.put((byte) 9, picker.getString("ui.value.clearAddTag"));
		actmap.put((byte) 10, picker.getString("ui.value.clearDelTag"));
		actmap.put((byte) 11, picker.getString("ui.value.clearDelTagAddTag"));
		actmap.put((byte) 12, picker.getString("ui.value.copyFieldToCos"));
		actmap.put((byte) 13, picker.getString("ui.value.copyFieldZToVid"));
		actmap.put((byte) 14, picker.getString("ui.value.discard"));
		actmap.put((byte) 16, picker.getString("ui.value.forward"));
		actmap.put((byte) 18, picker.getString("ui.value.setDestinationForward"));
		actmap.put((byte) 19, picker.getString("ui.value.addTagForward"));
		actmap.put((byte) 20, picker.getString("ui.value.delTagForward"));
		actmap.put((byte) 21, picker.getString("ui.value.setVidAddTagForward"));
		actmap.put((byte) 22, picker.getString("ui.value.setCosForward"));
		actmap.put((byte) 23, picker.getString("ui.value.replaceTagForward"));
		actmap.put((byte) 24, picker.getString("ui.value.replaceTagSetVidForward"));
		actmap.put((byte) 25, picker.getString("ui.value.clearAddTagForward"));
		actmap.put((byte) 26, picker.getString("ui.value.clearDelTagForward"));
		actmap.put((byte) 27, picker.getString("ui.value.clearDelTagAddTagForward"));
		actmap.put((byte) 28, picker.getString("ui.value.copyFieldToCosForward"));
		actmap.put((byte) 29, picker.getString("ui.value.copyFieldToVidForward"));
		
	}

	/**
	 * Gives the pixel width of each column. Any index outside 0..6 falls back to 10.
	 */
	public int getColumnWidth(int column)
	{
		switch (column)
		{
		case COL_ID:
			return 36;
		case COL_PRE:
			return 55;		
		case COL_ACT:
			return 90;
		case COL_ACTPARA:
			return 70;
		case COL_FIELDSEL:
			return 80;
		case COL_FIELDRULE:
			return 75;	
		case COL_FIELDVALUE:
			return 120;	
		}
		return 10;
	}

	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
		case COL_ID:
			return picker.getString("ui.label.id");
		case COL_PRE:
			return picker.getString("ui.label.rulepir");
		case COL_ACT:
			return picker.getString("ui.label.ruleaction");
		case COL_ACTPARA:
			return picker.getString("ui.label.ruleactionpara");
		case COL_FIELDSEL:
			return picker.getString("ui.label.field");
		case COL_FIELDRULE:
			return picker.getString("ui.label.fieldrule");
		case COL_FIELDVALUE:
			return picker.getString("ui.label.fieldvalue");
		}
		return "";
	}

	@Override
	public int getColumnCount()
	{
		return 7;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// The row must be within 0..getRowCount()-1, or the list lookup throws.
		OnuRuleData data = this.getONURuleValueAt(row);
		switch (column)
		{
		case COL_ID:
		{
			int id = data.getId();
			return String.valueOf(id);
		}
		case COL_PRE:
		{
			byte prece = data.getPrecedence();
			return String.valueOf(prece);
		}
		case COL_ACT:
		{
			byte act = data.getAction();
			return actmap.get(act);
		}
		case COL_ACTPARA:
		{
			byte[] actpara = data.getActpara();
			byte act = data.getAction();
			StringBuffer stringbuf = new StringBuffer();
			// The parameter array needs at least two bytes. For actions 2 and 18 the two bytes are
			// shown one by one as signed values. Other actions use the combined value below, where
			// bytes {0x01, 0xF4} give 1*256 + 244 = 500 and a first byte of -1 gives -256 plus the
			// low byte.
			int actpara1 = actpara[0];
			int actpara2 = actpara[1];
			// high byte signed, low byte unsigned
			int actparas = actpara[0] * 256 + (actpara[1] < 0 ? (actpara[1] + 256) : actpara[1]);
			// Actions 2 and 18 show a port or LLID and a queue, one byte each, with the label
			// chosen by applyport. VLAN actions show VID, CoS actions show COS, and any other
			// action shows the bare combined value.
			if(act == 2 || act == 18)
			{
				if(this.applyport == 1)
				{
					stringbuf.append(picker.getString("ui.value.uniport"));
				}
				else
				{
					stringbuf.append(picker.getString("ui.value.LLID"));
				}
				stringbuf.append(":").append(String.valueOf(actpara1)).append(
						"  ");
				stringbuf.append(picker.getString("ui.label.queue")).append(":")
						.append(String.valueOf(actpara2));
			}
			else if (act == 7 || act == 8 || act == 5 || act == 21 || act == 24)
			{
				stringbuf.append(picker.getString("ui.lbl.VID")).append(":")
						.append(String.valueOf(actparas));
			}
			else if (act == 6 || act == 22)
			{
				stringbuf.append(picker.getString("ui.lbl.COS")).append(":")
						.append(String.valueOf(actparas));
			}
			else
			{
				stringbuf.append(String.valueOf(actparas));
			}

			return stringbuf.toString();
		}
		case COL_FIELDSEL:
		{
			byte field = data.getField();
			String ret = fieldsel.get(field);
			return ret;
		}
		case COL_FIELDRULE:
		{
			byte rule = data.getOprt();
			String ret = fieldrule.get(rule);
			return ret;
		}
		case COL_FIELDVALUE:
		{
			byte rulevalue = data.getOprt();
			// Operators 0, 5, 6 and 7 compare nothing, so the cell shows the ignore label and the
			// value bytes are not read.
			if(rulevalue == 0 || rulevalue == 5 || rulevalue == 6 || rulevalue == 7)
			{
				return picker.getString("ui.value.ignore");
			}
			byte[] value = data.getValue();
			byte field = data.getField();
			// Every branch below reads up to index 7 of value, so it must hold at least eight
			// bytes. Fields 0 and 1 print bytes 2..7 as two-digit lowercase hex, each followed by
			// a space: 0, 26, -1, 1, 2, 3 become "00 1a ff 01 02 03 ".
			if (field == 0 || field == 1)
			{
				StringBuffer sb = new StringBuffer();
				int m;
				for (int i = 2; i < 8; i++)
				{
					// Negative bytes are moved into 0..255 first, so -1 prints as ff rather than
					// as a sign-extended ffffffff.
					m = (value[i] >= 0 ? (int) value[i] : 256 + value[i]);
					char c = (char) m;
					String s = Integer.toHexString(c);
					if (s.length() == 1)
					{
						s = "0" + s;
					}
					sb.append(s).append(" ");
				}
				return sb.toString();
			}
			else if (field == 2 || field == 3 || field == 4 || field == 5
					|| field == 6 || field == 7 || field == 8 || field == 9)
			{
				int v = this.toInt(value);
				return String.valueOf(v);
			}else if(field == 12 || field == 14)
			{
				StringBuffer sb = new StringBuffer();
				int m;
				for (int j = 4; j < 8; j++)
				{
					m = (value[j] >= 0 ? (int) value[j] : 256 + value[j]);
					String s = String.valueOf(m);
					sb.append(s).append(" ");
				}
				return sb.toString().trim().replace(" ", ".").toUpperCase();
			}
			else
			{
				// Field codes not listed above fall back to the integer built from bytes 4..7.
				int v = this.toInt(value);
				return String.valueOf(v);
			}
		}
		}
		return super.getValueAt(row, column);
	}

	@Override
	public int getRowCount()
	{
		// setData can store null, and in that case the table reports no rows.
		if (data == null)
		{
			return 0;
		}

		return data.size();
	}

	// big-endian int from bytes 4..7
	protected int toInt(byte[] bRefArr)
	{
		int iOutcome = 0;
		byte bLoop;

		for (int i = 4; i < 8; i++)
		{
			bLoop = bRefArr[i];
			// Each byte is masked to 0..255 before shifting, so i=4 fills the top 8 bits and i=7
			// the bottom 8. Bytes 0, 0, 1, 0 give 256, and a byte 4 of 0x80 or more makes the
			// result negative.
			iOutcome += (bLoop & 0xFF) << (8 * (7 - i));
		}

		return iOutcome;
	}

	public OnuRuleData getONURuleValueAt(int row)
	{
		return data.get(row);
	}

	public List<OnuRuleData> getData()
	{
		return data;
	}

	public void setData(List<OnuRuleData> data)
	{
		this.data = data;
		fireTableDataChanged();
	}

	public void addONURuleData(OnuRuleData rule)
	{
		data.add(rule);
		fireTableDataChanged();
	}

	/**
	 * Removes every entry carrying ID, so all clauses of a rule go at once. With an empty list no
	 * event is fired.
	 */
	public void removeONURuleData(int ID)
	{
		if (data.size() > 0)
		{
			Iterator<OnuRuleData> itr = data.iterator();
			OnuRuleData rule;
			while (itr.hasNext())
			{
				rule = itr.next();
				if (rule.getId() == ID)
				{
					itr.remove();
				}
			}

			fireTableDataChanged();
		}
	}

	/**
	 * Returns 0 when the list is empty or when every ID is 0 or below.
	 */
	public int getMaxID()
	{
		int ret = 0;
		if (data.size() > 0)
		{
			Iterator<OnuRuleData> itr = data.iterator();
			OnuRuleData rule;
			while (itr.hasNext())
			{
				rule = itr.next();
				ret = rule.getId() > ret ? rule.getId() : ret;
			}
		}
		return ret;
	}

	/**
	 * Starts at 1 and adds one each time an entry's ID differs from the one before it; the first
	 * pass compares entry 0 with itself. IDs 1,1,2,2,3 give 3, but so do 1,2,1, so the result
	 * equals the number of distinct IDs only while entries with the same ID stay next to each
	 * other.
	 */
	public int getRuleCount()
	{
		int ret = 0;
		if (data.size() > 0)
		{
			ret++;
			int id = data.get(0).getId();
			Iterator<OnuRuleData> itr = data.iterator();
			OnuRuleData rule;
			while (itr.hasNext())
			{
				rule = itr.next();
				if (rule.getId() != id)
				{
					ret++;
				}
				id = rule.getId();
			}
		}
		return ret;
	}

	/**
	 * Counts the entries whose ID equals id, or returns 0 if none match.
	 */
	public int getRuleClauseNum(int id)
	{
		int ret = 0;
		if (data.size() > 0)
		{
			Iterator<OnuRuleData> itr = data.iterator();
			OnuRuleData rule;
			while (itr.hasNext())
			{
				rule = itr.next();
				if (rule.getId() == id)
				{
					ret++;
				}
			}
		}
		return ret;
	}

	public int getApplyport()
	{
		return applyport;
	}

	public void setApplyport(int applyport)
	{
		this.applyport = applyport;
	}
}
