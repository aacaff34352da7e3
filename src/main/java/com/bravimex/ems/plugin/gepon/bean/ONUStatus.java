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
		return GEPON_ONU;
	}

	public String getDeviceType() {
		Integer value = (Integer) getProperty("onuDeviceType");
		if (null != value) {
			switch (value.intValue()) {
			case GEPON_ONU_4FE_MIB_ID:
				return "ONU-4FE";
			case GEPON_ONU_8FE_MIB_ID:
				return "ONU-8FE";
			case GEPON_ONU_1GE1FE_MIB_ID:
				return "EPN-102";
			case GEPON_ONU_1FE_MIB_ID:
				return "ONU-1FE";
			case GEPON_ONU_1GE1FE_MIB_ID_PL:
				return "EPN-103";
			case GEPON_ONU_HWV4FE_MIB_ID:
				return "EPN-402NV";
			case GEPON_ONU_1GE_MIB_ID:
				return "ONU-1GE";
			case GEPON_ONU_MAX_MIB_ID:
				// GEPON_ONU_MAX_MIB_ID also maps to "ONU-8FE", but getDeviceTypeId gives it
				// GEPON_ONU_MAX_EMS_ID, not GEPON_ONU_8FE_EMS_ID.
				return "ONU-8FE";
			case GEPON_ONU_HWUV2FE_MIB_ID:
				return "ONU-HWUV2FE";
			case GEPON_ONU_HUS2FE_MIB_ID:
				return "ONU-HUS2FE";
			case GEPON_ONU_HU4FE_MIB_ID:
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
			case GEPON_ONU_1FE_MIB_ID:
				return GEPON_ONU_1FE_EMS_ID;
			case GEPON_ONU_1GE_MIB_ID:
				return GEPON_ONU_1GE_EMS_ID;
			case GEPON_ONU_1GE1FE_MIB_ID:
				return GEPON_ONU_1GE1FE_EMS_ID;
			case GEPON_ONU_8FE_MIB_ID:
				return GEPON_ONU_8FE_EMS_ID;
			case GEPON_ONU_HWV4FE_MIB_ID:
				return GEPON_ONU_HWV4FE_EMS_ID;
			case GEPON_ONU_HU4FE_MIB_ID:
				return GEPON_ONU_HU4FE_EMS_ID;
			case GEPON_ONU_HWUV2FE_MIB_ID:
				return GEPON_ONU_HWUV2FE_EMS_ID;
			case GEPON_ONU_HUS2FE_MIB_ID:
				return GEPON_ONU_HUS2FE_EMS_ID;
			case GEPON_ONU_1GE1FE_MIB_ID_PL:
				return GEPON_ONU_1GE1FE_EMS_ID_PL;
			case GEPON_ONU_4FE_MIB_ID:
				// The 4FE MIB id 4171 is given 5004, the only EMS id not built as 5000 plus its code
				// minus 1000.
				return GEPON_ONU_4FE_EMS_ID;
			case GEPON_ONU_MAX_MIB_ID:
				return GEPON_ONU_MAX_EMS_ID;
			}
		}
		// GEPON_ONU_UNKNOW_EMS_ID marks an unknown type; isKnow depends on this exact value.
		return GEPON_ONU_UNKNOW_EMS_ID;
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
		if(getDeviceTypeId() == GEPON_ONU_UNKNOW_EMS_ID)return false;
		return true;
	}
}
