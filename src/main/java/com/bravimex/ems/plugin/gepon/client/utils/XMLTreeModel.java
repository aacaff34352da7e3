/*
 * Builds a tree model from an XML resource on the classpath. loadFromFile parses the document and
 * makes the root from the document element. loadChild then walks element children recursively,
 * turning each into an XMLTreeNode through createNewNode. Node names are localized through
 * StrPicker, using the element tag as the key. A node's console comes from its "console"
 * attribute.
 */
package com.bravimex.ems.plugin.gepon.client.utils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = 1L;
	
	private static final StrPicker picker = StrPicker.instance();

	public XMLTreeModel() {
		super(null);
	}
	
	public XMLTreeModel(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.DefaultTreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
		super.valueForPathChanged(path, newValue);
		DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		nodeChanged(aNode);
	}
	
	/**
	 * Builds the tree from an XML resource on the classpath.
	 * @param file
	 */
	public void loadFromFile(String file) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        Document doc = null;
        try {
        	db = dbf.newDocumentBuilder();
		}catch(ParserConfigurationException e) {
			System.out.print(e);
        	return;
		}
        // Any failure to read or parse the resource, including a missing resource, returns without
        // touching the current root.
        try {
        	doc = db.parse(getClass().getResourceAsStream(file));
        }catch(Exception e1) {
        	return;
        }
        Node n = doc.getDocumentElement();
        XMLTreeNode root = new XMLTreeNode();
        root.name 		= picker.getString(n.getNodeName());
        // For an element the DOM node value is null, so the root never gets a console and renders
        // as a grouping node.
        root.console 	= n.getNodeValue();
        this.setRoot(root);
        loadChild(n, root);
	}
	
	private void loadChild(Node n, XMLTreeNode pnode) {
		NodeList nls = n.getChildNodes();
		Node node = null;
		XMLTreeNode tnd = null;
		for (int i = 0 ; i < nls.getLength() ; i++) {
			node = nls.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				tnd = createNewNode(node);
				// Appending at the current child count keeps document order and fires insertion
				// events for listeners.
				this.insertNodeInto(tnd, pnode, pnode.getChildCount());
				if(node.getChildNodes().getLength() > 0) {
					loadChild(node, tnd);
				}
			}
		}
	}
	
	private XMLTreeNode createNewNode(Node node) {
		XMLTreeNode ret = new XMLTreeNode();
		ret.name = picker.getString(node.getNodeName());
		Node val = node.getAttributes().getNamedItem("console");
		// Example: <item console="a.B"/> gives console "a.B", while an element without the
		// attribute gives null.
		ret.console = (null != val ? val.getNodeValue() : null);
		return ret;
	}

}
