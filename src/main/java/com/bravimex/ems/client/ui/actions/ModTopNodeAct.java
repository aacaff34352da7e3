/*
 * Handles editing of the selected topology tree node. actionPerformed reads the selection from
 * MainFrame and ignores null and the root. It sends a site node to modSitusNode and a device node
 * to modDeviceNode, and each opens its own dialog and passes the edited TopNodeInfo to modTopNode.
 * modTopNode wraps the info in an InsertTopNodeBean inside an UpdateDBBean for TBL_TOP_INFO and
 * sends it over the shared Connection. On a success reply the node takes the server's copy of its
 * info, and if its parent changed it is moved in TopTreeModel with its descendants' levels and
 * paths shifted; every outcome is written to the operation log.
 */
package com.bravimex.ems.client.ui.actions;

import com.bravimex.ems.client.transport.Connection;
import com.bravimex.ems.client.ui.frames.FrmModDevInfo;
import com.bravimex.ems.client.ui.frames.FrmModTopNode;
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
import com.bravimex.ems.protocol.bean.InsertTopNodeBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.protocol.client.UpdateDBReq;
import com.bravimex.ems.protocol.server.UpdateDBAck;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 修改节点处理过程。 如果当前选择的是设备，显示FrmModDevInfo。
 * 如果当前选择的是站点，显示FrmModTopNode。
 * 
 */

public class ModTopNodeAct extends AbstractAction implements EMSAbstractAction {
	private static final Log logger = LogFactory.getLog(ModTopNodeAct.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Created on the first instance() call and returned on later calls; the constructor is public,
	 * so this field does not limit how many instances exist.
	 */
	private static ModTopNodeAct act = null;

	private static StrPicker picker = StrPicker.instance();

	public ModTopNodeAct() {
		super(picker.getString("ui.menu.mod"), getIcon());
		putValue(MNEMONIC_KEY, KeyEvent.VK_M);
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.mod"));
		// Starts disabled and nothing in this class enables it, so the action stays inert until
		// outside code calls setEnabled(true).
		setEnabled(false);
	}

	private static Icon getIcon() {
		// The resource path is absolute, so the class used to resolve it does not change the
		// lookup; a missing file yields a null icon rather than an exception.
		URL url = AddDeviceAct.class
				.getResource("/com/bravimex/ems/client/ui/actions/icon/mod.gif");
		return null == url ? null : new ImageIcon(url);
	}

	public static ModTopNodeAct instance() {
		if (null == act) {
			act = new ModTopNodeAct();
		}
		return act;
	}

	@Override
	public void updateName() {

		// Re-reads both strings from StrPicker so the menu label and tooltip can be refreshed
		// after the language changes.
		putValue(SHORT_DESCRIPTION, picker.getString("ui.tip.mod"));
		putValue(NAME, StrPicker.instance().getString("ui.menu.mod"));

	}

	/*
	 * 如果当前选择的是设备，调用modDeviceNode处理。 如果当前选择的是站点，调用modSitusNode处理。
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		BasicTopTreeNode nd = MainFrame.instance().getSelectTopTreeNode();
		// An empty selection and the tree root cannot be edited, so the action returns without a
		// dialog.
		if (null == nd || nd instanceof TopTreeRootNode) {
			return;
		}
		if (nd instanceof SitusTreeNode) {
			modSitusNode((SitusTreeNode) nd);
		} else if (nd instanceof BasicDeviceTreeNode) {
			modDeviceNode((BasicDeviceTreeNode) nd);
		}
	}

	/*
	 * 显示FrmModDevInfo对话框以修改设备信息。
	 */
	private void modDeviceNode(BasicDeviceTreeNode nd) {
		FrmModDevInfo frm = new FrmModDevInfo(MainFrame.instance(), nd);
		// Reopens the same dialog, keeping the user's input, while the user confirms and
		// modTopNode returns false: a duplicate-IP reply, a null reply, or an exception.
		// Cancelling ends the loop, and devices send picture id -1.
		do {
			frm.setVisible(true);
		} while (frm.isOk() && !modTopNode(frm.getDeviceInfo(), -1, nd));
		frm = null;
	}

	/*
	 * 将修改后的拓扑节点信息提交到服务器。pic-图像ID号。nd-原始的节点对象。
	 */
	private boolean modTopNode(TopNodeInfo info, int picid, BasicTopTreeNode nd) {

		// true tells the device loop to stop prompting: success, any error code other than
		// ERR_IPEXSIT, or no connection; it stays false for a duplicate IP, a null reply, or an
		// exception.
		boolean ret = false;

		// 构造更新拓扑节点的请求
		InsertTopNodeBean bean = new InsertTopNodeBean();
		bean.setNodeInfo(info);
		bean.setPictureId(picid);
		
		UpdateDBReq req = new UpdateDBReq();
		UpdateDBBean upBean = new UpdateDBBean();
		upBean.setNewValue(bean);
		upBean.setTblCode(TableCode.TBL_TOP_INFO);

		req.setDataBean(upBean);
		UpdateDBAck ack = null;

		
		// Non-null only after an ERR_SUCCESS reply; it decides below whether the tree is updated
		// and which log message is written.
		UpdateDBBean Databean = null;		

		try {
			Connection conn = Connection.instance();
			// Without a linked connection the edit counts as done (ret true), but Databean stays
			// null, so the tree is left unchanged and the failure message is logged.
			if (null != conn && conn.isLink()) {
				ack = (UpdateDBAck) conn.sendRequest(req);
				if (null != ack) {
					
					// Only a successful reply yields Databean, so the tree and operation log are updated
					// from the server's copy only on success.
					if (ack.getErrorCode() == ErrorCode.ERR_SUCCESS) {
						Databean = (UpdateDBBean) ack.getDataBean();
						MainFrame.instance().refreshMap();
						ret = true;							
					}
					else if (ack.getErrorCode() == ErrorCode.ERR_IPEXSIT) {
						String str = picker.getString("error.adddev.ipexist");
						str = String.format(str, info.getIp());
						MessageDialog.ErrorBox(MainFrame.instance(), str);
						ret = false;
					}
					else {
						logger.debug("update to db fail. ErrorCode:" + ack.getErrorCode());						
						// Other error codes also return true so the dialog is not reopened; they
						// are only logged at debug level, and the failure log entry follows.
						ret = true;
					}
				}
			} 
			else {
				/*
				 * 未连接服务器的仍当做设置成功
				 */
				ret = true;
			}
		} catch (Exception e) {
			// ret stays false here, so a device edit reopens its dialog after a send failure.
			logger.error(e);
		}
		if (null !=  Databean) {
			// 更新树结构
		   TopNodeInfo nifo = ((InsertTopNodeBean)Databean.getNewValue()).getNodeInfo();
		   // Read before setNodeInfo replaces it, so the old parent, level and path are still
		   // available for the comparison and the path rewrite.
		   TopNodeInfo oifo = nd.getNodeInfo();

									
			// 更新nd里面包含的信息
			nd.setNodeInfo(nifo);
			TopTreeModel.instance().nodeChanged(nd);

			if (nifo.getParent() != oifo.getParent()) {
				oifo.setParent(nifo.getParent());
				// 改变父节点
				BasicTopTreeNode newParent = TopTreeModel.instance().getNode(
						nifo.getParent());
				TopTreeModel.instance().removeNodeFromParent(nd);
				// The server's index is treated as 1-based: index 1 inserts the node at position 0
				// of the new parent.
				TopTreeModel.instance().insertNodeInto(nd, newParent,
						nifo.getIndex() - 1);

				// Example: a node moved from level 2 to level 4 gives leveldelta 2, so a child at
				// level 3 becomes level 5.
				int leveldelta = nifo.getLevel() - oifo.getLevel();
				// 遍历子节点，并改变内容
				Iterator<BasicTopTreeNode> itr = nd.listClan().iterator();
				while (itr.hasNext()) {
					BasicTopTreeNode cnd = itr.next();
					// listClan can include nd itself, and nd already holds the server's values, so
					// it is skipped.
					if (cnd == nd)
						continue;
					// Path example: with old path /a/b and new path /c/b, a descendant /a/b/x
					// becomes /c/b/x. The quoting makes both paths match literally even if they
					// contain regex characters.
					TopNodeInfo cinfo = cnd.getNodeInfo();
					cinfo.setLevel(cinfo.getLevel() + leveldelta);
					// The old path prefix of each descendant is replaced with the node's new
					// path.
					cinfo.setPath(cinfo.getPath().replaceFirst(Pattern.quote(oifo.getPath()),
							Matcher.quoteReplacement(nifo.getPath())));
					TopTreeModel.instance().nodeChanged(cnd);
				}
			}	
			
			
			String log = picker.getString("log.modtop.ok");			
			// The success entry names the node from the server's reply, while the failure entry
			// uses the name the user entered.
			log = String.format(log, nifo.getName());
			logger.info(log);
			LogListModel.operationLogModel().addLogger(log);			
		}
		else {
			String log = picker.getString("log.modtop.fail");			
			log = String.format(log, info.getName());
			logger.info(log);
			LogListModel.operationLogModel().addLogger(log);		
		}	

		return ret;
	}

	/*
	 * 显示FrmModTopNode对话框以修改站点信息。
	 */
	private void modSitusNode(SitusTreeNode nd) {
		FrmModTopNode frm = new FrmModTopNode(MainFrame.instance(), nd);
		// The site dialog opens only once, and modTopNode's return value is ignored, so a failed
		// site edit is logged but not reopened for correction.
		frm.showTopNodeInfo(nd);
		frm.setVisible(true);
		if (frm.isOk()) {
			modTopNode(frm.getTopNodeInfo(), frm.getPicId(), nd);
		}
		frm = null;
	}
}
