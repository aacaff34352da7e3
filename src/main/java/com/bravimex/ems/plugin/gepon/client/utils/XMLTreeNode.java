package com.bravimex.ems.plugin.gepon.client.utils;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XMLTreeNode extends DefaultMutableTreeNode {

	private static final Log logger = LogFactory.getLog(XMLTreeNode.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * the name of this node represented in Tree compound.
	 */
	protected String name = "";
	
	/**
	 * the console of this node will be shown when it is selected.
	 */
	protected String console = null;
	
	/**
	 * whether or not mouse cursor is in this node bounds.
	 */
	private boolean underMouse = false;
	
	private Object obj = null;
	
	private boolean selected = false;
	
	/**
	 * Empty constructor of the XMLTreeNode.
	 */
	public XMLTreeNode() {
		super();
	}

	/**
	 * @param userObject
	 */
	public XMLTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * @param userObject
	 * @param allowsChildren
	 */
	public XMLTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

	/**
	 * @return Returns the console.
	 */
	public String getConsole() {
		return console;
	}
	
	/**
	 * @param console The console to set.
	 */
	public void setConsole(String console) {
		this.console = console;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the underMouse.
	 */
	public boolean isUnderMouse() {
		return underMouse;
	}
	/**
	 * @param underMouse The underMouse to set.
	 */
	public void setUnderMouse(boolean underMouse) {
		this.underMouse = underMouse;
	}	
	
	/**
	 * Lazily instantiates the class named by the console.
	 * @return the instance, or null if there is no console
	 */
	public Object getConfigObject() {
		// Unlike the tree and renderer, this check does not trim, so a blank console still leads
		// to a class lookup.
		if(null == console || "".equals(console)) {
			return null;
		}
		if(null == obj) {
			obj = createClass(console);
		}
		return obj;
	}
	
	/**
	 * Returns null when the class cannot be found or instantiated; both failures are logged, not
	 * thrown.
	 */
	private Object createClass(String name) {
		Object obj = null;
		Class ndClass = getClass(name);
		if (null != ndClass) {
			try {
				// Needs an accessible no-argument constructor on the named class.
				obj = ndClass.newInstance();
			} catch (Exception e) {
				logger.error("makePollNode(ExTopNodeInfo) - create object fail.", e);
				return null;
			}
		}
		return obj;
	}

	private Class getClass(String name) {
		Class ret = null;
		try {
			ret = Class.forName(name);
		} catch (ClassNotFoundException e) {
			logger.error("getClass(String) - get class fail, (Class:" + name + ")", e);
		}
		return ret;
	}

	/**
	 * @return Returns the selected.
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * @param selected The selected to set.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
}
