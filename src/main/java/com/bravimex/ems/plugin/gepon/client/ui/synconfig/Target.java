/*
 * Stores a target's name, device and gui strings and an ordered list of tasks. addTask appends,
 * and execute runs each task in list order on the calling thread; an exception from one task stops
 * the rest.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A named target of a synchronisation project; it runs its tasks in the order they were added.
 */
public class Target implements TaskContainer {
	private Project project;
	private String name;
	private String device;
	private String gui;
	private List<Task> tasks = new ArrayList<Task>();

	public void addTask(Task task) {
		tasks.add(task);
	}

	public void execute() {
		for (Task task : tasks) {
			task.execute();
		}
	}

	/**
	 * Package-private, so only code in this package can link a target to its project.
	 */
	Project getProject() {
		return project;
	}
	void setProject(Project project) {
		this.project = project;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getGui() {
		return gui;
	}
	public void setGui(String gui) {
		this.gui = gui;
	}
}
