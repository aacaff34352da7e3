/*
 * Adapts clause rows for an ONU table view. The constructor fills the inherited field and rule
 * maps with labels, and getValueAt turns each clause's field, rule and raw value bytes into
 * display text for the first three columns. Every other case goes to the superclass.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.bravimex.ems.plugin.gepon.client.ui.poncard.ClauseData;
import com.bravimex.ems.plugin.gepon.client.ui.poncard.ClauseTableModel2;

public class ONUClauseTableModel extends ClauseTableModel2{
	private static final long serialVersionUID = 1L;
	
	public ONUClauseTableModel()
	{
		super();
		// Field codes 10, 11 and 13 are not given a label here.
		fieldsel.put((byte)0, picker.getString("ui.value.destmac"));
		fieldsel.put((byte)1, picker.getString("ui.value.srcmac"));
		fieldsel.put((byte)2, picker.getString("ui.value.linkindex"));
		fieldsel.put((byte)3, picker.getString("ui.value.ethernettype"));
		fieldsel.put((byte)4, picker.getString("ui.value.vlan"));
		fieldsel.put((byte)5, picker.getString("ui.value.cospri"));
		fieldsel.put((byte)6, picker.getString("ui.value.ipprotocol"));
		fieldsel.put((byte)7, picker.getString("ui.value.L4dstport"));
		fieldsel.put((byte)8, picker.getString("ui.value.L4srcport"));
		fieldsel.put((byte)9, picker.getString("ui.value.tospre"));	
		fieldsel.put((byte)12, picker.getString("ui.value.ipdest"));
		fieldsel.put((byte)14, picker.getString("ui.value.ipsrc"));
						
		fieldrule.put((byte)0, "F");
		fieldrule.put((byte)1, "==");
		fieldrule.put((byte)2, "!=");
		fieldrule.put((byte)3, "<=");
		fieldrule.put((byte)4, ">=");
		fieldrule.put((byte)5, picker.getString("ui.value.exists"));
		fieldrule.put((byte)6, picker.getString("ui.value.notexists"));
		fieldrule.put((byte)7, picker.getString("ui.value.alwaysmatch"));

		// The loops in getValueAt index from the end, relative to fieldValueLen: MAC fields take
		// the last six bytes and IP fields the last four.
		setFieldValueLen(8);
	}

	public Object getValueAt(int row, int column) {
		ClauseData data = getClauseValueAt(row);
		switch(column) {
		case 0: {
			byte field = data.getField();
			return fieldsel.get(field);
		}
		case 1: {
			byte rule = data.getRule();
			return fieldrule.get(rule);
		}
		case 2: {
			byte rule = data.getRule();
			// Rules 0, 5, 6 and 7 ("F", exists, not exists, always match) have no operand, so the
			// value column shows the localized ignore text instead.
			if (rule == 0 || rule == 5 || rule == 6 || rule == 7) {
				return picker.getString("ui.value.ignore");
			}
			byte[] value = data.getValue();
			byte field = data.getField();
			if(field == 0||field == 1)
			{
				StringBuffer sb = new StringBuffer();	
				for (int i = fieldValueLen - 6; i < fieldValueLen; i++)
				{
					// Java bytes are signed, so negatives get 256 added: byte -1 becomes 255 and
					// prints "ff". A single hex digit is zero-padded, so 10 prints "0a". Every
					// pair, including the last, is followed by a space.
					char m = (char) (value[i] >= 0 ? value[i] : 256 + value[i]);
					String s = Integer.toHexString(m);
					if (s.length() == 1)
						s = '0' + s;
					sb.append(s).append(" ");					
				}
				return sb.toString();
			}else if(field == 2||field == 3||field == 4||field == 5||
					field == 6||field == 7||field == 8||field == 9){
				// A null value shows as 0; otherwise the inherited toInt supplies the number.
				int ib=null==value ? 0 : toInt(value);
				return String.valueOf(ib); 
			}else if(field == 12||field == 14){
				StringBuffer sb = new StringBuffer();
				for(int i = fieldValueLen - 4;i < fieldValueLen;i++)
				{
					int m = value[i] >= 0 ? value[i] : 256 + value[i];
					String s = String.valueOf(m);
					sb.append(s).append(" ");
				}
				return sb.toString().trim().replace(" ", ".").toUpperCase();
			}
			
		}
		}
		// Reached for columns above 2, and for column 2 when the field code matches none of the
		// branches above.
		return super.getValueAt(row, column);
	}
}
