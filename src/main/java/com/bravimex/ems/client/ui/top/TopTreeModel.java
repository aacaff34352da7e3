/*
 * Holds the topology tree as a lazily created singleton Swing tree model, with a root node and an
 * id-to-node index that the overridden insert and remove methods keep in step. buildTree clears
 * the tree and reloads nodes from the database for type 0 (sites) and each plugin type, sorted by
 * FPath; a row whose parent is not yet indexed is skipped. Pushed poll messages are matched to a
 * node by root device id and merged into the tree: devices are added, updated or marked offline,
 * and then the atlas top map is told to refresh. Locale changes are passed to every node, and each
 * node is reported as changed.
 */
package com.bravimex.ems.client.ui.top;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.plugin.TopNodeFactory;
import com.bravimex.ems.client.transport.ClientPorotocolHandler;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.transport.PushedMessageListener;
import com.bravimex.ems.client.ui.ctrls.atlas.topmap.AtlasManipulator;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.beans.TypeInfo;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.i18n.I18NListener;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.bean.DevicePollInfo;
import com.bravimex.ems.protocol.bean.IDeviceStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.mina.common.IoSession;

public class TopTreeModel extends DefaultTreeModel implements
        PushedMessageListener, I18NListener {
    private static final long serialVersionUID = 1L;

    /**
     * Created on the first call to instance() and returned by every later call.
     */
    private static TopTreeModel model = null;

    /**
     * Maps id to node for nodes inserted through insertNodeInto, covering each node listClan
     * returns for the inserted node. The root is only put here by clear(), so buildTree's opening
     * clear is what lets top-level rows find their parent.
     */
    private Map<Integer, BasicTopTreeNode> nodes_id_idx;

    private BasicTopTreeNode root;

    /**
     * The model starts with a null root; initialize() sets the real one.
     */
    private TopTreeModel() {
        super(null);
        initialize();
    }

    public static TopTreeModel instance() {
        if (null == model)
            model = new TopTreeModel();
        return model;
    }

    private void initialize() {
        StrPicker.addI18NListener(this);
        nodes_id_idx = new HashMap<Integer, BasicTopTreeNode>();
        root = new TopTreeRootNode();
        setRoot(root);
        // Registered last, after the index and root exist, because handleNotify reads both.
        ClientPorotocolHandler.instance().addPushedMessageListener(this);
    }

    /**
     * Separate id-to-node map that indexes whole subtrees the way listClan returns them; it is
     * independent of nodes_id_idx.
     */
    protected class Nodes {
        private Map<Integer, BasicTopTreeNode> map = new HashMap<Integer, BasicTopTreeNode>();

        public Nodes() {
        }

        public void insertNode(BasicTopTreeNode node) {
            Iterator<BasicTopTreeNode> itr = node.listClan().iterator();
            while (itr.hasNext()) {
                BasicTopTreeNode nd = itr.next();
                if (map.containsKey(nd.getId()))
                    map.remove(nd.getId());
                map.put(nd.getId(), nd);
            }
        }

        public void removeNode(BasicTopTreeNode node) {
            Iterator<BasicTopTreeNode> itr = node.listClan().iterator();
            while (itr.hasNext()) {
                BasicTopTreeNode nd = itr.next();
                map.remove(nd.getId());
            }
        }

        public BasicTopTreeNode locateNode(int id) {
            return map.get(id);
        }

        /**
         * Case-sensitive substring match over indexed nodes only; an empty name matches every
         * entry because String.contains("") is true.
         */
        public List<BasicTopTreeNode> findByName(String name) {
            List<BasicTopTreeNode> ret = new ArrayList<BasicTopTreeNode>();
            Iterator<BasicTopTreeNode> itr = map.values().iterator();
            while (itr.hasNext()) {
                BasicTopTreeNode nd = itr.next();
                if (nd.getName().contains(name))
                    ret.add(nd);
            }
            return ret;
        }

        public void clear() {
            map.clear();
        }
    }

    /**
     * newChild must be a BasicTopTreeNode. The super call inserts it and fires the event before
     * the cast, and then the node and its descendants are indexed by id, replacing any entries
     * with the same ids.
     */
    public void insertNodeInto(MutableTreeNode newChild,
            MutableTreeNode parent, int index) {
        super.insertNodeInto(newChild, parent, index);
        BasicTopTreeNode nd = (BasicTopTreeNode)newChild;
        Iterator<BasicTopTreeNode> itr = nd.listClan().iterator();
        while (itr.hasNext()){
        	BasicTopTreeNode n = itr.next();
        	nodes_id_idx.put(n.getId(), n);
        	
        }
    }

    /**
     * A null node is ignored. Otherwise the subtree is detached and fires its event, and then
     * every id in it is dropped from the index, so getNode no longer finds those nodes.
     */
    public void removeNodeFromParent(MutableTreeNode node) {
        if (null == node)
            return;
        super.removeNodeFromParent(node);
        BasicTopTreeNode nd = (BasicTopTreeNode)node;
        Iterator<BasicTopTreeNode> itr = nd.listClan().iterator();
        while (itr.hasNext()){
        	BasicTopTreeNode n = itr.next();
        	nodes_id_idx.remove(n.getId());
        }    
    }

    /**
     * Returns null for an unknown id or for a node that never went through insertNodeInto.
     */
    public BasicTopTreeNode getNode(int id) {
        return nodes_id_idx.get(id);

    }

    /**
     * Walks the live tree from root rather than the index. The visitor recurses into each child
     * itself, and its return value only reports whether the current node matched.
     */
    public List<BasicTopTreeNode> findNodesByName(final String name) {
        final List<BasicTopTreeNode> ret = new ArrayList<BasicTopTreeNode>();

        root.accept(new ITopoNodeVisitor() {

            public boolean visitor(BasicTopTreeNode node) {
                boolean eq = false;
                if (node.getName().contains(name)) {
                    ret.add(node);
                    eq = true;
                }
                int cnt = node.getChildCount();
                for (int i = 0; i < cnt; i++) {
                    BasicTopTreeNode child = (BasicTopTreeNode) node
                            .getChildAt(i);
                    child.accept(this);
                }
                return eq;
            }

        });
        return ret;
    }

    /**
     * Removes the first child repeatedly so that each removal fires its own event and unindexes
     * its subtree. The index is then reset to hold only the root.
     */
    public void clear() {
        while (root.getChildCount() > 0)
            removeNodeFromParent((MutableTreeNode) root.getChildAt(0));
        nodes_id_idx.clear();
        nodes_id_idx.put(root.getId(),root);
    }

    /**
     * Example: plugin types 3 and 7 give "0,3,7,", and dropping the last comma yields FType IN
     * (0,3,7). With no plugin types the filter is FType IN (0).
     */
    public void buildTree() {
        try {
            model.clear();
            TypeInfo[] tps = PluginManager.listAllType();
            StringBuffer tpids = new StringBuffer();
            tpids.append(0).append(',');
            for (TypeInfo tp : tps) {
                tpids.append(tp.getId()).append(',');
            }
            List<?> nodes = DBManager.listTopNode("FType IN ("
                    + tpids.substring(0, tpids.length() - 1) + ")", "FPath",
                    null);
            Iterator<?> itr = nodes.iterator();
            while (itr.hasNext()) {
                TopNodeInfo info = (TopNodeInfo) itr.next();
                BasicTopTreeNode nd;

                // A device whose type has no TopNodeFactory is skipped. Its descendants are then
                // dropped as well, because their parent lookup below misses.
                if (0 == info.getType())
                    nd = createSitusNode(info);
                else {
                    nd = createDeviceNode(info);
                    if (null == nd)
                        continue;
                }

                // The parent must already be indexed, so the FPath order has to list parents
                // before children; rows with an unknown parent are silently left out.
                BasicTopTreeNode parentNode = nodes_id_idx.get(info.getParent());
                if (null != parentNode)
                    insertNodeInto(nd, parentNode, parentNode.getChildCount());
            }
            // Runs only after every row has been inserted, so whatever it triggers sees the
            // complete index.
            ProtocolAdapt.getNodeOldStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null info or a non-zero type.
     */
    protected SitusTreeNode createSitusNode(TopNodeInfo info) {
        if (null != info && info.getType() == 0)
            return new SitusTreeNode(info);
        else
            return null;
    }

    /**
     * Returns null for null info, for type 0, or when no plugin factory is registered for the
     * type.
     */
    public BasicDeviceTreeNode createDeviceNode(TopNodeInfo info) {
        if (null != info && info.getType() != 0) {
            TopNodeFactory analyzer = PluginManager.getTopNodeFactory(info
                    .getType());
            if (null == analyzer)
                return null;
            else
                return analyzer.createDeviceTreeNode(info);
        } else
            return null;
    }

    /**
     * Inserts before the first child whose getIndex is larger, and i == count means append.
     * Example: child indexes 1,3,5 and a new index 4 stop at i=2, so the order becomes 1,3,4,5.
     * Equal indexes go after the existing ones. Nothing happens if the parent is not indexed.
     */
    public void insertDeviceNode(TopNodeInfo info) {
        BasicDeviceTreeNode nd = createDeviceNode(info);
        if (null == nd)
            return;

        BasicTopTreeNode ndp = getNode(info.getParent());
        if (null != ndp) {
            int count = ndp.getChildCount();
            for (int i = 0; i <= count; i++) {
                BasicTopTreeNode cn = null;
                if (i < count)
                    cn = (BasicTopTreeNode) ndp.getChildAt(i);

                if (null == cn
                        || cn.getNodeInfo().getIndex() > nd.getNodeInfo()
                                .getIndex()) {
                    insertNodeInto(nd, ndp, i);
                    break;
                }
            }
        }

    }

    /**
     * Same ordered insert as insertDeviceNode. info must be non-null and of type 0, because
     * createSitusNode returns null otherwise and there is no null check here.
     */
    public void insertSitusNode(TopNodeInfo info) {
        SitusTreeNode nd = createSitusNode(info);
        BasicTopTreeNode ndp = getNode(info.getParent());
        if (null != ndp) {
            int count = ndp.getChildCount();
            for (int i = 0; i <= count; i++) {
                BasicTopTreeNode cn = null;
                if (i < count)
                    cn = (BasicTopTreeNode) ndp.getChildAt(i);

                if (null == cn
                        || cn.getNodeInfo().getIndex() > nd.getNodeInfo()
                                .getIndex()) {
                    insertNodeInto(nd, ndp, i);
                    break;
                }
            }
        }

    }

    /**
     * Keeps the wrapped Filter for anonymous TreeNodeFilter subclasses.
     */
    protected abstract class NestedFilter implements TreeNodeFilter {
        protected Filter filter = null;

        public NestedFilter(Filter f) {
            filter = f;
        }
    }

    /**
     * Takes the first element of root.listClan with a filter that defers accept to f and answers
     * false to driveoutClan. Returns null when the list is empty.
     */
    public BasicTopTreeNode findFirst(Filter f) {
        List<?> lst = root.listClan(new NestedFilter(f) {

            public boolean driveoutClan(TreeNode node) {
                return false;
            }

            public boolean accept(Object obj) {
                return filter.accept(obj);
            }

        });
        if (lst.size() > 0)
            return (BasicTopTreeNode) lst.get(0);
        else
            return null;

    }

    public List<? extends BasicTopTreeNode> filterNodes(Filter filter) {
        return root.listClan(filter);
    }

	/**
	 * Each node refreshes its localized state first, and nodeChanged then makes views redraw it.
	 */
	public void localeChanged(I18NEvent event) {
		Iterator<BasicTopTreeNode> itr = root.listClan().iterator();
		while (itr.hasNext()){
			BasicTopTreeNode nd = itr.next();
			nd.localeChanged(event);
			nodeChanged(nd);
		}
	}

	/**
	 * The poll bean carries a root device id and a status tree. An unknown root returns early,
	 * which also skips the top map refresh.
	 */
	@Override
	public void handleNotify(IoSession session, NVProtocol pro) {
		// only device poll results are handled here
		if (pro.getCommand() != CommandCode.CM_POLLPUSH &&
				pro.getCommand() != CommandCode.CM_PUSHOLDPOLLVALUE)
			return;
		try {
				DevicePollInfo bean = (DevicePollInfo)pro.getDataBean();
				BasicTopTreeNode rootnd = getNode(bean.getRootDevice());					
				IDeviceStatus newStatus = bean.getDeviceStatus();
				if (null == rootnd) return;
				// The update methods below look up live nodes again with getNode(id), so the
				// hierarchy returned here only supplies the ids and child order to walk.
				rootnd = rootnd.copyHierarchy();
				if (null == newStatus) updateTopoTree(rootnd,null);
				updateTopoTree(rootnd, newStatus);
		} catch (Throwable e) {
			throw e;
	    }
    // Reached only when a known root was processed without throwing.
    AtlasManipulator atl=AtlasManipulator.instance();
    atl.getTopMap().notify2NodeChange();
		}
	/**
	 * Three cases: no existing node means add, no new status means offline, and both present means
	 * update in place. Both must then carry the same id, otherwise an Error is thrown.
	 */
	private void updateTopoTree(BasicTopTreeNode oldRoot, IDeviceStatus newRoot) {
		if (oldRoot == null && newRoot != null) {
			addDevice(newRoot);
		} else if (oldRoot != null && newRoot == null) {
			offline(oldRoot);
		} else {
			TopNodeInfo oldRootInfo = oldRoot.getNodeInfo();
			TopNodeInfo newRootInfo = newRoot.getNodeInfo();
			if (oldRootInfo.getId() != newRootInfo.getId()) {
				throw new Error();
			} else {
				updateDevice(oldRoot, newRoot);
				updateChildren(oldRoot, newRoot);
	                     }
		}
	}

	/**
	 * Merges two ordered child lists by id. Example: old [A,B,C] and new [A,D,C]: A matches and is
	 * updated. B is not found in new from D onward, so it goes offline. C is found ahead at
	 * position 2, so D is added first and then C is updated. Leftover new entries are added at the
	 * end.
	 */
	private void updateChildren(BasicTopTreeNode oldRoot, IDeviceStatus newRoot) {
		int iold = 0, inew = 0,ipos = 0;
	    BasicTopTreeNode[] oldChild = oldRoot.getChildren();
	    IDeviceStatus[] newChild = newRoot.getChildren();
	    try {
			while (iold < oldRoot.getChildCount()) {
				if (inew >= newChild.length) {
					offline(oldChild[iold++]);continue;
					}
				TopNodeInfo oldInfo = oldChild[iold].getNodeInfo();
				TopNodeInfo newInfo = newChild[inew].getNodeInfo();
				if (oldInfo.getId() != newInfo.getId()){
					int icur = inew;
					for (;icur < newChild.length;icur++){
				        TopNodeInfo curNewInfo = newChild[icur].getNodeInfo();
				        if (oldInfo.getId() == curNewInfo.getId()) break;
			             }
					if (icur < newChild.length) {
						while (inew < icur){
							updateTopoTree(null, newChild[inew++]);
							 ipos++;
							}
						continue;
					} else {
						offline(oldChild[iold++]);ipos++;
					continue;
				       }
			 }
				else{
				updateTopoTree(oldChild[iold++], newChild[inew++]);ipos++;
						}
				
		        }
			if (inew < newChild.length) {
				while (inew < newChild.length)
				{updateTopoTree(null, newChild[inew++]);
				        ipos++;
			           }	
			        }
		   } catch (Exception e) {
			e.printStackTrace();
		   }
	}

	/**
	 * An unindexed device is inserted in index order under its parent, given its status, and then
	 * its children are added recursively. If the parent is missing, the insert does nothing and
	 * the early return skips the whole subtree. An already indexed node only gets its status, and
	 * its children are not revisited.
	 */
	private void addDevice(IDeviceStatus newRoot) {
		BasicTopTreeNode nd = getNode(newRoot.getNodeId());
		if (null == nd){
			TopNodeInfo info = newRoot.getNodeInfo();
			insertDeviceNode(info);	
			BasicDeviceTreeNode dev = (BasicDeviceTreeNode)getNode(info.getId());
			if (null == dev)
				return;
			dev.updateStatus(newRoot);
			if(newRoot.getChildren()!=null)
			{
			for(IDeviceStatus st:newRoot.getChildren())
			{
				addDevice(st);

			  }
			}
		}
		else 
		      {
			
			((BasicDeviceTreeNode)nd).updateStatus(newRoot);
           }
	}

	/**
	 * Only device nodes are marked offline. Recursion follows the live node's children, so a site
	 * child stops the descent and the devices below it are not touched.
	 */
	private void offline(BasicTopTreeNode oldRoot) {
		if (!(oldRoot instanceof BasicDeviceTreeNode))
			return;
		BasicDeviceTreeNode dev = (BasicDeviceTreeNode)getNode(oldRoot.getId());
		dev.setOnline(false);
		int i = 0;
		while (i < dev.getChildCount())
			offline((BasicTopTreeNode)dev.getChildAt(i++));
		nodeChanged(dev);
	}

	/**
	 * nodeChanged fires only when the name, online flag or fault flag actually changes after
	 * updateStatus, so unchanged polls cause no repaint.
	 */
	private void updateDevice(BasicTopTreeNode oldRoot, IDeviceStatus newRoot) {
		if (!(oldRoot instanceof BasicDeviceTreeNode))
			return;
		
		BasicTopTreeNode ort = getNode(oldRoot.getId());
		BasicDeviceTreeNode dev = (BasicDeviceTreeNode)ort;
	    String oldName = dev.getName();
	    boolean oldonline = dev.isOnline();
	    boolean olderror = dev.checkFault();
	    dev.updateStatus(newRoot);
        String newName = dev.getName();
   	    boolean newonline = dev.isOnline();
   	    boolean newerror = dev.checkFault();
   	    if (!oldName.equals(newName) || 
   	    		oldonline != newonline || 
   	    		olderror != newerror)
   	        nodeChanged(dev);
	}
	 /**
	  * Returns the index map itself, so changes callers make to it change the model's lookups.
	  */
	 public Map<Integer, BasicTopTreeNode> getNodes_id_idx() {
			return nodes_id_idx;
		}

}
