package com.bravimex.ems.plugin.gepon.bean;

import com.bravimex.ems.plugin.gepon.nl.StrPicker;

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
public class SwitchCardStatus extends EPONDeviceStatus {
    private static final long serialVersionUID = 1L;

    public SwitchCardStatus() {
		// Uses -1 for both ids to mark a card that is not yet tied to a database node.
		this(-1, -1);
	}

    /**
     * 基本构造方法
     * @param devId 表示设备id
     * @param rootDevId 根设备id
     */
    public SwitchCardStatus(int devId, int rootDevId) {
        super(devId, rootDevId);
	}

	@Override
	public String getDefaultName() {
		return StrPicker.instance().getString("switchcard");
    }
    
	public String getDeviceType() {
		Integer value = (Integer) getProperty("sysModel");
		if (null != value) {
			switch (value.intValue()) {
			case GEPON_SWITCH_MIB_ID:
				return "GEPON SWITCH";
			}
        }
        return "not-support";
    }
    
	public int getDeviceTypeId() {
		Integer value = (Integer) getProperty("sysModel");
		if (null != value) {
			switch (value.intValue()) {
			case GEPON_SWITCH_MIB_ID:
				return GEPON_SWITCH_EMS_ID;
			}
        }
		// Always GEPON_SWITCH_EMS_ID, whether or not sysModel is GEPON_SWITCH_MIB_ID.
		return GEPON_SWITCH_EMS_ID;
	}

	/**
	 * 交换卡的index固定为1
     */
	public int getIndex() {
		return 1;
	}

	public int getLevel() {
		return 1;
    }

	@Override
	public String getPath() {
		// Fixed path "0001" collides with the PON card in slot id 0, whose path is also "0001";
		// adding both under one parent makes addChild throw Error.
		return "0001";
	}

	public int getDeviceKind() {
		return GEPON_SWITCH_CARD;
	}
}
