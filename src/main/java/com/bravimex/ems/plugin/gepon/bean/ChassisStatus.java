package com.bravimex.ems.plugin.gepon.bean;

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
public class ChassisStatus extends EPONDeviceStatus {
    private static final long serialVersionUID = 1L;

    public ChassisStatus() {
		// Uses -1 for both ids to mark a chassis that is not yet tied to a database node.
		this(-1, -1);
	}

    /**
     * 基本构造方法
     * @param devId 表示设备id
     * @param rootDevId 根设备id
     */
    public ChassisStatus(int devId, int rootDevId) {
        super(devId, rootDevId);
	}

    @Override
    public String getDefaultName() {
        return "OLT";
    }

    public String getDeviceType() {
		// A sysModel of GEPON_SYSTEM_MIB_ID is the only value mapped to "GEPON DEVICE"; anything
		// else, or no value, gives "not-support".
		Integer value = (Integer) getProperty("sysModel");
		if (null != value) {
			switch (value.intValue()) {
			case GEPON_SYSTEM_MIB_ID:
				return "GEPON DEVICE";
			}
        }
        return "not-support";
    }
    
	public int getDeviceTypeId() {
		Integer value = (Integer) getProperty("sysModel");
		if (null != value) {
			switch (value.intValue()) {
			case GEPON_SYSTEM_MIB_ID:
				return GEPON_SYSTEM_EMS_ID;
			}
		}
		// NOT_SUPPORT_ID is returned both for an unknown sysModel and when the property is unset.
		return NOT_SUPPORT_ID;
	}

    public int getIndex() {
		return 0;
	}

    public int getLevel() {
		return 0;
	}

	@Override
	public String getPath() {
		// The empty path makes the chassis sort before every card, port and ONU path, since ""
		// compares lowest.
		return "";
    }

	public int getDeviceKind() {
		return GEPON_CHASSIS;
	}
}
