/*
 * Supplies the display text for a table of match clauses. The constructor fills the inherited
 * fieldsel and fieldrule maps from byte codes to labels. getValueAt turns each row's ClauseData
 * into strings for the field, rule and value columns, and passes any other column to the
 * superclass.
 */
package com.bravimex.ems.plugin.gepon.client.ui.poncard;

/**
 * PON卡QACL表格模型
 */
public class PonCardClauseTableModel extends ClauseTableModel2 {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Field code 5 gets no entry in fieldsel, so a clause with that field has no label in column 0
	 * and falls through to the dotted-decimal branch in column 2.
	 */
	public PonCardClauseTableModel() {
		fieldsel.put((byte) 0, picker.getString("ui.value.destmac"));
		fieldsel.put((byte) 1, picker.getString("ui.value.srcmac"));
		fieldsel.put((byte) 2, picker.getString("ui.value.linkindex"));
		fieldsel.put((byte) 3, picker.getString("ui.value.ethernettype"));
		fieldsel.put((byte) 4, picker.getString("ui.value.vlan"));
		fieldsel.put((byte) 6, picker.getString("ui.value.ipprotocol"));

		fieldrule.put((byte) 0, "F");
		fieldrule.put((byte) 1, "==");
		fieldrule.put((byte) 2, "!=");
		fieldrule.put((byte) 3, "<=");
		fieldrule.put((byte) 4, ">=");
		fieldrule.put((byte) 5, picker.getString("ui.value.exists"));
		fieldrule.put((byte) 6, picker.getString("ui.value.notexists"));
		fieldrule.put((byte) 7, picker.getString("ui.value.alwaysmatch"));
	}

	@Override
	public Object getValueAt(int row, int column) {
		ClauseData data = getClauseValueAt(row);
		String ret;
		switch (column) {
		case 0: // Field type value
			byte field = data.getField();
			// Columns 0 and 1 show the label stored for the clause's byte code; codes 0 to 7 all
			// have a rule label.
			ret = fieldsel.get(field);
			return ret;
		case 1: // Operation rule type
			byte rule = data.getRule();
			ret = fieldrule.get(rule);
			return ret;
		case 2: // Operation rule value match
			rule = data.getRule();
			// F, exists, not exists and always-match rules carry no value
			if (rule == 0 || rule == 5 || rule == 6
					|| rule == 7)
				return picker.getString("ui.value.ignore");
			else {
				byte[] value = data.getValue();
				field = data.getField();
				if (field == 0 || field == 1) { // MAC address as hex bytes
					// Each byte is made unsigned, printed in hex, padded to two digits and
					// followed by a space, e.g. {0x0A, -1} gives "0a ff " with the trailing space
					// kept.
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < value.length; i++) {
						char m = (char) (value[i] >= 0 ? value[i] : 256 + value[i]);
						String s = Integer.toHexString(m);
						if (s.length() == 1) s = "0" + s;
						sb.append(s).append(" ");
					}
					return sb.toString();
				} else if (field == 2 || field == 3
						|| field == 4 || field == 6) {
					// A null value is shown as 0; otherwise the inherited toInt turns the bytes
					// into one number.
					int ib = (null == value ? 0 : toInt(value));
					return String.valueOf(ib);
				} else { // 匹配IP地址
					StringBuffer sb = new StringBuffer();
					for (int i = fieldValueLen - 4; i < fieldValueLen; i++) {
						int m = (value[i] >= 0 ? value[i] : 256 + value[i]);
						String s = String.valueOf(m);
						sb.append(s).append(" ");
					}
					return sb.toString().trim().replace(" ", ".").toUpperCase();
				}
			}
		// Columns after 2 are left to the superclass.
		default:
			return super.getValueAt(row, column);
		}
	}
}
