/*
 * Keeps an ordered list of samples for each monitor object and notifies listeners as samples
 * arrive. An object is registered by addMonitorObject or implicitly by its first addData, and
 * getData, getDataCount and getLastData read samples back by index. In realtime mode the first
 * sample of each object is stored silently and every later one raises monitorDataAdded, while in
 * history mode every sample does. clear() drops all objects and samples and raises a single
 * monitorDataRemoved whose object and data are null.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于记录监视对象监视数据的Model
 * 
 */
public class MonitorDataModel implements IMonitorDataModel {
	private Map<IMonitorObject, List<IMonitorData>> datas;
	private List<IMonitorEventListener> listeners;
	private boolean	history = false;
	
	public MonitorDataModel() {
		this(false);
	}

	public MonitorDataModel(boolean history) {
		datas = new HashMap<IMonitorObject, List<IMonitorData>>();
		listeners = new ArrayList<IMonitorEventListener>();
		this.history=history;
	}

	public void addMonitorObject(IMonitorObject obj) {
		// An existing list is kept, so registering an object twice does not discard its samples.
		List<IMonitorData> ds = datas.get(obj);
		if (null == ds) {
			ds = new ArrayList<IMonitorData>();
			datas.put(obj, ds);
		}
	}

	public Set<IMonitorObject> getMonitorObjects() {
		// The map's live key set, not a copy, so it reflects later additions and removals.
		return datas.keySet();
	}

	public void removeMonitorObject(IMonitorObject obj) {
		datas.remove(obj);
	}

	public void addData(IMonitorObject obj, IMonitorData data) {
		List<IMonitorData> ds = datas.get(obj);
		if (null == ds) {
			ds = new ArrayList<IMonitorData>();
			datas.put(obj, ds);
		}

		ds.add(data);
		// Realtime fires no event for the first sample; every history sample is plotted.
		if (ds.size() > 1 || history) {
			fireDataAdded(obj, data);
		}
	}
	
	public void clear() {
		datas.clear();
		fireDataRemoved(null, null);
	}

	public IMonitorData getData(IMonitorObject obj, int idx) {
		// An object never registered makes this throw NullPointerException, unlike getLastData,
		// which returns null.
		return datas.get(obj).get(idx);
	}
	
	public Object getLastData(IMonitorObject obj,int idx){
		List<IMonitorData> ds  = datas.get(obj);
		
		if ((null==ds)||(ds.size()==0)) {
			return null;
		}else {
			return ds.get(ds.size()-1).getData(idx);
		}
	}

	public int getDataCount(IMonitorObject obj) {
		return datas.get(obj).size();
	}

	public void addListener(IMonitorEventListener l) {
		listeners.add(l);
	}

	public void removeListener(IMonitorEventListener l) {
		listeners.remove(l);
	}

	protected void fireDataAdded(IMonitorObject obj, IMonitorData data) {
		MonitorEvent env = new MonitorEvent(this, obj, data);
		for (IMonitorEventListener l : listeners) {
			l.monitorDataAdded(env);
		}
	}

	protected void fireDataRemoved(IMonitorObject obj, IMonitorData data) {
		MonitorEvent env = new MonitorEvent(this, obj, data);
		for (IMonitorEventListener l : listeners) {
			l.monitorDataRemoved(env);
		}
	}

	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

}
