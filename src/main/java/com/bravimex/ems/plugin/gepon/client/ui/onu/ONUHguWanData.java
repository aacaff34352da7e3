/*
 * Holds WAN connection records decoded from one SNMP byte value, shows them as a 15-column Swing
 * table, and packs one record back into a fixed 127-character frame. decode clears every per-field
 * list, reads a count byte, then reads that many fixed-layout records, appending each field to its
 * own list so index i of every list describes row i. getRowCount, getValueAt and encode all depend
 * on num and on these parallel lists staying the same length. The helper methods convert between
 * raw bytes, dotted-quad strings and fixed 32-byte text fields.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.arithmetic.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ONUHguWanData extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Supplies the localized column headers used by getColumnName.
	 */
	private StrPicker picker = StrPicker.instance();
	
	/**
	 * Row count, set by decode from the first byte of the value. getRowCount reports it, and
	 * encode uses num-1 to choose the entry it packs.
	 */
	private Byte num = 0;
	private List<Byte> action = new ArrayList<Byte>();
	private List<Byte> connectMode = new ArrayList<Byte>();
	private List<Byte> serverMask = new ArrayList<Byte>();
	private List<Short> vlan = new ArrayList<Short>();
	private List<Byte> bandPort = new ArrayList<Byte>();
	private List<Byte> nat = new ArrayList<Byte>();
	private List<Byte> firewall = new ArrayList<Byte>();
	private List<Byte> ipMode = new ArrayList<Byte>();
	private List<String> ipAddr = new ArrayList<String>();
	private List<String> netMask = new ArrayList<String>();
	private List<String> defGW = new ArrayList<String>();
	private List<String> dns1 = new ArrayList<String>();
	private List<String> dns2 = new ArrayList<String>();
	private List<String> pppoeUser = new ArrayList<String>();
	private List<String> pppoePwd = new ArrayList<String>();
	private List<String> wanIfName = new ArrayList<String>();
	
	/**
	 * Returns false for an empty value and true once all records are read; the finally block fires
	 * a table-changed event on every exit path, including exceptions.
	 */
	public boolean decode(SnmpVar snmpVar){
		try {
			// The lists are cleared before any length check, so an empty or short value leaves no
			// rows from the previous decode.
			action.clear();
			connectMode.clear();
			serverMask.clear();
			vlan.clear();
			bandPort.clear();
			nat.clear();
			firewall.clear();
			ipMode.clear();
			ipAddr.clear();
			netMask.clear();
			defGW.clear();
			dns1.clear();
			dns2.clear();
			pppoeUser.clear();
			pppoePwd.clear();
			wanIfName.clear();
			
			byte[] varBytes = snmpVar.toBytes();
			int offset = 0;
			
			// num is reset here because the lists are already empty, which keeps getRowCount
			// consistent with them.
			if(snmpVar.toBytes().length == 0){num = 0;return false;}
			byte[] read2Bytes = new byte[2];
			byte[] read4Bytes = new byte[4];
			
			// Each record takes 125 bytes (3 + 2 + 4 + 5×4 + 3×32), so a count of n needs 1 + 125n
			// bytes. Shorter input throws an ArrayIndexOutOfBoundsException partway through,
			// leaving the rows read so far and num set to the full count.
			num = varBytes[offset++];
			for(int i=0;i<num;i++){
				action.add(varBytes[offset++]);
				connectMode.add(varBytes[offset++]);
				serverMask.add(varBytes[offset++]);
				read2Bytes[0] = varBytes[offset++];
				read2Bytes[1] = varBytes[offset++];
				vlan.add(IntegerUtil.bytes2Short(read2Bytes));
				bandPort.add(varBytes[offset++]);
				nat.add(varBytes[offset++]);
				firewall.add(varBytes[offset++]);
				ipMode.add(varBytes[offset++]);
				read4Bytes[0] = varBytes[offset++];
				read4Bytes[1] = varBytes[offset++];
				read4Bytes[2] = varBytes[offset++];
				read4Bytes[3] = varBytes[offset++];
				ipAddr.add(bytes2Ip(read4Bytes));
				read4Bytes[0] = varBytes[offset++];
				read4Bytes[1] = varBytes[offset++];
				read4Bytes[2] = varBytes[offset++];
				read4Bytes[3] = varBytes[offset++];
				netMask.add(bytes2Ip(read4Bytes));
				read4Bytes[0] = varBytes[offset++];
				read4Bytes[1] = varBytes[offset++];
				read4Bytes[2] = varBytes[offset++];
				read4Bytes[3] = varBytes[offset++];
				defGW.add(bytes2Ip(read4Bytes));
				read4Bytes[0] = varBytes[offset++];
				read4Bytes[1] = varBytes[offset++];
				read4Bytes[2] = varBytes[offset++];
				read4Bytes[3] = varBytes[offset++];
				dns1.add(bytes2Ip(read4Bytes));
				read4Bytes[0] = varBytes[offset++];
				read4Bytes[1] = varBytes[offset++];
				read4Bytes[2] = varBytes[offset++];
				read4Bytes[3] = varBytes[offset++];
				dns2.add(bytes2Ip(read4Bytes));
				// getString works on its own copy of offset, so the caller must advance offset by
				// the field length after each call.
				pppoeUser.add(getString(varBytes,offset,32));
				offset+=32;
				pppoePwd.add(getString(varBytes,offset,32));
				offset+=32;
				wanIfName.add(getString(varBytes,offset,32));
				offset+=32;
			}
			return true;
		}finally {
			fireTableDataChanged();
		}
	}
	
	/**
	 * Packs the entry at index num-1 (the last decoded row) into the frame. act takes the place of
	 * the stored action byte. With num 0 the index is -1 and the first list read throws.
	 */
	public char[] encode(byte act,String ifname){
		// The fields fill 125 characters, so the last two of the 127 stay at the zero char.
		char[] charSend = new char[127];
		int i = 0,j=0;
		int id = getNum()-1;
		byte[] bdata = new byte[64];
		//act
		charSend[i++] = IntegerUtil.byte2Char(act);
		charSend[i++] = IntegerUtil.byte2Char(connectMode.get(id));
		charSend[i++] = IntegerUtil.byte2Char(serverMask.get(id));
		// Only the first two bytes of the converted vlan are copied into the frame.
		bdata = IntegerUtil.short2Bytes(vlan.get(id));
		charSend[i++] = IntegerUtil.byte2Char(bdata[0]);
		charSend[i++] = IntegerUtil.byte2Char(bdata[1]);
		charSend[i++] = IntegerUtil.byte2Char(bandPort.get(id));
		charSend[i++] = IntegerUtil.byte2Char(nat.get(id));
		charSend[i++] = IntegerUtil.byte2Char(firewall.get(id));
		charSend[i++] = IntegerUtil.byte2Char(ipMode.get(id));
		bdata = ip2Bytes(ipAddr.get(id));
		for(j=0;j<4;j++){
			charSend[i++] = IntegerUtil.byte2Char(bdata[j]);
		}
		bdata = ip2Bytes(netMask.get(id));
		for(j=0;j<4;j++){
			charSend[i++] = IntegerUtil.byte2Char(bdata[j]);
		}
		bdata = ip2Bytes(defGW.get(id));
		for(j=0;j<4;j++){
			charSend[i++] = IntegerUtil.byte2Char(bdata[j]);
		}
		bdata = ip2Bytes(dns1.get(id));
		for(j=0;j<4;j++){
			charSend[i++] = IntegerUtil.byte2Char(bdata[j]);
		}
		bdata = ip2Bytes(dns2.get(id));
		for(j=0;j<4;j++){
			charSend[i++] = IntegerUtil.byte2Char(bdata[j]);
		}
		// string2Bytes zero-fills or truncates each text field to exactly 32 bytes, so the frame
		// layout stays fixed.
		bdata = string2Bytes(pppoeUser.get(id),32);
		for(j=0;j<32;j++){
			charSend[i++] = IntegerUtil.byte2Char(bdata[j]);
		}
		bdata = string2Bytes(pppoePwd.get(id),32);
		for(j=0;j<32;j++){
			charSend[i++] = IntegerUtil.byte2Char(bdata[j]);
		}
		//ifname
		if(act==1){
			bdata = string2Bytes(wanIfName.get(id),32);
		}else{
			bdata = string2Bytes(ifname,32);
		}
		for(j=0;j<32;j++){
			charSend[i++] = IntegerUtil.byte2Char(bdata[j]);
		}
		
		return charSend;
	}

	public StrPicker getPicker() {
		return picker;
	}

	public void setPicker(StrPicker picker) {
		this.picker = picker;
	}

	public Byte getNum() {
		return num;
	}

	public void setNum(Byte num) {
		this.num = num;
	}

	/**
	 * The getters return the live lists the model reads from. A list passed to a setter must keep
	 * the same length as the others for getValueAt to work, and a later decode clears whichever
	 * list is currently set.
	 */
	public List<Byte> getAction() {
		return action;
	}

	public void setAction(List<Byte> action) {
		this.action = action;
	}

	public List<Byte> getConnectMode() {
		return connectMode;
	}

	public void setConnectMode(List<Byte> connectMode) {
		this.connectMode = connectMode;
	}

	public List<Byte> getServerMask() {
		return serverMask;
	}

	public void setServerMask(List<Byte> serverMask) {
		this.serverMask = serverMask;
	}

	public List<Short> getVlan() {
		return vlan;
	}

	public void setVlan(List<Short> vlan) {
		this.vlan = vlan;
	}

	public List<Byte> getBandPort() {
		return bandPort;
	}

	public void setBandPort(List<Byte> bandPort) {
		this.bandPort = bandPort;
	}

	public List<Byte> getNat() {
		return nat;
	}

	public void setNat(List<Byte> nat) {
		this.nat = nat;
	}

	public List<Byte> getFirewall() {
		return firewall;
	}

	public void setFirewall(List<Byte> firewall) {
		this.firewall = firewall;
	}

	public List<Byte> getIpMode() {
		return ipMode;
	}

	public void setIpMode(List<Byte> ipMode) {
		this.ipMode = ipMode;
	}

	public List<String> getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(List<String> ipAddr) {
		this.ipAddr = ipAddr;
	}

	public List<String> getNetMask() {
		return netMask;
	}

	public void setNetMask(List<String> netMask) {
		this.netMask = netMask;
	}

	public List<String> getDefGW() {
		return defGW;
	}

	public void setDefGW(List<String> defGW) {
		this.defGW = defGW;
	}

	public List<String> getDns1() {
		return dns1;
	}

	public void setDns1(List<String> dns1) {
		this.dns1 = dns1;
	}

	public List<String> getDns2() {
		return dns2;
	}

	public void setDns2(List<String> dns2) {
		this.dns2 = dns2;
	}

	public List<String> getPppoeUser() {
		return pppoeUser;
	}

	public void setPppoeUser(List<String> pppoeUser) {
		this.pppoeUser = pppoeUser;
	}

	public List<String> getPppoePwd() {
		return pppoePwd;
	}

	public void setPppoePwd(List<String> pppoePwd) {
		this.pppoePwd = pppoePwd;
	}

	public List<String> getWanIfName() {
		return wanIfName;
	}

	public void setWanIfName(List<String> wanIfName) {
		this.wanIfName = wanIfName;
	}

	/**
	 * For codes the switch does not map, such as connectMode 3, the case breaks out and the method
	 * falls through to return null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(rowIndex <= getNum()){
			switch (columnIndex) {
			case 0:
				return String.valueOf(wanIfName.get(rowIndex).trim());
			case 1:
				if(connectMode.get(rowIndex)==1)
				{return "Bridge";}
				else if(connectMode.get(rowIndex)==2) {return "Router";}
				break;
			case 2:
				if(serverMask.get(rowIndex)==1)
				{return "Internet";}
				else if(serverMask.get(rowIndex)==2) {return "VOIP";}
				else if(serverMask.get(rowIndex)==3) {return "IPTV";}
				break;
			case 3:
				// Bits 13–15 give the priority and bits 0–11 give the VLAN id. For example, 0xA064
				// gives "Pri:5 VLAN:100". The & 0x07 cancels the sign extension that >> applies to
				// a negative short.
				Short vlan = this.vlan.get(rowIndex);
				return "Pri:"+((vlan>>13)&0x07)+" VLAN:"+(vlan&0x0fff);
			case 4:
				// The high nibble marks SSIDs 1–4 and the low nibble marks Ethernet ports 1–4. For
				// example, 0x31 gives "SSID:/1/2 Eth:/1". A byte with bit 0x80 set sign-extends to
				// a negative short, but its 0x80 bit stays set, so the test still works.
				short port = bandPort.get(rowIndex);
				if(port==0){return "";}
				String ret = "SSID:";
				if((port&0x10)>0){ret = ret + "/1";}
				if((port&0x20)>0){ret = ret + "/2";}
				if((port&0x40)>0){ret = ret + "/3";}
				if((port&0x80)>0){ret = ret + "/4";}
				ret = ret + " Eth:";
				if((port&0x01)>0){ret = ret + "/1";}
				if((port&0x02)>0){ret = ret + "/2";}
				if((port&0x04)>0){ret = ret + "/3";}
				if((port&0x08)>0){ret = ret + "/4";}
				return ret;
			case 5:
				return nat.get(rowIndex)==0?"Dis":"En";
			case 6:
				return firewall.get(rowIndex)==0?"Dis":"En";
			case 7:
				// A row with connectMode 1 shows an empty IP mode, whatever its ipMode value.
				if(connectMode.get(rowIndex)==1){return "";}
				if(ipMode.get(rowIndex)==1){return "DHCP";}
				else if(ipMode.get(rowIndex)==2) return "Static";
				else if(ipMode.get(rowIndex)==3) return "PPPoE";
				break;
			case 8:
				return String.valueOf(ipAddr.get(rowIndex));
			case 9:
				return String.valueOf(netMask.get(rowIndex));
			case 10:
				return String.valueOf(defGW.get(rowIndex));
			case 11:
				return String.valueOf(dns1.get(rowIndex));
			case 12:
				return String.valueOf(dns2.get(rowIndex));
			case 13:
				// trim removes leading and trailing characters at or below U+0020 from the
				// fixed-width field.
				return String.valueOf(pppoeUser.get(rowIndex).trim());
			case 14:
				return String.valueOf(pppoePwd.get(rowIndex).trim());
			default:
				return null;
			}
		}
		return null;
	}

	public int getColumnCount() {
		return 15;
	}

	/**
	 * Auto-unboxes num, so the row count follows the last decode or setNum.
	 */
	public int getRowCount() {
		return getNum();
	}

	/**
	 * Column indexes match the cases in getValueAt. Any index outside 0–14 returns an empty
	 * header.
	 */
	public String getColumnName(int column) {
		String cName = "";
		if (0 == column) {	
			cName = picker.getString("ui.label.onuhguwan.wanIfName");
		} else if (1 == column) {
			cName = picker.getString("ui.label.onuhguwan.connectMode");
		} else if (2 == column) {
			cName = picker.getString("ui.label.onuhguwan.serverMask");
		} else if (3 == column) {
			cName = picker.getString("ui.label.onuhguwan.vlan");
		} else if (4 == column) {
			cName = picker.getString("ui.label.onuhguwan.bandPort");
		} else if (5 == column) {
			cName = picker.getString("ui.label.onuhguwan.nat");
		} else if (6 == column) {
			cName = picker.getString("ui.label.onuhguwan.firewall");
		} else if (7 == column) {
			cName = picker.getString("ui.label.onuhguwan.ipMode");
		} else if (8 == column) {
			cName = picker.getString("ui.label.onuhguwan.ipAddr");
		} else if (9 == column) {
			cName = picker.getString("ui.label.onuhguwan.netMask");
		} else if (10 == column) {
			cName = picker.getString("ui.label.onuhguwan.defGW");
		} else if (11 == column) {
			cName = picker.getString("ui.label.onuhguwan.dns1");
		} else if (12 == column) {
			cName = picker.getString("ui.label.onuhguwan.dns2");
		} else if (13 == column) {
			cName = picker.getString("ui.label.onuhguwan.pppoeUser");
		} else if (14 == column) {
			cName = picker.getString("ui.label.onuhguwan.pppoePwd");
		}
		return cName;
	}
	
	/**
	 * Reads a short as unsigned; for example, -1 becomes 65535.
	 */
	public int getShort(short value){
		return value<0?(value+0x10000):value;
	}
	/**
	 * Maps an unsigned value back to the signed short range; for example, 40000 becomes 40000 -
	 * 65536 = -25536.
	 */
	public short setShort(int value){
		return (short) (value>0x7FFF?(value-0x10000):value);
	}
	/**
	 * Reads a byte as unsigned; for example, -56 becomes 200.
	 */
	public int getByte(byte value){
		return value<0?(value+0x100):value;
	}
	public byte setByte(int value){
		return (byte) (value>0x80?(value-0x100):value);
	}
	public String bytes2Ip(byte[] bytes){
		if(bytes==null){throw new Error();}
		String ret = "";
		for(int i=0;i<bytes.length;i++){
			int iData = getByte(bytes[i]);
			ret = ret + iData + ".";
		}
		ret = ret.substring(0, ret.length()-1);
		return ret;
	}
	
	/**
	 * Splits on literal dots and reads the first four parts; fewer parts throw. Each number is
	 * cast to a byte, so 255 is stored as -1 and 256 wraps to 0.
	 */
	public byte[] ip2Bytes(String value){
		byte[] ret = new byte[4];
		String[] ip = value.split("\\.");
		for(int i=0;i<4;i++){
			ret[i] = (byte) Integer.parseInt(ip[i]);
		}
		return ret;
	}	
	/**
	 * Converts each byte to one char through IntegerUtil.byte2Char, with no charset decoding.
	 */
	public String bytes2String(byte[] bytes){
		if(bytes==null){throw new Error();}
		String ret = "";
		for(int i=0;i<bytes.length;i++){
			ret = ret + IntegerUtil.byte2Char(bytes[i]);
		}
		return ret;
	}
	
	/**
	 * Copies len bytes starting at offset; it throws if the array ends before offset + len.
	 */
	public String getString(byte[] varBytes,int offset,int len){
		byte[] readBytes = new byte[len];
		for(int i=0;i<len;i++){
			readBytes[i] = varBytes[offset++];
		}
		return bytes2String(readBytes);
	}
	/**
	 * value.getBytes() uses the platform default charset. At most len bytes are copied and the
	 * rest stay zero, so longer text is cut off at len bytes.
	 */
	public byte[] string2Bytes(String value,int len){
		byte[] ret = new byte[len];
		byte[] val = value.getBytes();
		for(int i=0;i<len&&i<val.length;i++){
			ret[i] = val[i];
		}
		return ret;
	}
}
