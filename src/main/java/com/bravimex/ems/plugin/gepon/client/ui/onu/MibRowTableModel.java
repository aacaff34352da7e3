/*
 * Table model that fetches a single table row with one SNMP GET. queryRow adds the given index
 * values to each non-index column OID and sends one request. It then rebuilds the row in node
 * order: index columns are filled from the index values parsed out of the returned OID, and
 * non-index columns from the response bindings in request order. It returns a bracketed list of
 * column names, and on an SNMP error it clears the model and throws.
 */
package com.bravimex.ems.plugin.gepon.client.ui.onu;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.utils.component.MibTableModel;
import com.bravimex.ems.utils.component.SnmpRWException;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MibRowTableModel  extends MibTableModel  {
	private static final long serialVersionUID = 1L;
	
	public MibRowTableModel(String model,String[] cols,MibsLoader mibLoader){
		super(model,cols, mibLoader);
	}
	
	public String queryRow(SnmpTarget target,Object... indexs)throws SnmpRWException{
		MibTableModel.CommonMibTableModel md =this.commModel;
		// Index values (2, 7) become ".2.7"; with null indexes the column OIDs are requested
		// unchanged.
		String postfix ="";
		if(null !=indexs){
			for(Object obj:indexs){
				postfix +="."+obj;
			}
		}
		//前端显示的snmp OID
		List<MibNode> mibs =md.getNodes();
		List<String> oidlist =new ArrayList<String>();
		int i=0;
		StringBuffer log =new StringBuffer("[");
		MibNode nonidx =mibs.get(mibs.size()-1);
		//拼snmp 请求OID
		for(MibNode mib:mibs){
			if(mib.isIndex()){
				continue;
			}
			oidlist.add(mib.getNumberedOIDString()+postfix);
			log.append(md.getColumnName(i)).append(";");
			i++;
		}
		log.append("]");
		//真正需要的索引
		Vector<?> idxnd =nonidx.getIndexes(MibsLoader.getMibs());
		String[] oids =oidlist.toArray(new String[oidlist.size()]);
		target.setObjectIDList(oids);
		SnmpVarBind[] var =target.snmpGetVariableBindings();
		if(target.getErrorCode() == 0){//Success
			if(var !=null){
				// Sized for every node, index columns included, and holds only row 0.
				SnmpVarBind[][] records =new SnmpVarBind[1][mibs.size()];
				int r=0;
				for(SnmpVarBind rec:var){
					String oid =rec.getObjectID().toString();
					Object[] idxsec =MibsLoader.getIndexs(oid);
					String idxoid =oid.substring(oids[0].length(),oid.length());
					//索引诞生了
					int c=0,vc=0;
					for(MibNode mib:mibs){
						if(mib.isIndex()){
							int idxidx =idxnd.indexOf(mib);
							if(idxidx !=-1 && idxidx<idxsec.length){
								SnmpVar v =null;
								try {
									// A value that cannot be converted to the column's syntax
									// leaves v null, so that cell still gets a binding, but with
									// no value.
									v =SnmpVar.createVariable(String.valueOf(idxsec[idxidx]), mib.getSyntax().getType());
								} catch (SnmpException e) {
								}
								records[0][c++] =
										new SnmpVarBind(new SnmpOID(mib.getNumberedOIDString()+postfix+idxoid),v);
							}
						}else{
							records[0][c++] =var[vc++];
						}
					}
					r++;
				}
				this.setValues(records);
			}else{
				//Null
				this.setValues((SnmpVarBind[][])null);
			}
			return log.toString();
		}else{
			this.setValues((SnmpVarBind[][])null);
			// The model is cleared before the throw, so the table shows no stale row after a
			// failed query.
			throw new SnmpRWException(log +target.getErrorString());
		}
	}
}
