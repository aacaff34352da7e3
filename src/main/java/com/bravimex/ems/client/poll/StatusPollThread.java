/*
 * Runs a background loop that repeatedly finds every StatusPollDepot node in the TopTreeModel
 * tree, calls poll on each node's StatusPoll object, and then notifies registered
 * StatusPollListeners with that node's id. Listeners live in a static list shared by all
 * instances, so registration works without a thread reference. The loop pauses one second after
 * each node and another second after each full pass, and stops when interrupted during either
 * pause.
 */
package com.bravimex.ems.client.poll;

import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.StatusPollDepot;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.ui.top.TreeNodeFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

public class StatusPollThread extends Thread {
	
	private static StatusPollThread statusPollThread = null;
	private static List<StatusPollListener> listenerList = new ArrayList<StatusPollListener>();
	
	/**
	 * Creates a new StatusPollThread object.
	 * @return a new StatusPollThread, or null if statusPollThread is already set
	 */
	public static StatusPollThread instance(){
		StatusPollThread ret = null;
		if(null == statusPollThread){
			ret = new StatusPollThread();
		}
		return ret;
	}
	private StatusPollThread(){
	}
	
	public static void addStatusPollListener(StatusPollListener listener){
		listenerList.add(listener);
	}
	/**
	 * Removes by position in registration order, not by listener identity; an index outside the
	 * list throws IndexOutOfBoundsException.
	 */
	public static void removeStatusPollListener(int index){
		listenerList.remove(index);
	}
	
	public void run(){
		while(true){
			// The monitor on this stays held for the whole pass, sleeps included, since
			// Thread.sleep keeps held locks; with three depot nodes one pass holds it for at least
			// four seconds.
			synchronized(this){
				List statusPollDepotList =TopTreeModel.instance().filterNodes(new TreeNodeFilter(){
					@Override
					public boolean accept(Object obj) {
						return obj instanceof StatusPollDepot;
					}
					@Override
					public boolean driveoutClan(TreeNode node) {
						return false;
					}
				});
				Iterator itr = statusPollDepotList.iterator();
				while(itr.hasNext()){
					// Every node the filter accepts must also be a BasicDeviceTreeNode, or this
					// cast throws ClassCastException and ends the thread.
					BasicDeviceTreeNode node = (BasicDeviceTreeNode) itr.next();
					StatusPoll statusPoll = ((StatusPollDepot)node).getPollObject();
					// Renamed per node so the thread's name reflects the node currently being
					// polled.
					this.setName("Poll "+ node.toString()+"'s top node status thread");
					statusPoll.poll();
					// Listeners run synchronously on this polling thread, so a slow listener
					// delays the next poll.
					this.fireStatusPolled(node.getId());
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}
	/**
	 * Hands one shared StatusEvent, carrying this thread as source and the node id, to each
	 * listener in registration order.
	 */
	protected void fireStatusPolled(int id){
		Iterator listeneritr = this.listenerList.iterator();
		StatusEvent statusEvent = new StatusEvent(this, id);
		while(listeneritr.hasNext()){
			StatusPollListener statusPollListener = (StatusPollListener) listeneritr.next();
			statusPollListener.statusChange(statusEvent);
		}
	}
}
