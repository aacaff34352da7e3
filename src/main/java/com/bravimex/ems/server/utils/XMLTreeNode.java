package com.bravimex.ems.server.utils;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Menu node, use to attach config class and such data.
 * 
 *
 * @see DefaultMutableTreeNode
 */
public class XMLTreeNode extends DefaultMutableTreeNode {
	private static final Log logger = LogFactory.getLog(XMLTreeNode.class);

	private static final long serialVersionUID = 1L;

    protected String name = "";

    protected String console = null;

    private boolean underMouse = false;// Used to paint under

    // line when mouse moves over.

	private Object obj = null;

	private boolean selected = false;

	/**
     * @see DefaultMutableTreeNode#DefaultMutableTreeNode()
     */
    public XMLTreeNode() {
        super();
    }

    /**
     * @see DefaultMutableTreeNode#DefaultMutableTreeNode(Object)
     */
    public XMLTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * @see DefaultMutableTreeNode#DefaultMutableTreeNode(Object,boolean)
     */
    public XMLTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    /**
     * get this node define console.
     * 
     * @return console
     */
    public String getConsole() {
        return console;
    }

    /**
     * set this node define console.
     * 
     * @param console
     */
    public void setConsole(String console) {
        this.console = console;
    }

    /**
     * get this node's name.
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * set this node's name.
     * 
     * @param name
     *            The new name value
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get the value if node is under mouse.
     * 
     * @return true: node is under mouse. false: node is not under mouse.
     */
    public boolean isUnderMouse() {
        return underMouse;
    }

    /**
     * to set this node's under mouse status.
     * 
     * @param underMouse
     *            indicate if the node is under mouse. The new underMouse value
     */
    public void setUnderMouse(boolean underMouse) {
        this.underMouse = underMouse;
    }

    /**
     * If console was define, create the object.
     * 
     * @return Object
     */
    public Object getConfigObject() {
        // A blank console with only spaces passes this check, and class loading then fails and
        // returns null.
        if (null == console || "".equals(console))
            return null;

        // The object is created once and cached; changing console later does not replace it.
        if (null == obj)
            obj = createClass(console);
        return obj;
    }

    /**
     * Create the node's class.
     * 
     * @param name
     *            class name.
     */
    private Object createClass(String name) {
        Object obj = null;
        // This overload takes a String and is not Object.getClass().
        Class ndClass = getClass(name);
        if (null != ndClass) {
            try {
                // Needs a public no-argument constructor; any failure is logged and yields null.
                obj = ndClass.newInstance();
            } catch (Exception e) {
            	logger.error("makePollNode(ExTopNodeInfo) - create object fail.", e);
                return null;
            }
        }
        return obj;
    }

    /**
     * <p>
     * get Class.
     * </p>
     * 
     * @param name
     *            class name.
     * @return <code>Class</code>
     */
    private Class getClass(String name) {
        Class ret = null;
        try {
            // Class.forName initializes the class, so its static initializers run here.
            ret = Class.forName(name);
        } catch (ClassNotFoundException e) {
        	logger.error("getClass(String) - get class fail, (Class:" + name + ")", e);
        }
        return ret;
    }

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
