/*
 * Holds one device node's state: two ids linking it into a device tree, a concurrent property map,
 * an optional TopNodeInfo and a children array kept sorted by getPath. Subclasses supply the name
 * and path, and read typed values out of the map through getProperty. equals compares the ids and
 * then the properties, while copy merges another node's ids and non-null properties into this one.
 * addChild uses a binary search on paths to insert each child in order.
 */
package com.bravimex.ems.plugin.gepon.bean;

import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.protocol.bean.IDeviceStatus;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 后台存放的设备状态信息，是独立于具体协议厂商的独立的设备信息<br>
 * {@link #properties}是存放设备的各项属性，比如IP地址，当前状态等<br>
 * 设备的props和数据库的一一对应，这样可以最好的适应协议，但是需要用
 * {@link #getProperty(String)}来获得，或者在子类中添加其他方法<br>
 * <code>{@link #rootDevId} 和 {@link #devId}</code>相当于一个树形结构，
 * 这样可以通过数据库获得设备更多的信息<br>
 * 
 * @see {@link IDeviceStatus}
 * @see {@link PonIfStatus}
 * @see {@link PonCardStatus}
 * @see {@link SwitchCardStatus}
 * @see {@link ChassisStatus}
 * @see {@link ONUStatus}
 */
public abstract class EPONDeviceStatus implements IDeviceStatus, EPON, EPonMibConstants {
	public static final String FIBERWAY5000 = "fiberway5000";
	
	/**
	 * A ConcurrentHashMap rejects null keys and values, so setProperty with a null value throws
	 * NullPointerException, and getProperty returns null only for an absent key.
	 */
	private Map<String, Object> properties = null;
	private int rootDevId;/* 和devId构成树状层次 */
	private int devId;
	private TopNodeInfo node = null;
	private static final IDeviceStatus[] EMPTY_CHILDREN = new IDeviceStatus[0];
	/**
	 * Every node starts with this shared empty array. addChild builds a new array instead of
	 * writing into the old one, so the shared instance is never changed.
	 */
	private IDeviceStatus[] children = EMPTY_CHILDREN;

	/**
	 * <p>基础构造方法</p>
	 * @param devId 表示设备id
	 * @param rootDevId 根设备id
	 */
	public EPONDeviceStatus(int devId, int rootDevId) {
        this.rootDevId = rootDevId;
        this.devId = devId;
		properties = new ConcurrentHashMap<String, Object>();
	}

	public abstract String getDefaultName();
	
	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String property, Object value) {
		properties.put(property, value);
	}

	public int getRootDeviceId() {
		return rootDevId;
    }

	public void setRootDeviceId(int rootDevId) {
        this.rootDevId = rootDevId;
    }

	public int getNodeId() {
		return devId;
    }
    
	public void setNodeId(int devId) {
        this.devId = devId;
    }
    
	public TopNodeInfo getNodeInfo() {
		return node;
	}

	public void setNodeInfo(TopNodeInfo node) {
		this.node = node;
	}

	/**
	 * 先比较数据库标识和properties，全部相同则判定相等，注意：
	 * <code>assertEquals({@link Object}, {@link Object})</code>
	 * 方法使用equals()方法来判断对象是否相等
	 * @param obj
	 * @return boolean 相等返回true，不相等返回false
	 */
	@Override
	public boolean equals(Object obj) {
		if (null == obj || !(obj instanceof EPONDeviceStatus))
			return false;
		if (this == obj)
			return true;
		EPONDeviceStatus devST = (EPONDeviceStatus) obj;
		if (this.rootDevId != devST.rootDevId || this.devId != devST.devId)
			return false;

		String key = "";
		// Only this object's keys are checked, so a key held only by obj is ignored and
		// a.equals(b) can differ from b.equals(a).
		Set<String> keys = properties.keySet();
		for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
			key = iter.next();
			Object v1 = this.properties.get(key);
			Object v2 = devST.properties.get(key);
			if (v1 == null && v2 != null)
				return false;

			if (!v1.equals(v2))
				return false;
		}
		// Ids and all of this object's properties match, so the objects are equal.
		return true;
	}

	@Override
	public int hashCode() {
		// Uses only the two ids, which equals requires to match, so equal objects hash alike; for
		// example, rootDevId 2 and devId 5 give 31*2+5 = 67.
		return 31 * rootDevId + devId;
	}

	public void copy(IDeviceStatus st) {
		if (null == st || !(st instanceof EPONDeviceStatus))
			return;

		EPONDeviceStatus gepon = (EPONDeviceStatus) st;
        this.devId = gepon.devId;
        this.rootDevId = gepon.rootDevId;
		String key = "";
		// The ids are overwritten, but the properties are merged: keys that st lacks keep their
		// current values here.
		Set<String> keys = gepon.properties.keySet();
		for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
			key = iter.next();
			Object value = gepon.properties.get(key);
			if (null != value) {
				this.properties.put(key, value);
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("rootDevId:").append(rootDevId).append("\n");
		sb.append("devId:").append(devId).append("\n");
		sb.append("----------properties----------\n");
		Set<String> keys = properties.keySet();
		for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
			String key = iter.next();
			sb.append(key + ":").append(properties.get(key)).append("\n");
		}
		return sb.toString();
	}

	public IDeviceStatus[] getChildren() {
		return children;
	}

	public void addChild(IDeviceStatus child) {
		IDeviceStatus children[] = this.children;

		/**
		 * 利用二分搜索保证数据有序
		 */
		int left = 0;
		// Binary search over the children, sorted by getPath; when the loop ends, left is the
		// insert position. For example, with paths "0001" and "0003", adding "0002" moves left to
		// 1 and right to 0, so the child goes at index 1. An equal path throws Error, which keeps
		// paths unique.
		int right = children.length - 1;
		int i = 0;
		int c = 0;
		while (left <= right) {
			i = (left + right) / 2;
			c = child.getPath().compareTo(children[i].getPath());
			if (c < 0)
				right = i - 1;
			else if (c > 0)
				left = i + 1;
			else
				throw new Error();
		}

		IDeviceStatus[] newChildren = new IDeviceStatus[children.length + 1];
		System.arraycopy(children, 0, newChildren, 0, left);
		newChildren[left] = child;
		System.arraycopy(children, left, newChildren, left + 1,
				children.length - left);
		// The new array is assigned only after it is fully built, so a caller still holding the
		// old getChildren array sees it unchanged.
		this.children = newChildren;
	}

	public void setChildren(IDeviceStatus[] children) {
		// The array is stored as given, without sorting; addChild's search assumes it is already
		// ordered by getPath.
		this.children = children;
    }

	public String[] listPropertyName(){
		return this.properties.keySet().toArray(new String[this.properties.size()]);
	}
}
