/*
 * Builds a Swing tree model from an XML resource, making an XMLTreeNode for each element.
 * loadFromFile parses the document and sets its root, then loadChild walks the child elements
 * depth first and appends each node made by createNewNode under its parent. Node names are element
 * names looked up through the shared StrPicker, and each child node's console comes from its
 * console attribute.
 */
package com.bravimex.ems.server.utils;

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

/**
 * 
 * load xml information to Tree Model.
 * 
 * 
 */
public class XMLTreeModel extends DefaultTreeModel {

    private static final long serialVersionUID = 1L;

    /**
     * Shared picker that turns element names into display names.
     */
    private static final StrPicker picker = StrPicker.instance();

    /**
     * @see DefaultTreeModel#DefaultTreeModel()
     */
    public XMLTreeModel() {
        super(null);
    }

    /**
     * @see DefaultTreeModel#DefaultTreeModel(TreeNode,boolean)
     */
    public XMLTreeModel(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.DefaultTreeModel#valueForPathChanged(javax.swing.tree.TreePath,
     *      java.lang.Object)
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        super.valueForPathChanged(path, newValue);
        // Fires a change event for the edited node so views repaint it.
        DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        nodeChanged(aNode);
    }

    /**
     * <p>
     * load Menu.
     * </p>
     * 
     * @param file
     *            the menu file.
     */
    public void loadFromFile(String file) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        Document doc = null;
        try {
            // Do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            db = dbf.newDocumentBuilder();
            // The file is resolved as a classpath resource relative to this class unless it starts
            // with a slash.
            doc = db.parse(getClass().getResourceAsStream(file));
        } catch (ParserConfigurationException e) {
            System.out.print(e);
            return;
        } catch (Exception e) {
            // Any other failure, such as a missing resource or bad XML, returns silently and
            // leaves the current root in place.
            return;
        }

        Node n = doc.getDocumentElement();
        XMLTreeNode root = new XMLTreeNode();
        root.name = picker.getString(n.getNodeName());
        // getNodeValue is null for a DOM element, so the root gets no console, unlike its
        // children.
        root.console = n.getNodeValue();
        setRoot(root);

        loadChild(n, root);
    }

    private void loadChild(Node n, XMLTreeNode pnode) {
        NodeList nls = n.getChildNodes();
        for (int i = 0; i < nls.getLength(); i++) {
            Node node = nls.item(i);
            // Text, comment and other non-element children are skipped, so whitespace between tags
            // adds no nodes.
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;

            XMLTreeNode tnd = createNewNode(node);
            insertNodeInto(tnd, pnode, pnode.getChildCount());
            // Recurses whenever the element has child nodes of any kind; the loop above then
            // filters them.
            if (node.getChildNodes().getLength() > 0)
                loadChild(node, tnd);
        }
    }

    /**
     * <p>
     * create node by dom node.
     * <p>
     * 
     * @param node
     * @return
     */
    private XMLTreeNode createNewNode(Node node) {
        XMLTreeNode ret = new XMLTreeNode();
        ret.name = picker.getString(node.getNodeName());
        // An element with no console attribute gets a null console.
        Node val = node.getAttributes().getNamedItem("console");
        ret.console = null != val ? val.getNodeValue() : null;

        return ret;
    }
}
