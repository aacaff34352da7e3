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
public class PonCardStatus extends EPONDeviceStatus {
    private static final long serialVersionUID = 1L;
    
    private static StrPicker picker = StrPicker.instance();

    /**
     * 基本构造方法
     * @param devId 表示设备id
     * @param rootDevId 根设备id
     */
    public PonCardStatus(int devId, int rootDevId) {
        super(devId, rootDevId);
	}
    
	@Override
	public String getDefaultName() {
		// The shared picker is created once for the class, while the other status classes fetch
		// the instance on each call.
		return picker.getString("poncard");
	}
    
	public int getDeviceKind() {
		return GEPON_PON_CARD;
	}

	public String getDeviceType() {
		Integer value = (Integer) getProperty("oltportid");
		if (null != value) {
			switch (value.intValue()) {
			// Only the PON card code is "not-support"-free; any other set oltportid yields
			// "not-support", while an unset one yields "GEPON PON".
			case GEPON_PONCARD_MIB_ID:
				return "GEPON PON";
			default:
				return "not-support";
			}
        }
        return "GEPON PON";
    }
    
	public int getDeviceTypeId() {
		Integer value = (Integer) getProperty("oltportid");
		if (null != value) {
			switch (value.intValue()) {
			case GEPON_PONCARD_MIB_ID:
				return GEPON_PONCARD_EMS_ID;
			}
        }
		// Always GEPON_PONCARD_EMS_ID, whatever oltportid holds.
		return GEPON_PONCARD_EMS_ID;
	}

	public boolean isOnline(){
		// Cards always report online, without reading any property.
		return true;
	}

	/**
	 * PonCard的index，为槽ID加1
	 */
	public int getIndex() {
		return getSlotId() + 1;
	}

	/**
	 * PonCard所在的槽ID
	 * 
	 * @return
	 */
	public int getSlotId() {
		Integer value = (Integer) getProperty("swPortId");
		if (null != value) {
			return value.intValue();
		}
		return -1;
	}

	public int getLevel() {
		return 1;
	}

	@Override
	public String getPath() {
		// Example: swPortId 1 gives index 2 and path "0002", which is the prefix of every port and
		// ONU path in that slot, so the card sorts before them.
		return "000"+getIndex();
	}
}
