/*
 * Contract for any object that accepts Task instances one at a time.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

public interface TaskContainer {

	public void addTask(Task task);
}
