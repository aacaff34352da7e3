/*
 * Plain ListviewItem implementation storing a name and two flags; a new item starts unchecked and
 * enabled, with a null name.
 */
package com.bravimex.ems.utils.component;

/**
 * A named check box item of a JListview.
 */
public class DefaultListViewItem implements ListviewItem {

	private String name;
	private boolean checked = false;
	private boolean enabled = true;

	/**
	 * Sets nothing, so callers give the name through setName.
	 */
	public DefaultListViewItem() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
