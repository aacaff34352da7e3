/*
 * Deletes organization and device nodes from the topology tree together with their database
 * records. For each chosen node it notifies registered DelNodeListeners and, when the node sits
 * deep enough under a device, sends an SNMP set to that device. It then asks the server to delete
 * the node's path rows. Only on server success is the node removed from the tree and focus moved
 * to its parent; both outcomes are logged.
 */
package com.bravimex.ems.client.ui.actions;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.ui.frames.MainFrame;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicDeviceTreeNode;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.SitusTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeModel;
import com.bravimex.ems.client.ui.top.TopTreeRootNode;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.resource.MibOperationsFactory;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 删除拓扑树中机构或者设备信息的<code></code> Action
 */
public class DelTopNodeAct extends AbstractAction implements EMSAbstractAction {

	private static final Log logger = LogFactory.getLog(DelTopNodeAct.class);
	
	
	private static final long serialVersionUID = 1L;

	private static final StrPicker picker = StrPicker.instance();
	
	private static DelTopNodeAct instance = null;
	
	private EventListenerList listenerList = new EventListenerList();
	
	private static final MibOperations mibs = MibOperationsFactory.createMibOptions();
	
	/**
	 * Reconfigured with the owning device's address, timeout and communities before each set, so
	 * it holds whichever device was addressed last.
	 */
	private SnmpTarget target = null;
	
	private TopNodeInfo devInfo = null;

	/**
	 * 构造函数
	 */
	private DelTopNodeAct() {
		super(picker.getString("ui.menu.del"), getIcon());
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_D);
		putValue(Action.SHORT_DESCRIPTION, picker.getString("ui.tip.del"));
		setEnabled(false);
		target = new SnmpTarget();
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
	}

	private static Icon getIcon() {
		URL url = AddDeviceAct.class.getResource("/com/bravimex/ems/client/ui/actions/icon/delete.gif");
		return (null == url) ? null : new ImageIcon(url);
	}

	/**
	 * 当触发此Action之后执行的操作
	 * 
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		BasicTopTreeNode[] nodes = MainFrame.instance().getSelectTopTreeNodes();
		// A node array stored under the "delete.node" key takes priority over the tree selection;
		// otherwise a copy of the selected nodes is walked.
		Object obj = getValue("delete.node");
		BasicTopTreeNode[] nds = null;
		if(null != obj){
			nds = (BasicTopTreeNode[]) (obj);
		} else {
			nds = new BasicTopTreeNode[nodes.length];
			System.arraycopy(nodes, 0, nds, 0, nodes.length);
		}
		if (null != nds) {
			boolean quesDel = MessageDialog.QuesBox(picker.getString("ques.del.topnode"));
			if (quesDel) {
				for(int i = 0;i<nds.length;i++){
					BasicTopTreeNode nd = nds[i];
					// A null entry or the tree root stops the whole loop and leaves the later
					// nodes undeleted, while a node already detached from a parent is skipped.
					if (null == nd) {
						return;
					}
					if (nd instanceof TopTreeRootNode) {
						return;
					}
					if (null == nd.getParent()) {
						continue;
					}
					//拼写删除sql语句。
					String where = "FPath like '" + quoteLiteral(nd.getNodeInfo().getPath()) + "%'";
	
					// The where clause matches the node's own row and every descendant, since
					// their paths start with its path; listeners hear of the node before the SNMP
					// set and the delete run.
					NodeDeletedEvent event = new NodeDeletedEvent(nd);
					fireNodeDeleted(event);
					// Walks three levels up: the great-grandparent must be a BasicDeviceTreeNode
					// whose parent is a SitusTreeNode, and the cast below then needs the node
					// itself to be a BasicDeviceTreeNode.
					if(null != nd.getParent() && null != nd.getParent().getParent() && null != nd.getParent().getParent().getParent()){
						if(nd.getParent().getParent().getParent().getParent() instanceof SitusTreeNode && nd.getParent().getParent().getParent() instanceof BasicDeviceTreeNode){
							devInfo = ((BasicTopTreeNode)nd.getParent().getParent().getParent()).getNodeInfo();
							target.setTargetHost(devInfo.getIp());
							target.setTimeout(devInfo.getGetTimeout());
							target.setWriteCommunity(devInfo.getWriteComm());
							target.setCommunity(devInfo.getReadComm());
							String oid = getNodeOID((BasicDeviceTreeNode)nd, mibs.getMibNode("onurowstatus"));
							target.setObjectID(oid);
							// A failed set is only printed; the database delete below still runs.
							try {
								target.snmpSet("6");
							} catch (DataException e1) {
								e1.printStackTrace();
							}
						}
					}
					// Only when the records were deleted is the node removed from the tree.
					int ret = ProtocolAdapt.deleteDB(TableCode.TBL_TOP_INFO,where);
					String log = "";
					if (ret == ErrorCode.ERR_SUCCESS) {
						// The parent is captured before the node is removed from the model so that
						// focus can move to it afterwards.
						BasicTopTreeNode parentnd = (BasicTopTreeNode)nd.getParent();
						TopTreeModel.instance().removeNodeFromParent(nd);
						MainFrame.instance().focusTopNode(parentnd);
						if(nd instanceof SitusTreeNode){
							log = picker.getString("log.delsitus.ok");
						} else if(nd instanceof BasicDeviceTreeNode){
							log = picker.getString("log.deldevice.ok");
						}
						log = String.format(log, nd.toString());
						logger.info(log);
						LogListModel.operationLogModel().addLogger(log);
						nd = null;
					} else {
						// 添加删除数据库记录失败处理代码
						if(nd instanceof SitusTreeNode){
							log = picker.getString("log.delsitus.fail");
						} else if(nd instanceof BasicDeviceTreeNode){
							log = picker.getString("log.deldevice.fail");
						}
						log = String.format(log, nd.toString());
						MessageDialog.ErrorBox(log);
						logger.info(log);
						LogListModel.operationLogModel().addLogger(log);
					}
				}
			}
		}
	}
	
	public static DelTopNodeAct instance(){
		if(null == instance){
			instance = new DelTopNodeAct();
		}
		return instance;
	}
	
	public void addListener(DelNodeListener l){
		listenerList.add(DelNodeListener.class, l);
	}
	
	public void removeListener(DelNodeListener l){
		listenerList.remove(DelNodeListener.class, l);
	}

	public void updateName() {
		putValue(Action.NAME, StrPicker.instance().getString("ui.menu.del"));
		putValue(Action.SHORT_DESCRIPTION, picker.getString("ui.tip.del"));
	}
	
	/**
	 * Builds the instance OID by appending three indexes to the column's numbered OID: grandparent
	 * index minus one, parent index, then node index. For example, column OID X with indexes 3, 2
	 * and 5 becomes X.2.2.5. Returns null when the MIB node is not a table column.
	 */
	private String getNodeOID(BasicDeviceTreeNode nd, MibNode node){
		String ret = null;
		MibNode tmpNode = node;
		if(tmpNode.isTableColumn()) {
			ret = tmpNode.getNumberedOIDString();
			String ponCardIndex = String.valueOf(((BasicTopTreeNode)nd.getParent().getParent()).getNodeInfo().getIndex() - 1);
			String ponPortIndex = String.valueOf(((BasicDeviceTreeNode)nd.getParent()).getNodeInfo().getIndex());
			String onuIndex = String.valueOf(nd.getNodeInfo().getIndex());
			ret = ret + "." + ponCardIndex + "." + ponPortIndex + "." + onuIndex;
		}
		return ret;
	}
	
	/**
	 * Doubles single quotes so the path stays inside the SQL literal, e.g. a'b becomes a''b; a
	 * null path gives an empty string.
	 */
	private static String quoteLiteral(String value) {
		return (null == value) ? "" : value.replace("'", "''");
	}
	
	/**
	 * EventListenerList keeps class and listener in alternating slots, so the loop steps by two
	 * from the end and the most recently added listener is notified first.
	 */
	private void fireNodeDeleted(NodeDeletedEvent event) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DelNodeListener.class) {
				((DelNodeListener) listeners[i + 1]).nodeDeleting(event);
			}
		}
	}

}
