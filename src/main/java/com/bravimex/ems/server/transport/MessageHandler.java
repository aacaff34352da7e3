/*
 * Turns decoded client requests into database, file or timer work and writes the answers back on
 * the same MINA session. Every handler is static and takes the session and the request as an
 * NVProtocol. Most of them first check the request's class and return after a debug log when it
 * does not match. They then build an ack that copies the request's serial number so the client can
 * pair the reply. Table reads and writes go through Commutator, image bytes through PictureRW and
 * backups through DBMaintainFactory. Some handlers write an ack followed by further notifies, and
 * a running performance monitor is kept per session under the "monitor" attribute.
 */
package com.bravimex.ems.server.transport;

import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.dba.dao.DBMaintainFactory;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.dbclient.topdb.TopInfoManager;
import com.bravimex.ems.dbclient.topdb.TopMapDetailManager;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.BackupDBBean;
import com.bravimex.ems.protocol.bean.DBCountBean;
import com.bravimex.ems.protocol.bean.DeleteImageFileBean;
import com.bravimex.ems.protocol.bean.DevicePollInfo;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.MapAckBean;
import com.bravimex.ems.protocol.bean.MonitorNode;
import com.bravimex.ems.protocol.bean.QueryBean;
import com.bravimex.ems.protocol.bean.QueryDBFileBean;
import com.bravimex.ems.protocol.bean.QueryMapBean;
import com.bravimex.ems.protocol.bean.SendImageFileBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.bean.UpdateDBBean;
import com.bravimex.ems.protocol.bean.UpdateImageFileBean;
import com.bravimex.ems.protocol.client.ApplyMonitorReq;
import com.bravimex.ems.protocol.client.BackupDBReq;
import com.bravimex.ems.protocol.client.ChangedListReq;
import com.bravimex.ems.protocol.client.CloseMonitorReq;
import com.bravimex.ems.protocol.client.DeleteImageFileReq;
import com.bravimex.ems.protocol.client.GetAllNodeStatusReq;
import com.bravimex.ems.protocol.client.InsSplitterReq;
import com.bravimex.ems.protocol.client.LogoutReq;
import com.bravimex.ems.protocol.client.QueryDBCountReq;
import com.bravimex.ems.protocol.client.QueryDBFileReq;
import com.bravimex.ems.protocol.client.QueryDBReq;
import com.bravimex.ems.protocol.client.QueryMapReq;
import com.bravimex.ems.protocol.client.RestoreDBFileReq;
import com.bravimex.ems.protocol.client.SendImageFileReq;
import com.bravimex.ems.protocol.client.ShankhandReq;
import com.bravimex.ems.protocol.client.UpdateImageFileReq;
import com.bravimex.ems.protocol.server.ApplyMonitorAck;
import com.bravimex.ems.protocol.server.BackupDBAck;
import com.bravimex.ems.protocol.server.ChangedListAck;
import com.bravimex.ems.protocol.server.CloseMonitorAck;
import com.bravimex.ems.protocol.server.DeleteDBAck;
import com.bravimex.ems.protocol.server.DeleteImageFileAck;
import com.bravimex.ems.protocol.server.GetAllNodeStatusAck;
import com.bravimex.ems.protocol.server.InsSplitterAck;
import com.bravimex.ems.protocol.server.InsertDBAck;
import com.bravimex.ems.protocol.server.LogoutAck;
import com.bravimex.ems.protocol.server.OldNodeResultNotify;
import com.bravimex.ems.protocol.server.QueryDBAck;
import com.bravimex.ems.protocol.server.QueryDBCountAck;
import com.bravimex.ems.protocol.server.QueryDBFileAck;
import com.bravimex.ems.protocol.server.QueryMapAck;
import com.bravimex.ems.protocol.server.RestoreDBFileAck;
import com.bravimex.ems.protocol.server.RestoreDBNotify;
import com.bravimex.ems.protocol.server.SendImageFileAck;
import com.bravimex.ems.protocol.server.ShankhandAck;
import com.bravimex.ems.protocol.server.UpdateDBAck;
import com.bravimex.ems.protocol.server.UpdateImageFileAck;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.server.monitor.PerforMonitorTask;
import com.bravimex.ems.server.monitor.SysTimer;
import com.bravimex.ems.server.poll.PollValues;
import com.bravimex.ems.server.utils.PictureRW;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.mina.common.IoFutureListener;
import org.apache.mina.common.IoSession;

public class MessageHandler {
	
	private static final Log logger = LogFactory.getLog(MessageHandler.class);
	
 	/**
 	 * Echoes the serial number with ERR_SUCCESS. The cast assumes a ShankhandReq and throws
 	 * ClassCastException for any other request.
 	 */
 	public static void handleShankHnd( IoSession session, NVProtocol protocol) {
 		ShankhandReq shkhnd = (ShankhandReq) protocol;
 		ShankhandAck shkack= new ShankhandAck();
 		shkack.setSerialNO(shkhnd.getSerialNO());
 		shkack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		session.write(shkack);
 	}
 	public static void handleQueryDB(IoSession session, NVProtocol protocol) {

 		//get request data
 		QueryDBReq qrydb = (QueryDBReq)protocol;
 		QueryBean qrybean = (QueryBean)qrydb.getDataBean();
 		
		QueryDBAck ack = new QueryDBAck();
		ack.setSerialNO(protocol.getSerialNO());
 		
	    // Commutator.queryDB takes the table code, where clause, order and limit from the request.
	    // A null result is what marks the ack as ERR_FAILURE below.
	    ack.setDataBean(Commutator.queryDB(qrybean.getTable(), qrybean.getWhere(), qrybean.getOrder(), qrybean.getLimit()));
 		if(null != ack.getDataBean()){
 			ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		}else{
 			ack.setErrorCode(ErrorCode.ERR_FAILURE);
 		}
 		session.write(ack);
 		
 		if(logger.isDebugEnabled()){
 			logger.info("ack:" + ack);
 		}
 	}

 	public static void handleDeleteDB( IoSession session, NVProtocol protocol) {
 		//get request data
 		QueryBean qrybean = (QueryBean)protocol.getDataBean();
 		DeleteDBAck ack = new DeleteDBAck();
 		ack.setSerialNO(protocol.getSerialNO());
 		
 		// The ack's error code is whatever Commutator.deleteDB returns for the request's table and
 		// where clause.
 		ack.setErrorCode(Commutator.deleteDB(qrybean.getTable(), qrybean.getWhere(),session));
 		session.write(ack);
 	}

 	public static void handleUpdateDB( IoSession session, NVProtocol protocol) {
 		//get request data
 		UpdateDBBean qrybean = (UpdateDBBean)protocol.getDataBean();
		UpdateDBAck ack = new UpdateDBAck();
		ack.setSerialNO(protocol.getSerialNO());
		
		// The request bean is sent back in the ack together with the error code of the update.
		ack.setErrorCode(Commutator.updateDB(qrybean,session));
		ack.setDataBean(qrybean);
 		session.write(ack);
	}

 	public static void handleInsertDB( IoSession session, NVProtocol protocol) {
 		//get request data
 		UpdateDBBean bean = (UpdateDBBean)protocol.getDataBean();
 		InsertDBAck ack = new InsertDBAck();
 		ack.setSerialNO(protocol.getSerialNO());
 		// As with updates, the inserted bean is echoed back with insertDB's return code.
 		ack.setErrorCode(Commutator.insertDB(bean,session));
 		ack.setDataBean(bean);
		session.write(ack);
 	}

 	public static void handleQueryDev( IoSession session, NVProtocol protocol) {
		
 	}

 	public static void handleQueryChangeList( IoSession session, NVProtocol protocol) {
 		// Only a ChangedListReq is accepted. The ack carries no list, just the serial number and
 		// ERR_SUCCESS.
 		if(!(protocol instanceof ChangedListReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid ChangedListReq");
 			}
 			return;
 		}
 		
 		ChangedListAck ack = new ChangedListAck();
 		ack.setSerialNO(protocol.getSerialNO());
 		ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		session.write(ack);
 	}

 	public static void handleSetImage( IoSession session, NVProtocol protocol){

		if(!(protocol instanceof SendImageFileReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid RecImageFileReq");
 			}
 			return;
 		}
 				
 		SendImageFileBean imgbean = (SendImageFileBean)protocol.getDataBean();
 		PictureRW writeImage=new PictureRW();
 		// The bytes are written first, and the stored name is then read back from writeImage
 		// instead of being taken from the request.
 		writeImage.writeImageData(imgbean.getByteArray(), imgbean.getFileName());
		
 		PictureInfo imageinfo = new PictureInfo();
 		

 		// The extension comes from the requested name and the picture name from the stored name,
 		// each split at the first dot. For example, a stored "logo.png" gives name "logo" and
 		// extension "png". A stored name with no dot gives j = -1, and substring throws.
 		int i=imgbean.getFileName().indexOf(".");
 		
 		int j=writeImage.getFileName().indexOf(".");
 		
 		imageinfo.setPicName(writeImage.getFileName().substring(0, j));
 		imageinfo.setSize( imgbean.getByteArray().length );
 		imageinfo.setExt(imgbean.getFileName().substring(i+1));
 		
 		
 		
 		UpdateDBBean bean = new UpdateDBBean();
 	 	bean.setTblCode(TableCode.SIMP_TBL_PICTURE_INFO);
 	 	bean.setNewValue( imageinfo );
 	 	// A row for the picture goes into SIMP_TBL_PICTURE_INFO. The ack below reports ERR_SUCCESS
 	 	// whatever insertDB returns, and it carries the PictureInfo that was built here.
 	 	Commutator.insertDB(bean,session);
 		
 		SendImageFileAck ack = new SendImageFileAck();
 		ack.setDataBean(imageinfo);
 		ack.setSerialNO(protocol.getSerialNO());
 		ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		session.write(ack);
 	}

 	public static void handleUpdateImage( IoSession session, NVProtocol protocol) {
 		if(!(protocol instanceof UpdateImageFileReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid UpdateImageFileReq");
 			}
 			return;
 		}
 		UpdateImageFileBean imgbean = (UpdateImageFileBean)protocol.getDataBean();
 		
 		PictureRW writeImage = new PictureRW();
 		// Reads the stored bytes back so that the ack carries the picture itself along with its
 		// size.
 		byte[] b = writeImage.getImage(imgbean.getFileName());
 		PictureInfo imageinfo = new PictureInfo();
 		int i=imgbean.getFileName().indexOf(".");
 	
 		// Unlike in handleSetImage, the picture name keeps its extension. The extension is
 		// everything after the first dot, so "a.b.png" gives "b.png".
 		imageinfo.setPicName(imgbean.getFileName());
 		imageinfo.setSize(b.length);
 		imageinfo.setExt(imgbean.getFileName().substring(i+1));
 		imageinfo.setPicture(b);
 		
 		
 		UpdateImageFileAck ack = new UpdateImageFileAck();
 		ack.setDataBean(imageinfo);
 		ack.setSerialNO(protocol.getSerialNO());
 		ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		session.write(ack);
 	}
 	
 	public static void handleDeleteImage( IoSession session, NVProtocol protocol) {
 		if(!(protocol instanceof DeleteImageFileReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid DeleteImageFileReq");
 			}
 			return;
 		}
 		DeleteImageFileBean imgbean = (DeleteImageFileBean)protocol.getDataBean();
 		
 		// The picture row is chosen by FID using the image id from the request; id 7 gives the
 		// clause FID=7.
 		String where ="FID="+String.valueOf(imgbean.getImageId());
 		
 		Commutator.deleteDB(TableCode.SIMP_TBL_PICTURE_INFO, where ,session);
 		
 		PictureRW deleteImageFile=new PictureRW();
 		 		
 		// The file is removed by the file name the client sent, separately from the table row.
 		deleteImageFile.deleteImageFile(imgbean.getImageFileName());
 		
 		DeleteImageFileAck ack = new DeleteImageFileAck();
 		PictureInfo imageinfo = new PictureInfo();
 		// The ack carries an empty PictureInfo, and its error code comes from a deleteDB call on
 		// the same FID clause.
 		ack.setDataBean(imageinfo);
 		ack.setSerialNO(protocol.getSerialNO());
 		ack.setErrorCode(Commutator.deleteDB(TableCode.SIMP_TBL_PICTURE_INFO, where ,session));
 		session.write(ack);
 	}
 	
 	
 	public static void handleQueryMap( IoSession session, NVProtocol protocol) {
		if(!(protocol instanceof QueryMapReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid QueryMapInfoReq");
 			}
 			return;
 		}
 		QueryMapBean bean = (QueryMapBean)protocol.getDataBean();

 		QueryMapAck ack = new QueryMapAck();
 		MapAckBean ackBean = new MapAckBean();
 		
 		// map info first, then its detail and link lists by the map id
 		List list = Commutator.queryDB(TableCode.TBL_TOPMAP_INFO, bean.getWhere(), "", "");
 		// Only the first matching map is used. Detail and link rows are filtered by its id through
 		// FTopID and use the request's order and limit. When no map matches, the ack still reports
 		// ERR_SUCCESS, but with empty lists and no map info.
 		if(!list.isEmpty()){
 			ExTopMapInfo info = (ExTopMapInfo)list.get(0);
 			ackBean.setMapInfo(info);
 			String where = "FTopID=" + String.valueOf(info.getId());
 			ackBean.setDetailList(Commutator.queryDB(TableCode.TBL_TOPMAPDETAIL_INFO, where , bean.getOrder(), bean.getLimit()));
 			ackBean.setLinkList(Commutator.queryDB(TableCode.TBL_TOPLINK_INFO,where, bean.getOrder(), bean.getLimit()));
 		}else{
 			ackBean.setDetailList(new ArrayList());
 			ackBean.setLinkList(new ArrayList());
 		}
 		
 		ack.setDataBean(ackBean);
 		ack.setSerialNO(protocol.getSerialNO());
 		ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		
 		session.write(ack);
 	}

 	public static void handlLogout(IoSession session, NVProtocol protocol) {
 		if(!(protocol instanceof LogoutReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid LogoutReq");
 			}
 			return;
 		}
 		LogoutAck ack = new LogoutAck();
 		ack.setSerialNO(protocol.getSerialNO());
 		// The CLOSE listener closes the session only after the logout ack has been written, so the
 		// ack goes out before the connection drops.
 		session.write(ack).addListener(IoFutureListener.CLOSE);
 	}
 	
 	public static void handleInsertSplitter ( IoSession session, NVProtocol protocol){
 		if(!(protocol instanceof InsSplitterReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid InsSplitterReq");
 			}
 			return;
 		}
 		
 		TopInfoManager topInfoManager = new TopInfoManager(); 		
 		TopNodeInfo info = (TopNodeInfo)protocol.getDataBean();
 		

		// Fetches the parent (FID) together with its children (FParent), sorted by FLevel and then
		// FIndex. The parent sits one level up, so it comes first and the children follow in index
		// order.
		List<TopNodeInfo> lst = topInfoManager.listTop( "FParent="+info.getParent()+" OR FID="+info.getParent(), "FLevel, FIndex" ,null);
		int idx = 0;
		
		Iterator<TopNodeInfo> itr = lst.iterator();
		//查找父TopNode
		TopNodeInfo rootInfo = info.getParent() == 0 ? new TopNodeInfo() : itr.next();
		
		//获取第一个空闲的索引号
		boolean finded = false;
		// For a top-level node (parent 0), a blank TopNodeInfo stands as the root and every row
		// counts as a sibling; otherwise the first row was taken as the parent. idx counts 1, 2, 3
		// and stops at the first sibling whose index jumps ahead, so sibling indices 1, 2, 4 give
		// 3.
		while( itr.hasNext() ){
			TopNodeInfo silbInfo = itr.next();
			if( silbInfo.getIndex() > ++idx ){
				finded = true;
				break;
			}
		}
		// With no gap, idx equals the sibling count, so indices 1, 2 give 3. The ++idx here also
		// updates idx, which the path below uses.
		info.setIndex( finded ? idx : ++idx );
		
		
		String parentPath = rootInfo.getPath();
		String path = String.valueOf(idx);
		// The index is zero-padded to four digits and appended to the parent's path, so index 3
		// becomes "0003" after the parent path. An index of five or more digits is appended
		// unpadded.
		while( path.length() < 4){
			path = "0" + path;
		}
		info.setPath(parentPath + path);
		// The new node sits one level below its root.
		info.setLevel( rootInfo.getLevel() + 1 );
		
		
		//添加splitter节点
		topInfoManager.insertTop( info );
		
		//在拓扑图中添加splitter显示
		
		ExTopMapNodeInfo mapNodeInfo = new ExTopMapNodeInfo();
		
		mapNodeInfo.setName(info.getName());
		// The node id is read from info after insertTop, and the map id comes from the request.
		mapNodeInfo.setNodeId(info.getId());
		mapNodeInfo.setTopId(((InsSplitterReq)protocol).getMapId());
		mapNodeInfo.setType(info.getType());
		// A new splitter is always placed at the fixed map position 100, 100.
		mapNodeInfo.setX(100);
		mapNodeInfo.setY(100);
		TopMapDetailManager topMapDetailManager = new TopMapDetailManager();  	 
		topMapDetailManager.insertTopMapDetail(mapNodeInfo);
		
		//发ACK,并将添加后的数据库中的Splitter纪律发出
 		InsSplitterAck ack = new InsSplitterAck();
 		// The ack carries the new map node, not the TopNodeInfo.
 		ack.setDataBean(mapNodeInfo);
 		ack.setSerialNO(protocol.getSerialNO());
 		ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		session.write(ack);
 	}
 	
 	public static void handleLog( IoSession session, NVProtocol protocol) {}
 	
 	public static void handlePushOldNodeStatus( IoSession session, NVProtocol protocol) {
 		if(!(protocol instanceof GetAllNodeStatusReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid InsSplitterReq");
 			}
 			return;
 		}
 		
 		
 		// The ack goes out first. Then one OldNodeResultNotify is written for each DevicePollInfo
 		// that PollValues yields, in iterator order.
 		GetAllNodeStatusAck ack = new GetAllNodeStatusAck();
 		ack.setSerialNO(protocol.getSerialNO());
 		ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		session.write(ack);
 		
 		Iterator<DevicePollInfo> itr = PollValues.iterVlaues();
 		int k = 1;
 		while(itr.hasNext()){
 			DevicePollInfo dev = itr.next();
 	 		OldNodeResultNotify ntf = new OldNodeResultNotify();
 	 		ntf.setDataBean(dev);
 	 		session.write(ntf);
 		}
 	}
 	
 	public static void handleBackupDB( IoSession session, NVProtocol protocol){
 		if(!(protocol instanceof BackupDBReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid BackupDBReq");
 			}
 			return;
 		}
 				
 		String path = FilePicker.getBackupPath();
 		
 		BackupDBAck ack = new BackupDBAck();
 		String file = null;
 		// backup returns the path of the backup file, which travels back in a BackupDBBean. A null
 		// return is reported as ERR_FAILURE.
 		file = DBMaintainFactory.create().backup(path, DBCreator.getDbConfig());
 		BackupDBBean bean = new BackupDBBean();
 		bean.setPath(file);
 		ack.setBean(bean);
 		
 		 		
 		if(file!=null){
 			ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		}else{
 			ack.setErrorCode(ErrorCode.ERR_FAILURE);
 		}
 		
 		ack.setSerialNO(protocol.getSerialNO());
 		session.write(ack);
 	}
 	
 	public static void handleQueryDBFile( IoSession session, NVProtocol protocol){
 		if(!(protocol instanceof QueryDBFileReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid QueryDBFileReq");
 			}
 			return;
 		}
 		
 		String path = FilePicker.getBackupPath();
 		QueryDBFileAck ack = new QueryDBFileAck();
 		
 		String[] strs = null;
 		
 		// Lists the files in the backup directory. A null array gives ERR_FAILURE and is still
 		// placed in the bean.
 		strs = DBMaintainFactory.create().getFileList(path);
 		if(null != strs){
 			ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		}else{
 			ack.setErrorCode(ErrorCode.ERR_FAILURE);
 		}
 		
 		ack.setSerialNO(protocol.getSerialNO());
 		QueryDBFileBean bean = new QueryDBFileBean();
 		bean.setFileList(strs);
 		ack.setDataBean(bean);
 		ack.setSerialNO(protocol.getSerialNO());
 		session.write(ack);
 		
 	}
 	
 	public static void handleRestoreDBFile( IoSession session, NVProtocol protocol){
 		if(!(protocol instanceof RestoreDBFileReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid RestoreDBFileReq");
 			}
 			return;
 		}
 		RestoreDBFileAck ack = new RestoreDBFileAck();
 		ack.setSerialNO(protocol.getSerialNO());
 		// The ack is written before the restore starts. The outcome follows later as a
 		// RestoreDBNotify with ERR_SUCCESS or ERR_FAILURE.
 		session.write(ack);
 		
 		String path = FilePicker.getBackupPath();
 		
 		// getName() keeps only the last path element of the requested name, so "x/y/db.bak" is
 		// joined to the backup path as "db.bak".
 		String filename =  new File(((RestoreDBFileReq)protocol).getDataBean().getFilename()).getName();
 		path += filename;
 		
 		
 		boolean result = DBMaintainFactory.create().restore(path, DBCreator.getDbConfig());
 		RestoreDBNotify nt = new RestoreDBNotify();
 		if(result)
 		{
 			nt.setErrorCode(ErrorCode.ERR_SUCCESS);
 		}else
 		{
 			nt.setErrorCode(ErrorCode.ERR_FAILURE);
 		}
 		
 		
 		ack.setSerialNO(protocol.getSerialNO());
 		session.write(nt);

 	}
 	
 	public static void handleApplyMonitor( IoSession session, NVProtocol protocol) {
 		if(!(protocol instanceof ApplyMonitorReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid RestoreDBFileReq");
 			}
 			return;
 		}
 		ApplyMonitorAck ack = new ApplyMonitorAck();
 		ack.setSerialNO(protocol.getSerialNO());		
 		session.write(ack);
 		
 		// Any TimerTask already stored on this session is cancelled and removed first, so this
 		// handler leaves at most one monitor task running per session.
 		Object obj = session.getAttribute("monitor");
 		if(obj != null && obj instanceof TimerTask){
 			((TimerTask)obj).cancel();
 			session.removeAttribute("monitor");
 		}
 		
 		ApplyMonitorReq req = (ApplyMonitorReq)protocol;
 		MonitorNode nd = (MonitorNode)req.getDataBean();
 		PerforMonitorTask task = new PerforMonitorTask(nd, session);
 		// The task starts at once (delay 0) and repeats at the monitor node's interval. It is
 		// stored on the session so that handleCancelMonitor or a later apply can cancel it.
 		SysTimer.MonitorTimer().scheduleAtFixedRate(task, 0, nd.getInterval());
 		session.setAttribute("monitor", task);
 	}
 	
 	public static void handleCancelMonitor( IoSession session, NVProtocol protocol) {
 		if(!(protocol instanceof CloseMonitorReq)){
 			if(logger.isDebugEnabled()){
 				logger.debug("invalid RestoreDBFileReq");
 			}
 			return;
 		}
 		CloseMonitorAck ack = new CloseMonitorAck();
 		ack.setSerialNO(protocol.getSerialNO());		
 		session.write(ack);
 		// removeAttribute returns the stored task, which is then cancelled. When no monitor is
 		// running, only the ack is sent.
 		Object obj = session.removeAttribute("monitor");
 		if(null != obj && obj instanceof TimerTask){
 			((TimerTask)obj).cancel();
 		}
 	}
 	
 	
 	public static void handleQueryDBCount(IoSession session, NVProtocol protocol) {

 		//get request data
 		QueryDBCountReq qrydbcount= (QueryDBCountReq)protocol;
 		QueryBean qrybean= (QueryBean)qrydbcount.getDataBean();
 		QueryDBCountAck ack = new QueryDBCountAck();
 		ack.setSerialNO(protocol.getSerialNO());
 		DBCountBean bean = new DBCountBean();
 		// Commutator.queryDBCount gives the row count for the request's table and where clause,
 		// and the count travels back in a DBCountBean.
 		int count = Commutator.queryDBCount(qrybean.getTable(), qrybean.getWhere());
 		bean.setCount(count);
 		ack.setDataBean(bean);
 		

 		if(null != ack.getDataBean()){
 			ack.setErrorCode(ErrorCode.ERR_SUCCESS);
 		}else{
 			ack.setErrorCode(ErrorCode.ERR_FAILURE);
 		}
 		session.write(ack);
 		if(logger.isDebugEnabled()){
 			logger.info("ack:" + ack);
 		}
 	}
}
