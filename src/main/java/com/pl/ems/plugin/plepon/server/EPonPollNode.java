/*
 * Polls an EPON device over SNMP and mirrors what it finds into the topology database. pollSpecify
 * drives one pass: it reads the chassis scalars, walks the PON card table, then the PON interface
 * table, and for each usable interface reads its ONUs in GETBULK batches. This builds a chassis →
 * card → interface → ONU tree of status beans that is stored on the DevicePollInfo. Cards,
 * interfaces and ONUs are matched to, or inserted as, topology rows under their parent's node id
 * through saveDevice or saveONU. Parents must therefore be saved before their children can be
 * placed. SNMP error code 22 surfaces from every polling method as a PollException carrying a
 * timeout message.
 */
package com.pl.ems.plugin.plepon.server;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.pl.ems.dbclient.beans.TopLinkInfo;
import com.pl.ems.dbclient.beans.TopMapInfo;
import com.pl.ems.dbclient.beans.TopNodeInfo;
import com.pl.ems.dbclient.db.DBCloser;
import com.pl.ems.dbclient.db.DBCreator;
import com.pl.ems.dbclient.exbeans.ExTopMapInfo;
import com.pl.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.pl.ems.dbclient.topdb.TopInfoManager;
import com.pl.ems.dbclient.topdb.TopLinkManager;
import com.pl.ems.dbclient.topdb.TopMapDetailManager;
import com.pl.ems.dbclient.topdb.TopMapManager;
import com.pl.ems.plugin.plepon.bean.ChassisStatus;
import com.pl.ems.plugin.plepon.bean.EPONDeviceStatus;
import com.pl.ems.plugin.plepon.bean.ONUStatus;
import com.pl.ems.plugin.plepon.bean.PonCardStatus;
import com.pl.ems.plugin.plepon.bean.PonIfStatus;
import com.pl.ems.plugin.plepon.supports.EPON;
import com.pl.ems.plugin.plepon.utils.EPonMibConstants;
import com.pl.ems.protocol.bean.DevicePollInfo;
import com.pl.ems.server.plugin.AbstractPollNode;
import com.pl.ems.server.plugin.PollException;
import com.pl.ems.utils.arithmetic.Matrix;
import com.pl.ems.utils.mibs.MibsLoader;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EPonPollNode extends AbstractPollNode implements EPON,EPonMibConstants {
 private static final Log logger = LogFactory.getLog(EPonPollNode.class);
 public EPonPollNode(TopNodeInfo info)
 {
  super(info);
 }
 
 /**
  * Returns a fresh poll record keyed only by this node's device id.
  */
 protected DevicePollInfo makeDevice()
 {
  return new DevicePollInfo(this.getDevID());
 }
 /*
  * (non-Javadoc)
  * @see com.pl.ems.server.plugin.AbstractPollNode#pollSpecify(com.pl.ems.protocol.bean.DevicePollInfo)
  */
 protected boolean pollSpecify(DevicePollInfo dev) throws PollException
 {
  // One SNMP target is shared by all the walks below. pollChassis sets it to version 1, and
  // pollPonCard and pollPonInterface keep that setting because they never set a version
  // themselves.
  SnmpTarget target = newSnmpTarget();
  ChassisStatus chassis = pollChassis(target);
  chassis.setNodeInfo(getDeviceInfo());
  List<PonCardStatus> ponCards = pollPonCard(target);
  for(PonCardStatus pon : ponCards)
  {
   // A card reporting index -1 is neither saved nor attached to the chassis.
   if(pon.getIndex() == -1) continue;
   // saveDevice stores the card's topology node id on the bean, and that id becomes the parent id
   // for the card's interfaces below.
   saveDevice(pon, getDevID());
   chassis.addChild(pon);
  }
  if(ponCards.size()>0) //some pon card is present
  {
   // Slot -1 adds no instance suffix, so the interface table of every slot is walked in one pass.
   List<PonIfStatus> ponIfs = pollPonInterface(target,-1);
   for(PonIfStatus ponif : ponIfs)
   {int ponid = 0;
    for(PonCardStatus pon : ponCards)
    {
     // An interface belongs to the card whose index equals the interface's slot index. For
     // example, an interface with slot index 3 is attached under the card with index 3, and that
     // card's node id becomes the parent passed to saveDevice.
     if(pon.getSlotId() != -1 && ponif.getSlotId() != -1 &&ponif.getIndex() != -1&&
       pon.getIndex() == ponif.getSlotIndex())
     {
      ponid  =pon.getNodeId();
      pon.addChild(ponif);
      break;
     }
    }
    if(ponid != 0)
    {
     saveDevice(ponif, ponid);
    }
   }
   // This runs only after every interface has been through saveDevice. Interfaces whose node id is
   // still -1 get no ONU poll and keep their children unchanged.
   for(PonIfStatus ponif : ponIfs)
   {
    if(ponif.getNodeId() != -1 && ponif.getSlotId() != -1 &&ponif.getIndex() != -1)
    {
     List<ONUStatus> onus = this.pollOnu(target, ponif.getSlotId(),ponif.getIndex());
     for(ONUStatus onu : onus)
     {
      saveONU(onu,ponif.getNodeId());
     }
     // The polled ONUs replace the interface's children as a whole.
     ponif.setChildren(onus.toArray(new ONUStatus[onus.size()]));
    }
   }
  }
  // The chassis is stored even when no card was found, in which case it has no children.
  dev.setDeviceStatus(chassis);
  return true;
 }
 
 /*
  * (non-Javadoc)
  * @see com.pl.ems.server.plugin.AbstractPollNode#pollChassis()
  */
 protected ChassisStatus pollChassis()
 {
  return pollChassis(newSnmpTarget());
 }

 /**
  * Reads all CHASSIS_POLL scalars, each with the ".0" instance suffix, in a single SNMP v1 GET.
  * Returned values are copied onto the chassis bean by position under the same names. Error code
  * 22 or 38 throws a timeout PollException; any other error, or a null result, returns the bean
  * without polled properties.
  */
 public ChassisStatus pollChassis(SnmpTarget target) throws PollException
 {
  ChassisStatus ret = new ChassisStatus(getDevID(),getDevID());
  String[]  oids = new String[CHASSIS_POLL.length];
  for(int i=0;i<CHASSIS_POLL.length;i++)
  {
   oids[i] = MibsLoader.getMibOid(CHASSIS_POLL[i], "IPPRODUCT-SYSTEM-MIB") + ".0";
  }
  target.setSnmpVersion(1);
  target.setObjectIDList(oids);
  SnmpVar[] vs = target.snmpGetVariables();
  if(null!=vs && target.getErrorCode() == 0)
  {
   int i = 0;
   for(SnmpVar v:vs)
   {
    // Relies on the returned values arriving in the same order as CHASSIS_POLL.
    ret.setProperty(CHASSIS_POLL[i++], v.toValue());
   }
  }
  else
  {
   if(target.getErrorCode() == 22 ||
     target.getErrorCode() == 38)
   {
    throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
   }
  }
  return ret;
 }
 
 
 /**
  * Finds or creates the topology row for a card or interface under the given parent node id, then
  * stores the node id and row info back on the bean. The query fetches both the parent row (by id)
  * and any row already at the device path plus the bean's path, ordered by FPath. The parent is
  * expected to come first. If nothing matches, or the first row is not the parent, nothing is
  * written and the bean's node id is left untouched. An existing row is updated only when its type
  * differs.
  */
 public void saveDevice(EPONDeviceStatus card,int parent)
  {
   TopInfoManager mgr = new TopInfoManager();
   String rootPath = this.getDeviceInfo().getPath();
   int rootLevel = this.getDeviceInfo().getLevel();
   Connection conn = DBCreator.getConnection();
   try
   {
    // Auto-commit is turned off so the insert or update is committed as one unit below.
    conn.setAutoCommit(false);
    mgr.setConnection(conn);
    List<TopNodeInfo> infos = mgr.listTop("FID = "+parent+" OR FPath='"+rootPath+card.getPath()+"'",
      "FPath", "");
    if(infos.size() == 0)
     return;
    TopNodeInfo pnd = infos.remove(0);
    if(pnd.getId() != parent) return;
    if(infos.size() == 0)
    {
     TopNodeInfo info = new TopNodeInfo();
     info.setName(card.getDefaultName());
     info.setType(card.getDeviceTypeId());
     info.setEnabled(true);
     info.setParent(parent);
     info.setPath(rootPath+card.getPath());
     // The stored level is the device level plus the bean's level; for example, a device at level
     // 2 and a bean level of 1 store 3.
     info.setLevel(rootLevel + card.getLevel());
     info.setIndex(card.getIndex());
     mgr.insertTop(info);
     // Uses the id that insertTop leaves on the info after the insert.
     card.setNodeId(info.getId());
     card.setNodeInfo(info);
    }
    else
    {
     TopNodeInfo info = infos.get(0);
     card.setNodeId(info.getId());
     card.setNodeInfo(info);
     if(info.getType() != card.getDeviceTypeId()) //type changed!!!
     {
      info.setType(card.getDeviceTypeId());
      mgr.updateTop(info);
     }
    }
    conn.commit();
   }catch(SQLException e){}
   finally
   {
    DBCloser.closeConnection(conn);
   }
  }
 
 /**
  * Puts a newly inserted node on a tree-top map and links it to this device there. A non-zero type
  * selects the map whose tree-top node is this device; type 0 selects the map of the device's
  * parent. It uses the caller's connection, so the caller's commit covers both the map entry and
  * the link. list.get(0) throws if no such map exists.
  */
 private void saveInMap(TopNodeInfo info,Connection conn){
	 String where =new String();
		if (info.getType()!=0)
		{
			where ="FTreeTop = 1 AND FNodeId="+this.getDeviceInfo().getId();
		}
		else
		{
			where ="FTreeTop = 1 AND FNodeId="+this.getDeviceInfo().getParent();
		}
	 TopMapManager topMapManager =new TopMapManager();
	 topMapManager.setConnection(conn);
	 List<ExTopMapInfo> list =topMapManager.listTopMap(where, "", "");
	 TopMapInfo pMap=(TopMapInfo)list.get(0);
	 TopMapDetailManager topMapDetailManager =new TopMapDetailManager();
	 ExTopMapNodeInfo mapNodeInfo=new ExTopMapNodeInfo();
	 mapNodeInfo.setName(info.getName());
	 mapNodeInfo.setNodeId(info.getId());
	 mapNodeInfo.setTopId(pMap.getId());
	 mapNodeInfo.setType(info.getType());
	 // Every new node is placed at the fixed position (100,100).
	 mapNodeInfo.setX(100);
	 mapNodeInfo.setY(100);
	 topMapDetailManager.setConnection(conn);
	 topMapDetailManager.insertTopMapDetail(mapNodeInfo);
	 
	 // The link runs from this device's id to the new node within the same map.
	 TopLinkInfo linkInfo =new TopLinkInfo();
	 linkInfo.setTopID(pMap.getId());
	 linkInfo.setTopNode(this.getDevID());
	 linkInfo.setLinkNode(info.getId());
	 TopLinkManager topLinkManager =new TopLinkManager();
	 topLinkManager.setConnection(conn);
	 topLinkManager.insertTopLink(linkInfo);
 }
 
 /**
  * Works the same find-or-create way as saveDevice, but for ONUs. It also stores the ONU's MAC
  * address and places a newly inserted ONU on the tree-top map in the same transaction. A parent
  * of -1 returns at once. When an existing row's type differs, both its type and its MAC are
  * updated.
  */
 public void saveONU(ONUStatus onu,int parent)
  {
	 if(parent==-1)return;
   TopInfoManager mgr = new TopInfoManager();
   String rootPath = this.getDeviceInfo().getPath();
   int rootLevel = this.getDeviceInfo().getLevel();
   Connection conn = DBCreator.getConnection();
   try
   {
    conn.setAutoCommit(false);
    mgr.setConnection(conn);
    List<TopNodeInfo> infos = mgr.listTop("FID = "+parent+" OR FPath='"+rootPath+onu.getPath()+"'",
      "FPath", "");
    if(infos.size() == 0)
     return;
    TopNodeInfo pnd = infos.remove(0);
    if(pnd.getId() != parent) return;
    if(infos.size() == 0)
    {
     TopNodeInfo info = new TopNodeInfo();
     info.setName(onu.getDefaultName());
     info.setType(onu.getDeviceTypeId());
     info.setMac(onu.getDeviceMac());
     info.setEnabled(true);
     info.setParent(parent);
     info.setPath(rootPath+onu.getPath());
     info.setLevel(rootLevel + onu.getLevel());
     info.setIndex(onu.getIndex());
     mgr.setConnection(conn);
     mgr.insertTop(info);
     // also place the new node on the tree-top map
     saveInMap(info,conn);
     
     onu.setNodeId(info.getId());
     onu.setNodeInfo(info);
     conn.commit();
     // Auto-commit is restored after the commit; the connection is closed in finally either way.
     conn.setAutoCommit(true);
    }
    else
    {
     TopNodeInfo info = infos.get(0);
     onu.setNodeId(info.getId());
     conn.setAutoCommit(false);
     if(info.getType() != onu.getDeviceTypeId()) //type changed!!!
     {
      info.setType(onu.getDeviceTypeId());
      info.setMac(onu.getDeviceMac());
      mgr.updateTop(info);
     }
     onu.setNodeInfo(info);
     conn.commit();
    }
   }
   catch(SQLException e){
   }
   finally
   {
    DBCloser.closeConnection(conn);
   }
  }
 
 
 /**
  * Walks the PON card table with snmpGetAllVariableBindings, producing one binding array per card
  * row. The first index of each row's OID becomes swPortId, and the values fill the PON_POLL
  * properties by position. Only cards that report online are returned. Errors other than 22 return
  * an empty list.
  */
 public List<PonCardStatus> pollPonCard(SnmpTarget target) throws PollException
 {
  List<PonCardStatus> ret = new ArrayList<PonCardStatus>();
  String[]  oids = new String[PON_POLL.length];
  for(int i=0;i<PON_POLL.length;i++)
  {
   oids[i] = MibsLoader.getMibOid(PON_POLL[i], "IPPRODUCT-SYSTEM-MIB");
  }
  target.setObjectIDList(oids);
  SnmpVarBind[][] vs = target.snmpGetAllVariableBindings();
  if(null!=vs && target.getErrorCode() == 0)
  { PonCardStatus pon = null;
   for(int i=0;i<vs.length;i++)
   {
    SnmpVarBind[] vr = vs[i];
    pon = new PonCardStatus(-1,getDevID());
    String retoid = vr[0].getObjectID().toString();
    Object[] idxs =  MibsLoader.getIndexs(retoid);
      // A row whose OID carries no index cannot be addressed and is skipped.
      if(null ==idxs || idxs.length == 0) continue;
      pon.setProperty("swPortId", idxs[0]);
      int j = 0;
      for(SnmpVarBind vb : vr)
      {
       pon.setProperty(PON_POLL[j++],vb.getVariable().toValue());
      }
      if(pon.isOnline())
       ret.add(pon);
   }
  }else if(target.getErrorCode() == 22 )
  {
   throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
  }
  
  return ret;
 }
 
 /**
  * Reads a single card by appending the slot to every PON_POLL column, using a fresh target. It
  * returns null on any error except 22, which throws. Unlike the table walk, it does not check
  * whether the card is online.
  */
 public PonCardStatus pollPonCard(int slot) throws PollException
 {
  PonCardStatus ret = null;
  String[]  oids = new String[PON_POLL.length];
  for(int i=0;i<PON_POLL.length;i++)
  {
   oids[i] = MibsLoader.getMibOid(PON_POLL[i], "IPPRODUCT-SYSTEM-MIB")+"."+slot;
  }
  SnmpTarget target = this.newSnmpTarget();
  target.setObjectIDList(oids);
  SnmpVarBind[] vr= target.snmpGetVariableBindings();
  if(null!=vr && target.getErrorCode() == 0)
  {
   ret = new PonCardStatus(-1,getDevID());
   ret.setProperty("swPortId", slot);
   int j = 0;
   for(SnmpVarBind vb : vr)
   {
    ret.setProperty(PON_POLL[j++], vb.getVariable().toValue());
   }
  }
  else
  {
   if( target.getErrorCode() == 22)
   {
    throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
   }
  }
  return ret;
 }
 
 /**
  * Walks the PON interface table, either entirely (slot -1) or only under the given slot. The
  * first two index parts of each row's OID become swPortId and oltportid; rows with fewer than two
  * parts are dropped. Errors other than 22 return an empty list.
  */
 public List<PonIfStatus> pollPonInterface(SnmpTarget target,int slot) throws PollException
 {
  List<PonIfStatus> ret = new ArrayList<PonIfStatus>();
  String[]  oids = new String[PONIF_POLL.length];
  String postfix=(-1==slot?"":"."+slot);
  for(int i=0;i<PONIF_POLL.length;i++)
  {
   oids[i] = MibsLoader.getMibOid(PONIF_POLL[i], "IPPRODUCT-OLT-MIB")+postfix;
  }
  target.setObjectIDList(oids);
  SnmpVarBind[][] vs = target.snmpGetAllVariableBindings();
  if(null!=vs && target.getErrorCode() == 0)
  {
   for(int i=0;i<vs.length;i++)
   { PonIfStatus pon =null;
   SnmpVarBind[] vr = vs[i];
    pon = new PonIfStatus(-1,getDevID());
    String retoid = vr[0].getObjectID().toString();
    Object[] idxs =  MibsLoader.getIndexs(retoid);
    if(null !=idxs && idxs.length>=2) {
     pon.setProperty("swPortId", idxs[0]);
     pon.setProperty("oltportid", idxs[1]);
     int j = 0;
     for(SnmpVarBind vb : vr)
     {
      pon.setProperty(PONIF_POLL[j++],vb.getVariable().toValue());
     }
     ret.add(pon);
    }
   }
  }else if(target.getErrorCode() == 22 )
  {
   throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
  }
  return ret;
 }
 
 
 /**
  * Fetches one ONU row addressed by slot.ponif.onuid with a single GET on a fresh target. It
  * returns null on any error, or when the returned OID has fewer than three index parts.
  */
 public ONUStatus pollOnu(int slot,int ponif,int onuid)
 {
 ONUStatus onu = null;
  String[] oids = new String[ONU_POLL.length];
  for(int i=0;i<ONU_POLL.length;i++)
  {
   oids[i] = MibsLoader.getMibOid(ONU_POLL[i], "IPPRODUCT-ONU-MIB")+"."+slot+"."+ponif+"."+onuid;
  }
  SnmpTarget target = this.newSnmpTarget();
  target.setObjectIDList(oids);
  SnmpVarBind[] vars = target.snmpGetVariableBindings();
  if(null != vars && target.getErrorCode() == 0)
  {
   String oid = vars[0].getObjectID().toString();
   Object[] idxs =  MibsLoader.getIndexs(oid);
   if(null ==idxs || idxs.length<3) return onu;
   onu = new ONUStatus(-1,getDevID());
   onu.setProperty("swPortId", idxs[0]);
   onu.setProperty("oltportid", idxs[1]);
   onu.setProperty("onuId", idxs[2]);
   int j = 0;
   for(SnmpVarBind vb : vars)
   {
    onu.setProperty(ONU_POLL[j++],vb.getVariable().toValue());
   }
  }
  return onu;
 }
 
 /**
  * Reads up to 64 ONUs of one interface in GETBULK batches of at most 8 rows each. Every batch
  * continues after the last ONU index read so far. The helper appends null once the walk leaves
  * this interface; the loop stops on that marker and removes it. After 8 batches, start reaches 64
  * and the list is returned as it stands, with no marker to remove.
  */
 public List<ONUStatus> pollOnu(SnmpTarget target, int slot,
   int ponif) throws PollException
   {
 final int MAXROW = 8;
 
  List<ONUStatus> ret = new ArrayList<ONUStatus>();
  int accOnu = 64;
  int start = 0;
  int onuid = -1;
  if(accOnu > MAXROW)
  {
   // poll in bulks until a null end marker is appended
   do
  {
   if (start >= accOnu)
   return ret;
   // rpt is 8 unless fewer than 8 of the 64 rows remain to be requested.
   int rpt = ((start+MAXROW)>accOnu)?(accOnu-start):MAXROW;
   // The helper returns Integer.MAX_VALUE together with the null marker, and the loop condition
   // ends the walk before that value is used.
   onuid = pollOnu(target, slot, ponif, onuid, rpt, ret);
   start += rpt;
  }while((ret.size())<=0 || ret.get(ret.size()-1)!=null);
  ret.remove(ret.size()-1);
  }else
  {
   onuid = pollOnu(target, slot, ponif, onuid, accOnu, ret);
   if(ret.get(ret.size()-1)==null)
   ret.remove(ret.size()-1);
  }
  return ret;
 }
 
 /**
  * Fetches count rows with GETBULK starting after slot.ponif.startonu (from the start of the
  * interface when startonu is below 1), adds them to onus and returns the last valid ONU index read.
  */
 protected int pollOnu(SnmpTarget target, int slot, int ponif,int startonu,
   int count,List<ONUStatus> onus)
 {
  // A startonu below 1 asks for the first rows of the interface; otherwise GETBULK returns the
  // rows after that ONU index.
  String postfix = (1>startonu?"":"."+startonu);
  int lastonuid = startonu;
  List<ONUStatus> ret = onus;
  String[] oids = new String[ONU_POLL.length];
  for (int i = 0; i < ONU_POLL.length; i++) {
   oids[i] = MibsLoader.getMibOid(ONU_POLL[i],
     "IPPRODUCT-ONU-MIB")
     + "." + slot + "." + ponif+postfix;
  }
  target.setSnmpVersion(1);
  target.setObjectIDList(oids);
  // Each requested column returns up to count rows.
  target.setMaxRepetitions(count);
  SnmpVarBind[][] src = target.snmpGetBulkVariableBindings();
  // This is the first column's prefix for this slot and interface; a row outside it means the walk
  // has run past this interface.
  String flag =  MibsLoader.getMibOid(ONU_POLL[0], "IPPRODUCT-ONU-MIB")+
  "."+slot+"."+ponif;
  if (null != src && target.getErrorCode() == 0) {
   // values is sized [src[0].length][src.length], and each of its rows is read as one ONU with one
   // binding per ONU_POLL column. So src holds one array per column, and for example 4 columns × 8
   // repetitions become 8 rows of 4.
   SnmpVarBind[][] values = new SnmpVarBind[src[0].length][src.length];
   values = (SnmpVarBind[][])Matrix.transpose(src,values);
   for(int i=0;i<values.length;i++)
   {
    SnmpVarBind[] row = values[i];
    if(null != row)
    {
     String oid = row[0].getObjectID().toString();
     if(!oid.startsWith(flag))
     {ret.add(null);
     // The null marks the end of this interface for the caller's loop.
     return Integer.MAX_VALUE;}
     Object[] idxs =  MibsLoader.getIndexs(oid);
     // Rows without three index parts are skipped and do not advance lastonuid.
     if(null ==idxs || idxs.length<3) continue;
     ONUStatus onu = new ONUStatus(-1,getDevID());
     int j = 0;
     onu.setProperty("swPortId", idxs[0]);
     onu.setProperty("oltportid", idxs[1]);
     onu.setProperty("onuId", idxs[2]);
     for(SnmpVarBind vb : row)
     {
      MibNode nd = MibsLoader.getMibNode(vb.getObjectID().toString());
      // Columns with MacAddress syntax are stored as raw bytes; all other columns are stored
      // through toValue.
      if(nd.getSyntax().getName().equals("MacAddress")){
       onu.setProperty(ONU_POLL[j++],vb.getVariable().toBytes());
      }else {
       onu.setProperty(ONU_POLL[j++],vb.getVariable().toValue());
      }
     }
            // lastonuid advances for every row with all three indexes set, so the next batch
            // starts after it whether or not the ONU is added.
            if(onu.getPonSlotId()!=-1 && onu.getPonIfId()!=-1 && onu.getIndex()!=-1)
      {
       lastonuid = onu.getIndex();
          if(onu.getDeviceType()!="ONU")
          ret.add(onu);
          else logger.warn("found not support onu, type 0");
      }
    }
   }
  } else if(target.getErrorCode() == 22 )
  {
   throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
  }else
  {
   // Other errors are only logged. lastonuid is then still startonu, so the caller's next batch
   // repeats the same starting point.
   logger.error("Poll "+getDeviceInfo().getIp()+" Error "+target.getErrorString());
  }
  return lastonuid;
 }
 
 /**
  * Batches like pollOnu, but each batch returns its own list. When a batch ends with the null
  * marker, the batch minus the null is appended and returned; otherwise the next batch starts
  * after the index of the batch's last ONU.
  */
 public List<ONUStatus> pollOnu_old(SnmpTarget target, int slot,
   int ponif) throws PollException
   {
 final int MAXROW = 8;
 
  List<ONUStatus> ret = new ArrayList<ONUStatus>();
  int accOnu = 64;
  int start = 0;
  int onuid = -1;
  if(accOnu > MAXROW)
  {
  while(start < accOnu)
  {
   int rpt = ((start+MAXROW)>accOnu?(accOnu-start):MAXROW);
   List<ONUStatus> onus = pollOnu_old(target, slot, ponif, onuid, rpt);
   start += rpt;
   if(onus.size()>0)
   {
    if(onus.get(onus.size()-1)==null)
    {
     onus.remove(onus.size()-1);
     ret.addAll(onus);
     return ret;
    }
    else
    onuid = onus.get(onus.size()-1).getIndex();
   }
   ret.addAll(onus);
  }
  }else
  {
   ret = this.pollOnu_old(target, slot, ponif, onuid, accOnu);
   if(ret.get(ret.size()-1)==null)
   ret.remove(ret.size()-1);
  }
  return ret;
 }
 
 /**
  * Performs the same GETBULK row read as the list-filling helper, but into a new list. It formats
  * onuBaseMac as lowercase hex pairs joined by "-"; for example, bytes 0x0A and 0x1B give "0a-1b".
  */
 protected List<ONUStatus> pollOnu_old(SnmpTarget target, int slot, int ponif,int startonu,
   int count)
 {
  String postfix = (1>startonu?"":"."+startonu);
  List<ONUStatus> ret = new ArrayList<ONUStatus>();
  String[] oids = new String[ONU_POLL.length];
  for (int i = 0; i < ONU_POLL.length; i++) {
   oids[i] = MibsLoader.getMibOid(ONU_POLL[i],"IPPRODUCT-ONU-MIB")+ "." + slot + "." + ponif+postfix;
  }
  target.setSnmpVersion(1);
  target.setObjectIDList(oids);
  target.setMaxRepetitions(count);
  SnmpVarBind[][] src = target.snmpGetBulkVariableBindings();
  String flag =  MibsLoader.getMibOid(ONU_POLL[0], "IPPRODUCT-ONU-MIB")+ "."+slot+"."+ponif;
  if (null != src && target.getErrorCode() == 0) {
   SnmpVarBind[][] values = new SnmpVarBind[src[0].length][src.length];
   values = (SnmpVarBind[][])Matrix.transpose(src,values);
   for(int i=0;i<values.length;i++)
   {
    SnmpVarBind[] row = values[i];
    if(null != row)
    {
     String oid = row[0].getObjectID().toString();
     if(!oid.startsWith(flag)) {
      ret.add(null);
      return ret;
     }
     Object[] idxs =  MibsLoader.getIndexs(oid);
     if(null ==idxs || idxs.length<3) continue;
     ONUStatus onu = new ONUStatus(-1,getDevID());
     int j = 0;
     onu.setProperty("swPortId", idxs[0]);
     onu.setProperty("oltportid", idxs[1]);
     onu.setProperty("onuId", idxs[2]);
     for(SnmpVarBind vb : row)
     {
      if(ONU_POLL[j]=="onuBaseMac")
      {
       String macstr="";
       for(int k=0;k<(vb.getVariable().toBytes()).length;k++)
       {
        // Single hex digits are zero-padded, so byte 0x0A gives "a" and is written as "0a".
        if((Integer.toHexString((vb.getVariable().toBytes()[k])&0xFF).toString()).length()<2)
        {
         macstr+="0";
         macstr+=Integer.toHexString((vb.getVariable().toBytes()[k])&0xFF).toString();
        }else
        {
         macstr+=Integer.toHexString((vb.getVariable().toBytes()[k])&0xFF).toString();
        }
        if(k<(vb.getVariable().toBytes()).length-1)
        macstr+="-";
       }
       onu.setProperty(ONU_POLL[j],macstr);
      }else
      {
       onu.setProperty(ONU_POLL[j],vb.getVariable().toValue());
      }
      j++;
     }
            if(onu.getPonSlotId()!=-1 &&onu.getPonIfId()!=-1&&onu.getIndex()!=-1)
           ret.add(onu);
    }
   }
  } else if(target.getErrorCode() == 22)
  {
   throw new PollException("poll "+ getDeviceInfo().getIp() + " timeout!");
  }
  return ret;
 }
 
 /**
  * Labels this poll job with "Poll " followed by the device name.
  */
 public String getWorkName()
 {
  return "Poll "+ this.getDeviceName();
 }
}
