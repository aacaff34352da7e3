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
public class PonIfStatus extends EPONDeviceStatus {
    private static final long serialVersionUID = 1L;

    /**
     * 基本构造方法
     * @param devId 表示设备id
     * @param rootDevId 根设备id
     */
    public PonIfStatus(int devId, int rootDevId) {
        super(devId, rootDevId);
	}
    
	@Override
	public String getDefaultName() {
		return StrPicker.instance().getString("port") + "-" + getIndex();
	}

	public int getDeviceKind() {
		return GEPON_PON_IF;
	}

	public String getDeviceType() {
		return "PON PORT";
	}
    
	public int getDeviceTypeId() {
		return GEPON_PONIF_EMS_ID;
	}

	/**
	 * PonIf的index
	 */
	public int getIndex() {
		Integer value = (Integer) getProperty("oltportid");
		if (null != value) {
			return value.intValue();
		}
		return -1;
	}

	/**
	 * PonIf被插在哪个卡槽里
	 * @return
	 */
	public int getSlotIndex() {
		return getSlotId() + 1;
	}

	public int getSlotId() {
		Integer value = (Integer) getProperty("swPortId");
		if (null != value) {
			return value.intValue();
		}
		return -1;
	}
    
	public int getLevel() {
		return 2;
    }

	@Override
	public String getPath() {
		// Example: slot id 1, oltportid 3 gives "0002" + "0003" = "00020003", matching the ONU
		// path prefix for that port.
		return "000" + getSlotIndex()+"000"+getIndex();
	}

	/**
	 * 获取该PonIf下注册的ONU的数目
	 * @return
	 */
	public int getOnuNum(){
		// If registeredOnuNumber is unset, no ONU is counted.
		Object value = getProperty("registeredOnuNumber");
		if (null == value) {
			return 0;
		}
		return Integer.parseInt(value+"");
	}
}
