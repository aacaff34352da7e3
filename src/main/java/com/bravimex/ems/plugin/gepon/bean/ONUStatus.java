package com.bravimex.ems.plugin.gepon.bean;

import com.bravimex.ems.utils.arithmetic.JudgeString;
import com.bravimex.ems.utils.component.MacIpVarUtilities;

/**
 * 设备状态类，存放device表相关信息<br>
 * 
 * <code>{@link EPONDeviceStatus}</code>的子类
 * @see {@link IDeviceStatus}
 * @see {@link EPONDeviceStatus}
 * @see {@link PonCardStatus}
 * @see {@link PonIfStatus}
 * @see {@link ChassisStatus}
 * @see {@link ONUStatus}
 * @see {@link SwitchCardStatus}
 */
public class ONUStatus extends EPONDeviceStatus {
    private static final long serialVersionUID = 1L;

    /**
     * 基本构造方法
     * @param devId 表示设备id
     * @param rootDevId 根设备id
     */
    public ONUStatus(int devId, int rootDevId) {
        super(devId, rootDevId);
	}

	@Override
	public String getDefaultName() {
		// Example: onuDeviceType 1005 with onuId 3 gives "ONU-8FE-3"; an unset onuId gives a
		// suffix of -1.
		return getDeviceType() + "-" + getIndex();
    }

	public int getDeviceKind() {
		return 14;
	}

	public String getDeviceType() {
		Integer value = (Integer) getProperty("onuDeviceType");
		if (null != value) {
			switch (value.intValue()) {
			case 4171:
				return "ONU-4FE";
			case 1005:
				return "ONU-8FE";
			case 1003:
				return "EPN-102";
			case 1001:
				return "ONU-1FE";
			case 1010:
				return "EPN-103";
			case 1006:
				return "EPN-402NV";
			case 1002:
				return "ONU-1GE";
			case 65535:
				// 65535 also maps to "ONU-8FE", but getDeviceTypeId gives it 5999, not 5005.
				return "ONU-8FE";
			case 1008:
				return "ONU-HWUV2FE";
			case 1009:
				return "ONU-HUS2FE";
			case 1007:
				return "ONU-HU4FE";
			}
        }
        return "ONU-UNKOWN";
    }
    
    public String getDeviceMac(){
		// A trap stores onuBaseMac as text already, a poll as byte[].
		Object mac = getProperty("onuBaseMac");
		return mac instanceof String ? (String) mac : MacIpVarUtilities.varToMacStr((byte[]) mac);
	}
    
	public int getDeviceTypeId() {
		Integer value = (Integer) getProperty("onuDeviceType");
		if (null != value) {
			switch (value.intValue()) {
			case 1001:
				return 5001;
			case 1002:
				return 5002;
			case 1003:
				return 5003;
			case 1005:
				return 5005;
			case 1006:
				return 5006;
			case 1007:
				return 5007;
			case 1008:
				return 5008;
			case 1009:
				return 5009;
			case 1010:
				return 5010;
			case 4171:
				// 4171 is given 5004, the only id not built as 5000 plus its code minus 1000.
				return 5004;
			case 65535:
				return 5999;
			}
		}
		// 5000 marks an unknown type; isKnow depends on this exact value.
		return 5000;
	}

	/**
	 * 获得ONU编号
	 * @return ONU编号，未设置时为-1
	 */
	public int getIndex() {
		Integer value = (Integer)getProperty("onuId");
		if(null != value){
			return value.intValue();
		}
		return -1;
	}

	/**
	 * 获得ONU 所在的PON口ID
	 * @return
	 */
	public int getPonIfId(){
		Integer value = (Integer)getProperty("oltportid");
		if(null != value){
			return value.intValue();
		}
		return -1;
	}
	

	/**
	 * ONU所在的槽编号，为槽ID加1
	 * @return
	 */
	public int getPonSlotIndex(){
		// With no swPortId this gives 0, since -1 + 1 = 0.
		return getPonSlotId() + 1;
	}
	
	/**
	 * ONU所在的槽ID
	 * @return
	 */
	public int getPonSlotId(){
		Integer value = (Integer)getProperty("swPortId");
		if(null != value){
			return value.intValue();
		}
		return -1;
	}

	public int getLevel() {
		return 3;
	}

	@Override
	public String getPath() {
		// Example: slot index 2, port 5, ONU 7 gives "0002" + "0005" + "0007" = "000200050007".
		// Only the ONU part is padded, so slot or port numbers of 10 or more produce paths of
		// different length, and these do not sort numerically.
		String ps = "000"+getPonSlotIndex()+"000"+getPonIfId();
		
		ps += JudgeString.lpad(getIndex()+"", 4, "0000");
		
		return ps;
    }
    
	/**
	 * onuOnLineStatus为1时表示在线
	 */
	public boolean isOnline() {
		Integer value = (Integer) getProperty("onuOnLineStatus");
		if (null != value) {
			// Integer == int unboxes, so this is a value comparison.
			return value == 1;
		}
		return false;
	}

	public boolean isKnow() {
		if(getDeviceTypeId() == 5000)return false;
		return true;
	}
}
