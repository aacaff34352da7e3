/*
 * Base type for Task, holding a private Project reference.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

public class ProjectComponent {

	private Project project=null;
	
}
