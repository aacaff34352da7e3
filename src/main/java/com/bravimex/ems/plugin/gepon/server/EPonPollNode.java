/*
 * Polls a GEPON chassis over SNMP and records its PON cards, PON interfaces and ONUs as nodes in
 * the topology database. pollSpecify drives the whole pass: it reads the chassis scalars, walks
 * the PON card table, then the PON interface table, then the ONUs under each saved interface. Each
 * level is saved through saveDevice or saveONU before its children, because those methods write
 * the new node id back into the status bean and the children are saved under that id. One
 * SnmpTarget is shared by every request, and each poll method overwrites its OID list. Error code
 * 22 (and 38 for the chassis) is turned into a timeout PollException.
 */
package com.bravimex.ems.plugin.gepon.server;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.dbclient.beans.TopLinkInfo;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.db.DBCloser;
import com.bravimex.ems.dbclient.db.DBCreator;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.dbclient.topdb.TopInfoManager;
import com.bravimex.ems.dbclient.topdb.TopLinkManager;
import com.bravimex.ems.dbclient.topdb.TopMapDetailManager;
import com.bravimex.ems.dbclient.topdb.TopMapManager;
import com.bravimex.ems.plugin.gepon.bean.ChassisStatus;
import com.bravimex.ems.plugin.gepon.bean.EPONDeviceStatus;
import com.bravimex.ems.plugin.gepon.bean.ONUStatus;
import com.bravimex.ems.plugin.gepon.bean.PonCardStatus;
import com.bravimex.ems.plugin.gepon.bean.PonIfStatus;
import com.bravimex.ems.plugin.gepon.supports.EPON;
import com.bravimex.ems.plugin.gepon.utils.EPonMibConstants;
import com.bravimex.ems.protocol.bean.DevicePollInfo;
import com.bravimex.ems.server.plugin.AbstractPollNode;
import com.bravimex.ems.server.plugin.PollException;
import com.bravimex.ems.utils.arithmetic.Matrix;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The CHASSIS_POLL, PON_POLL, PONIF_POLL and ONU_POLL property-name arrays used below are
 * inherited constants; each response value is stored under the name at the same position.
 */
public class EPonPollNode extends AbstractPollNode implements EPON , EPonMibConstants{

	private static final Log logger = LogFactory.getLog(EPonPollNode.class);
	
	public EPonPollNode(TopNodeInfo info) {
		super(info);
	}

	@Override
	protected DevicePollInfo makeDevice() {
    	// Result holder keyed by this device's id; pollSpecify later attaches the chassis status
    	// tree to it.
    	return new DevicePollInfo(getDevID());
    }

	@Override
	protected boolean pollSpecify(DevicePollInfo dev) throws PollException {
		// A single target serves every request in this pass, so each poll method must set its own
		// OID list before sending.
		SnmpTarget target = newSnmpTarget();
		ChassisStatus chassis = pollChassis(target);    
		// The chassis is the polled device itself, so it takes this node's info instead of being
		// saved through saveDevice.
		chassis.setNodeInfo(this.getDeviceInfo());
		List<PonCardStatus> ponCards = pollPonCard(target);

        for(PonCardStatus pon : ponCards) {
            //	save the ponCard
            if(-1 == pon.getIndex())
                continue;
            saveDevice(pon,getDevID());
            chassis.addChild(pon);
        }
		// The interface table is walked only when at least one online card was found; slot -1 asks
		// for the whole table.
		if(ponCards.size() > 0 ) {
			List<PonIfStatus> ponIfs = pollPonInterface(target, -1);
			for(PonIfStatus ponif : ponIfs) {
				// ponid stays 0 when no card matches, so that interface is neither attached nor
				// saved. Example: an interface with slot index 3 goes under the card with index 3.
				int ponid = 0;
				for(PonCardStatus pon : ponCards) {
					if(pon.getSlotId() != -1 
						&&	ponif.getSlotId() != -1
						&&	ponif.getIndex() != -1
						&&	pon.getIndex() == ponif.getSlotIndex()
					){
						ponid = pon.getNodeId();
						pon.addChild(ponif);
						break;
					}
				}
				if(ponid != 0) 
					saveDevice(ponif,ponid);
			}
			// This second pass relies on node ids written by saveDevice in the first pass;
			// interfaces still at node id -1 get no ONU poll.
			for(PonIfStatus ponif : ponIfs) {
				if(ponif.getNodeId() != -1 
						&&	ponif.getSlotId() != -1
						&&	ponif.getIndex() != -1){
					List<ONUStatus> onus = pollOnu(target, ponif.getSlotId(), ponif.getIndex());
					for(ONUStatus onu : onus) {
						//	save
						saveONU(onu, ponif.getNodeId());
					}
					// Replaces the interface's children with the ONUs just polled, including any
					// that saveONU could not store.
					ponif.setChildren(onus.toArray(new ONUStatus[onus.size()]));
				}
			}
		}
        dev.setDeviceStatus(chassis);
		return true;
	}
	
	protected ChassisStatus pollChassis() {
		return pollChassis (newSnmpTarget());
	}
	
	/**
	 * POLL A ROOT NODE AS A DEVICE FOR SNMP HOST
	 */
	public ChassisStatus pollChassis(SnmpTarget target) throws PollException{ 
		 // The device id is passed as both constructor arguments for the root node.
		 ChassisStatus ret = new ChassisStatus(getDevID(), getDevID());
		 String []oids = new String[CHASSIS_POLL.length];
		 for(int i=0; i<CHASSIS_POLL.length; i++) {
			// ".0" selects the scalar instance of each system MIB object.
			oids[i] = MibsLoader.getMibOid(CHASSIS_POLL[i], "IPPRODUCT-SYSTEM-MIB")+ ".0";
		 }
		 target.setSnmpVersion(1);
		 target.setObjectIDList(oids);
		 SnmpVar[] vs = target.snmpGetVariables();
		 // Values are mapped to CHASSIS_POLL by position, so the reply order must match the
		 // request order. On any error other than 22 or 38 the chassis is returned with no polled
		 // properties.
		 if(null != vs && target.getErrorCode() == 0) {
			 int i = 0;
			 for(SnmpVar v : vs) {
				 ret.setProperty(CHASSIS_POLL[i++], v.toValue());
			 }
		 }else if(target.getErrorCode() == 22 || target.getErrorCode() == 38) {
			 throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
		 }
		 return ret;
	}
	
	/**
	 * A single query fetches both the parent row (FID = parent) and any existing row at this
	 * card's full path (device path + card path), ordered by FPath. The first row must be the
	 * parent; a second row, if present, is the existing node to reuse. Single quotes are doubled
	 * for the SQL literal.
	 */
	public void saveDevice(EPONDeviceStatus card, int parent) {
		TopInfoManager mgr = new TopInfoManager();
		String rootPath = getDeviceInfo().getPath();
		int rootLevel = getDeviceInfo().getLevel();
		Connection conn = DBCreator.getConnection();
		try {
			conn.setAutoCommit(false);
			mgr.setConnection(conn);
			List<TopNodeInfo> infos = mgr.listTop("FID = "+parent+" OR FPath='"+(rootPath+card.getPath()).replace("'", "''")+"'", "FPath", "");
			// No parent row: return without commit; the finally block still closes the connection.
			if(infos.size()==0) {
				return;
			}
			TopNodeInfo pnd = infos.remove(0);
			if(pnd.getId() != parent ) {
				return;
			}
			// No existing node: insert one at level device level + card level. The id read back
			// from info after insertTop is then handed to the card for its children.
			if(infos.size() == 0) {
				TopNodeInfo info = new TopNodeInfo();
				info.setName(card.getDefaultName());
				info.setType(card.getDeviceTypeId());
				info.setEnabled(true);
				info.setParent(parent);
				info.setPath(rootPath+card.getPath());
				info.setLevel(rootLevel+card.getLevel());
				info.setIndex(card.getIndex());
				mgr.insertTop(info);
				card.setNodeId(info.getId());
				card.setNodeInfo(info);
				
			}else {
				TopNodeInfo info = infos.get(0);
				card.setNodeId(info.getId());
				card.setNodeInfo(info);
				// An existing node keeps its name; only a changed device type is written back.
				if(info.getType() != card.getDeviceTypeId()) {
					info.setType(card.getDeviceTypeId());
					mgr.updateTop(info);
				}
			}	
			conn.commit();
		} catch (SQLException e) {
		}finally {
			DBCloser.closeConnection(conn);
		}
	}
	
	/**
	 * Adds a node to the tree-top map and links it from this device, using the caller's connection
	 * and transaction. A non-zero type selects the map of this device, type 0 selects the map of
	 * this device's parent.
	 */
	private void saveInMap(TopNodeInfo info,Connection conn)
	{
		String where = new String();
		TopMapInfo pMap = null;
		if(info.getType() != 0){
			// parent is card
			where = "FTreeTop = 1 AND FNodeId="+this.getDeviceInfo().getId();
		}else{
			// parent is chassis
			where = "FTreeTop = 1 AND FNodeId="+this.getDeviceInfo().getParent();
		}
		//////////////////////////////////////////////////////////////////////////////////////////
		// Find Tree Top(suppose the parent is chassis) Map to save chassis
		TopMapManager topMapManager = new TopMapManager();
		topMapManager.setConnection(conn);
		List<ExTopMapInfo> list = topMapManager.listTopMap(where, "", "");
		// The first matching map is used, so at least one tree-top map row must exist for the
		// chosen node.
		pMap = list.get(0);
		//////////////////////////////////////////////////////////////////////////////////////////
		// Insert Current Node To Database
		TopMapDetailManager topMapDetailManager = new TopMapDetailManager();
		ExTopMapNodeInfo mapNodeInfo = new ExTopMapNodeInfo();
		mapNodeInfo.setName(info.getName());
		mapNodeInfo.setNodeId(info.getId());
		mapNodeInfo.setTopId(pMap.getId());
		mapNodeInfo.setType(info.getType());
		// New map entries are always placed at (100, 100).
		mapNodeInfo.setX(100);
		mapNodeInfo.setY(100);
		
		topMapDetailManager.setConnection(conn);
		topMapDetailManager.insertTopMapDetail(mapNodeInfo);

		//////////////////////////////////////////////////////////////////////////////////////////
		// Insert Link Info Into Database, Link Info Is Save From Root To Other Direction
		TopLinkInfo linkInfo = new TopLinkInfo();
		linkInfo.setTopID(pMap.getId());
		linkInfo.setTopNode(this.getDevID());
		linkInfo.setLinkNode(info.getId());
		TopLinkManager topLinkManager = new TopLinkManager();
		topLinkManager.setConnection(conn);
		topLinkManager.insertTopLink(linkInfo);
		
	}
	
	/**
	 * Follows the same find-or-insert lookup as saveDevice, but also stores the ONU's MAC, and a
	 * newly inserted ONU also gets a map entry and link. Parent -1 (an interface that was never
	 * saved) is ignored.
	 */
	public void saveONU(ONUStatus onu, int parent) {
		if(parent == -1){
			return;
		}
		TopInfoManager mgr = new TopInfoManager();
		String rootPath = getDeviceInfo().getPath();
		int rootLevel = getDeviceInfo().getLevel();
		Connection conn = DBCreator.getConnection();
		try {
			conn.setAutoCommit(false);
			mgr.setConnection(conn);
			List<TopNodeInfo> infos = mgr.listTop("FID = "+parent+" OR FPath='"+(rootPath+onu.getPath()).replace("'", "''")+"'", "FPath", "");
			if(infos.size()==0) {
				return;
			}
			TopNodeInfo pnd = infos.remove(0);
			if(pnd.getId() != parent ) {
				return;
			}
			if(infos.size() == 0) {
				TopNodeInfo info = new TopNodeInfo();
				info.setName(onu.getDefaultName());
				info.setType(onu.getDeviceTypeId());
				info.setMac(onu.getDeviceMac());
				info.setEnabled(true);
				info.setParent(parent);
				info.setPath(rootPath+onu.getPath());
				info.setLevel(rootLevel+onu.getLevel());
				info.setIndex(onu.getIndex());
				mgr.setConnection(conn);
				mgr.insertTop(info);
				
				//////////////////////////////////////////////////////////////////////////////
				// Save into map
				saveInMap(info,conn);
				
				onu.setNodeId(info.getId());
				onu.setNodeInfo(info);
				// One commit covers the node row and its map and link rows together.
				conn.commit();
				conn.setAutoCommit(true);
			}else {				
				TopNodeInfo info = infos.get(0);
				onu.setNodeId(info.getId());
				conn.setAutoCommit(false);
				// The MAC is written only when the type changed; otherwise the stored node is left
				// as is.
				if(info.getType() != onu.getDeviceTypeId()) {
					info.setType(onu.getDeviceTypeId());
					info.setMac(onu.getDeviceMac());
					mgr.updateTop(info);
				}
				
				onu.setNodeInfo(info);
				conn.commit();
			}	
		} catch (SQLException e) {
		}finally {
			DBCloser.closeConnection(conn);
		}
	}
	
	/**
	 * POLL PON CARDS IN SLOT
	 */
	public List<PonCardStatus> pollPonCard(SnmpTarget target) throws PollException{
		 // Walks the card table column by column and builds one PonCardStatus per returned row.
		 // The card's index is parsed from the first column's returned OID, and its first index
		 // component becomes swPortId. Only online cards are returned, so offline cards never get
		 // a node. Only error 22 throws; other errors give an empty list.
		 List<PonCardStatus> ret = new ArrayList<PonCardStatus>();
		 String[] oids = new String[PON_POLL.length];
		 for(int i=0; i<PON_POLL.length; i++) {
			 oids[i] = MibsLoader.getMibOid(PON_POLL[i], "IPPRODUCT-SYSTEM-MIB");
		 }
		 target.setObjectIDList(oids);         
		 SnmpVarBind[][] vs = target.snmpGetAllVariableBindings();
		 if(null != vs && target.getErrorCode() == 0) {
			 for(int i=0; i<vs.length; i++) {
				SnmpVarBind[] vr = vs[i]; 
				PonCardStatus pon = new PonCardStatus(-1,getDevID());
				String retoid = vr[0].getObjectID().toString();
				Object[] idxs = MibsLoader.getIndexs(retoid);
				if(null == idxs || idxs.length == 0)
					continue;
				pon.setProperty("swPortId", idxs[0]);
				int j = 0;
				for(SnmpVarBind vb : vr) {
					pon.setProperty(PON_POLL[j++], vb.getVariable().toValue());
				}
	    		if(pon.isOnline())
	    			ret.add(pon);
			 }  
		 }else if(target.getErrorCode() == 22){
			 throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
		 }
		 return ret;
	}
	
	/**
	 * Reads one card by appending the slot as the instance, using its own new target. Returns null
	 * on any error other than 22.
	 */
	public PonCardStatus pollPonCard(int slot) throws PollException {
		 PonCardStatus ret = null;
		 String[] oids = new String[PON_POLL.length];
		 for(int i=0; i<PON_POLL.length; i++) {
			 oids[i] = MibsLoader.getMibOid(PON_POLL[i], "IPPRODUCT-SYSTEM-MIB") +"."+slot;
		 }
		 SnmpTarget target = newSnmpTarget();
		 target.setObjectIDList(oids);         
		 SnmpVarBind[] vr = target.snmpGetVariableBindings();
		 if(null != vr && target.getErrorCode() == 0) {
			 ret = new PonCardStatus(-1,getDevID());
			 ret.setProperty("swPortId", slot);
			 int j = 0;
			 for(SnmpVarBind vb : vr) {
				 ret.setProperty(PON_POLL[j++], vb.getVariable().toValue());
			 }	 
		 }else if(target.getErrorCode() == 22){
			 throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
		 }
		 return ret;
	}
	
	/**
	 * POLL PON IF IN SLOT
	 */
	public List<PonIfStatus> pollPonInterface(SnmpTarget target, int slot) throws PollException{
		List<PonIfStatus> ret = new ArrayList<PonIfStatus>();
		String []oids = new String[PONIF_POLL.length];
		String postfix = (-1 == slot) ? "" : "."+slot;
		for(int i=0; i<PONIF_POLL.length; i++) {
			oids[i] = MibsLoader.getMibOid(PONIF_POLL[i], "IPPRODUCT-OLT-MIB")+ postfix;
		}
		 target.setObjectIDList(oids);         
		 SnmpVarBind[][] vs = target.snmpGetAllVariableBindings();
		 if(null != vs && target.getErrorCode() == 0) {
			 for(int i=0; i<vs.length; i++) {
				SnmpVarBind[] vr = vs[i];
				PonIfStatus pon = new PonIfStatus(-1,getDevID());
				String retoid = vr[0].getObjectID().toString();
				Object[] idxs = MibsLoader.getIndexs(retoid);
				if(null == idxs || idxs.length < 2)
					continue;
				pon.setProperty("swPortId", idxs[0]);
				pon.setProperty("oltportid", idxs[1]);
				int j = 0;
				for(SnmpVarBind vb : vr) {
					pon.setProperty(PONIF_POLL[j++], vb.getVariable().toValue());
				}
				ret.add(pon);					
			} 
		 }else if(target.getErrorCode() == 22){
			 throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
		 }
		return ret;
	}
	
	/**
	 * POLL ONU UNDER A PON IF
	 */
	public List<ONUStatus> pollOnu(SnmpTarget target, int slot, int ponif) throws PollException{
		List<ONUStatus> ret = new ArrayList<ONUStatus>();
		pollOnu(target, slot, ponif, ret);
		if(!ret.isEmpty() && ret.get(ret.size() - 1) == null){
			ret.remove(ret.size() - 1);
		}
		return ret;
	}
	
	/**
	 * GETBULK variant starting after ONU index 0 under slot.ponif. The response is transposed so
	 * each row of values holds one ONU's varbinds, one per ONU_POLL column. The first row whose
	 * OID leaves the slot.ponif prefix appends a null end marker and stops.
	 */
	protected void pollOnu_old(SnmpTarget target, int slot, int ponif, List<ONUStatus> onus){
		List<ONUStatus> ret = onus;
		String []oids = new String[ONU_POLL.length];
		for(int i=0; i<ONU_POLL.length; i++) {
			oids[i] = MibsLoader.getMibOid(ONU_POLL[i], "IPPRODUCT-ONU-MIB")+"."+slot+"."+ponif + ".0";
		}
		target.setSnmpVersion(1);
		target.setObjectIDList(oids);
		SnmpVarBind[][] src = target.snmpGetBulkVariableBindings();
		String flag =MibsLoader.getMibOid(ONU_POLL[0], "IPPRODUCT-ONU-MIB")+"."+slot+"."+ponif;
		if(null != src && target.getErrorCode() == 0) {
			SnmpVarBind values[][] = new SnmpVarBind[src[0].length][src.length];
			values = Matrix.transpose(src, values);
			for(int i=0; i<values.length; i++) {
				SnmpVarBind[] row = values[i];
				if(null != row) {
					String oid = row[0].getObjectID().toString();
					if(!oid.startsWith(flag)){
						//add a flag to say bulk is over
						ret.add(null); 
						return;
					}
					Object[] idxs = MibsLoader.getIndexs(oid);
					if(null == idxs || idxs.length < 3)
						continue;
					ONUStatus onu = new ONUStatus(-1, getDevID());
					int j = 0;
					onu.setProperty("swPortId", idxs[0]);
					onu.setProperty("oltportid", idxs[1]);
					onu.setProperty("onuId", idxs[2]);
					for(SnmpVarBind vb : row) {
					    MibNode nd=MibsLoader.getMibNode(vb.getObjectID().toString());
				            // MacAddress columns are kept as raw bytes; every other column goes
				            // through toValue.
				            if(nd.getSyntax().getName().equals("MacAddress")){
				                 onu.setProperty(ONU_POLL[j++], vb.getVariable().toBytes());
					    }
					    else
				                onu.setProperty(ONU_POLL[j++], vb.getVariable().toValue());
					}
					if(onu.getPonSlotId() != -1
							&& onu.getPonIfId() != -1
							&& onu.getIndex() != -1	
					){
						ret.add(onu);
						if(onu.getDeviceType() == "ONU-UNKOWN"){
                            logger.warn("found not support onu, type 0");
                        	continue;
                        }
					}
				}
			}
			
		}else {
			if(target.getErrorCode() == 22){
				throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
			}
			logger.error("Poll "+getDeviceInfo().getIp()+" Error "+target.getErrorString());
		}
		
	}

	/**
	 * GETNEXT walk that fetches one ONU per request. Each request asks for the instance after
	 * slot.ponif.onuIndex, starting at 0, and onuIndex is then set to the returned ONU id.
	 * Example: slot 2, ponif 1 requests ...2.1.0; a reply at ...2.1.5 sets onuIndex to 5, so the
	 * next request starts after ...2.1.5. Only the first varbind's OID is checked against the
	 * prefix.
	 */
	protected void pollOnu(SnmpTarget target, int slot, int ponif, List<ONUStatus> onus) {
		List<ONUStatus> ret = onus;
		String []oids = new String[ONU_POLL.length];
		target.setSnmpVersion(1);
		String flag =MibsLoader.getMibOid(ONU_POLL[0], "IPPRODUCT-ONU-MIB")+"."+slot+"."+ponif;
		int onuIndex = 0;
		if(target.getErrorCode() == 0){
			while(true){
				for(int i=0; i<ONU_POLL.length; i++) {
					oids[i] = MibsLoader.getMibOid(ONU_POLL[i], "IPPRODUCT-ONU-MIB")+"."+slot+"."+ponif+ "."+onuIndex;
				}
				target.setObjectIDList(oids);
				SnmpVarBind[] src = target.snmpGetNextVariableBindings();
				// A null reply leaves the loop and falls through to the error handling at the end.
				if(null == src)
					break;
					
					String oid = src[0].getObjectID().toString();
					if(!oid.startsWith(flag)){
						//add a flag to say the walk is over
						ret.add(null);
						return;
					}
					Object[] idxs = MibsLoader.getIndexs(oid);
					if(null == idxs || idxs.length < 3)
						continue;
					ONUStatus onu = new ONUStatus(-1, getDevID());
					int j = 0;
					onu.setProperty("swPortId", idxs[0]);
					onu.setProperty("oltportid", idxs[1]);
					onu.setProperty("onuId", idxs[2]);
					// The third index component must be an Integer; it moves the walk past this
					// ONU.
					onuIndex = (Integer) idxs[2];
					for(SnmpVarBind vb : src) {
					    MibNode nd=MibsLoader.getMibNode(vb.getObjectID().toString());
				            if(nd.getSyntax().getName().equals("MacAddress")){
				                 onu.setProperty(ONU_POLL[j++], vb.getVariable().toBytes());
					    }
					    else
				                onu.setProperty(ONU_POLL[j++], vb.getVariable().toValue());
					}
					// An ONU is kept only when its slot, interface and index are all set.
					if(onu.getPonSlotId() != -1
							&& onu.getPonIfId() != -1
							&& onu.getIndex() != -1	
					){
						ret.add(onu);
						if(onu.getDeviceType() == "ONU-UNKOWN"){
                            logger.warn("found not support onu, type 0");
                        	continue;
                        }
					}
			}
			
		}
		// Reached only when a reply was null or the target already held an error; code 22 throws,
		// any other case is logged.
		if(target.getErrorCode() == 22){
			throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
		}
		logger.error("Poll "+getDeviceInfo().getIp()+" Error "+target.getErrorString());
		
	}


	@Override
	public String getWorkName() {
		return "Poll "+getDeviceName();
	}   
	
}
