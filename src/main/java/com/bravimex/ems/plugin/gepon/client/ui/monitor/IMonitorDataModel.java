/*
 * Declares per-object storage of samples: count, get by position, read a column of the last
 * sample, append and clear.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

public interface IMonitorDataModel {

	public abstract int getDataCount(IMonitorObject obj);

	public abstract IMonitorData getData(IMonitorObject obj, int index);

	public abstract Object getLastData(IMonitorObject obj, int idx);

	public abstract void addData(IMonitorObject obj, IMonitorData data);

	public abstract void clear();
}
