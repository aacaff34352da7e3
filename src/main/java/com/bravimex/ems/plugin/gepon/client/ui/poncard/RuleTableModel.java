/*
 * Turns a list of RuleData objects into seven text columns for an ACL rule table. Direction,
 * action, field and match-rule byte codes are looked up in label maps that each model builds once
 * from StrPicker strings. Id and priority are printed as numbers. The field value column is
 * formatted from both the rule code and the field code, as hex bytes, an integer or dotted
 * decimal. The list is held by reference: setData and addRuleData fire a full data-changed event,
 * but edits made through getData fire none.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * ACL 规则表格模型
 */
public class RuleTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;
	private static final int COL_ID = 0;
	private static final int COL_DIR = 1;
	private static final int COL_PRI = 2;
	private static final int COL_ACT = 3;
	private static final int COL_FIELDSEL = 4;
	private static final int COL_FIELDRULE = 5;
	private static final int COL_FIELDVALUE = 6;
 
	private static final int fieldValueLen = 6;
	private static final StrPicker picker = StrPicker.instance();

	private Map<Byte, String> fieldsel = null;
	private Map<Byte, String> fieldrule = null;
	private Map<Byte, String> dirmap = null;
	private Map<Byte, String> actmap = null;

	private List<RuleData> data = new ArrayList<RuleData>();

	/**
	 * 根据指定列返回对应的列宽值
	 * 
	 * @param column
	 * @return
	 */
	public int getColumnWidth(int column) {
		// Gives the preferred pixel width for each column index and is read by RuleTable when it
		// builds columns; any index outside 0 to 6 gets 10.
		switch (column) {
		case COL_ID:
			return 15;
		case COL_DIR:
			return 40;
		case COL_PRI:
			return 80;
		case COL_ACT:
			return 60;
		case COL_FIELDSEL:
			return 50;
		case COL_FIELDRULE:
			return 60;
		case COL_FIELDVALUE:
			return 105;
		default:
			return 10;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		// Headers are localized through StrPicker, and an index outside 0 to 6 gets an empty
		// header.
		switch (column) {
		case COL_ID:
			return picker.getString("ui.label.id");
		case COL_DIR:
			return picker.getString("ui.label.direction");
		case COL_PRI:
			return picker.getString("ui.label.poncardpirority");
		case COL_ACT:
			return picker.getString("ui.label.action");
		case COL_FIELDSEL:
			return picker.getString("ui.label.field");
		case COL_FIELDRULE:
			return picker.getString("ui.label.fieldrule");
		case COL_FIELDVALUE:
			return picker.getString("ui.label.fieldvalue");
		}
		return "";
	}

	public RuleTableModel() {
		fieldsel = new HashMap<Byte, String>();
		fieldrule = new HashMap<Byte, String>();
		dirmap = new HashMap<Byte, String>();
		actmap = new HashMap<Byte, String>();

		// 待确认字段 类型
		fieldsel.put((byte) 0, picker.getString("ui.value.destmac"));
		fieldsel.put((byte) 1, picker.getString("ui.value.srcmac"));
		fieldsel.put((byte) 2, picker.getString("ui.value.linkindex"));
		fieldsel.put((byte) 3, picker.getString("ui.value.ethernettype"));
		fieldsel.put((byte) 4, picker.getString("ui.value.vlan"));
		// Code 5 has no entry, so a rule whose field is 5 shows null in the field column and falls
		// to the dotted-decimal branch in the value column.
		fieldsel.put((byte) 6, picker.getString("ui.value.ipprotocol"));

		fieldrule.put((byte) 0, "F");
		fieldrule.put((byte) 1, "==");
		fieldrule.put((byte) 2, "!=");
		fieldrule.put((byte) 3, "<=");
		fieldrule.put((byte) 4, ">=");
		fieldrule.put((byte) 5, picker.getString("ui.value.exists"));
		fieldrule.put((byte) 6, picker.getString("ui.value.notexists"));
		fieldrule.put((byte) 7, picker.getString("ui.value.alwaysmatch"));

		// 方向 类型
		dirmap.put((byte) 0, picker.getString("ui.value.upstream"));
		dirmap.put((byte) 1, picker.getString("ui.value.downstream"));

		// 丢弃 与 允许转发 类型
		actmap.put((byte) 0, picker.getString("ui.value.discard"));
		actmap.put((byte) 1, picker.getString("ui.value.forward"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		// The local variable shadows the list field. A row outside the list throws from List.get,
		// and any code missing from a map yields a null cell.
		RuleData data = getRuleValueAt(row);
		switch (column) {
		case COL_ID:
			int id = data.getId();
			return String.valueOf(id);
		case COL_DIR:
			byte dir = data.getDirection();
			return dirmap.get(dir);
		case COL_PRI:
			byte pri = data.getPriority();
			return String.valueOf(pri);
		case COL_ACT:
			byte act = data.getAction();
			return actmap.get(act);
		case COL_FIELDSEL:
			byte field = data.getField();
			return fieldsel.get(field);
		case COL_FIELDRULE:
			byte rule = data.getRule();
			return fieldrule.get(rule);
		case COL_FIELDVALUE:
			byte rulevalue = data.getRule();
			 
			// Rule codes 0, 5, 6 and 7 show the ignore label and never read the value bytes.
			if (rulevalue == 0||rulevalue == 5||rulevalue == 6||rulevalue == 7) {
				 
				return picker.getString("ui.value.ignore");
			}
			byte[] value = data.getValue();
			byte fieldt = data.getField();
			// For field codes 0 and 1, every byte of the array becomes two lowercase hex digits
			// plus a space, so {0x00, 0x1A, (byte) 0xFF} gives "00 1a ff " with a trailing space.
			if (fieldt == 0 || fieldt == 1 ) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < value.length; i++) {
					// Adds 256 to negative bytes to map them to 0 to 255, so (byte) 0xF0, which is
					// -16, becomes 240.
					char m = (char) (value[i] >= 0 ? value[i] : 256
							+ value[i]);
					String s = Integer.toHexString(m);
					if (s.length() == 1)
						s = "0" + s;
					sb.append(s).append(" ");
				}	
				return sb.toString();
			}else if (fieldt == 2 || fieldt == 3 || fieldt == 4 || fieldt == 6) {
				// Only bytes 2 to 5 are read, so the array must hold at least six bytes.
				int v = toInt(value);
				 
				return String.valueOf(v);
			}  
			StringBuffer sb = new StringBuffer();
			for (int j = fieldValueLen - 4; j < fieldValueLen; j++) {
				int m = value[j] >= 0 ? value[j] : 256 + value[j];
				String s = String.valueOf(m);
				sb.append(s).append(" ");
			}
				
			return sb.toString().trim().replace(" ", ".").toUpperCase();
		default:
			return super.getValueAt(row, column);
		}
	}

	/**
	 * Reads bytes 2 to 5 as a big-endian int. Byte 2 is shifted 24 bits and byte 5 is not shifted,
	 * so {0, 0, 0, 0, 1, 2} gives 256 + 2 = 258. A byte 2 of 0x80 or more gives a negative result.
	 */
	protected int toInt(byte[] bRefArr) {
		/*网络字节 转 主机字节序*/
		int iOutcome = 0;
		for (int i = fieldValueLen - 4; i < fieldValueLen; i++) {
			byte bLoop = bRefArr[i];
			// Masking with 0xFF stops sign extension, and because the shifted bytes never overlap,
			// adding them is the same as OR-ing them.
			iOutcome += ((bLoop & 0xFF) << (8 * (fieldValueLen - 1 - i)));
		}
		return iOutcome;
	}

	public RuleData getRuleValueAt(int row) {
		return data.get(row);
	}

	public void addRuleData(RuleData rule) {
		data.add(rule);
		// Fires a whole-table data-changed event rather than a row insert, so listeners treat
		// every row as changed.
		this.fireTableDataChanged();
	}

	public int getColumnCount() {
		return 7;
	}

	public List<RuleData> getData() {
		return data;
	}

	public void setData(List<RuleData> data) {
		// The caller's list is kept rather than copied, and a null list makes getRowCount report
		// zero rows.
		this.data = data;
		this.fireTableDataChanged();
	}

	public int getRowCount() {
		if (data == null)
			return 0;
		return data.size();
	}
}
