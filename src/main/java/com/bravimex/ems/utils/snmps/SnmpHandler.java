/*
 * Builds SNMP request OIDs by adding an index suffix to MIB OIDs and runs them on an AdventNet
 * SnmpTarget. query takes its OIDs from SnmpValues, chooses a plain GET or a GET-ALL, and stores
 * the resulting rows back into SnmpValues. query2 does the same for a single OID and always uses
 * GET-ALL. snmpGets returns every kind of result as a two-dimensional array of var binds.
 */
package com.bravimex.ems.utils.snmps;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.utils.component.SnmpRWException;

public class SnmpHandler {

	public static int Default_PageSize = 128;

	public static String query(SnmpTarget target, SnmpValues values, Object... indexs) throws SnmpRWException {
		String postfix = "";
		if (null == indexs) {
			// Only an explicit null gets the ".0" suffix; a call with no indexes passes an empty
			// array, so the OIDs get no suffix at all.
			indexs = new Integer[] { 0 };
		}
		for (Object idx : indexs) {
			postfix += "." + idx;
		}
		int idxcnt = values.getIndexCount();
		// A GET-ALL is used only when the caller supplies fewer indexes than the first
		// MIB defines, e.g. 1 index for a table with 2 index columns.
		boolean getAll = idxcnt > indexs.length;
		String[] oids = values.getQueryOids();
		for (int i = 0; i < oids.length; i++) {
			// The suffix is added in place to the array that getQueryOids returned; that method
			// builds a new array on each call.
			oids[i] = oids[i] + postfix;
		}
		target.setObjectIDList(oids);

		SnmpVarBind[][] bnds = snmpGets(target, false, getAll);
		values.setBinds(bnds);

		if (target.getErrorCode() == 0) {


		}
		return "";
	}

	public static SnmpVarBind[][] query2(SnmpTarget target, String oid, Object... indexs) throws SnmpRWException {
		String postfix = oid;
		System.out.println("postfix=" + postfix);
		SnmpVarBind[][] bnds = null;
		if (null == indexs) {
			indexs = new Integer[] { 0 };
		}
		for (Object idx : indexs) {
			postfix += "." + idx;

		}
		String[] oids = new String[1];
		oids[0] = postfix;
		target.setObjectIDList(oids);
		bnds =snmpGets(target, false, true);

		// A nonzero error code from the target gives null here, not the binds that came back.
		if (target.getErrorCode() == 0) {
			return bnds;
		}

		return null;
	}

    protected static SnmpVarBind[][] snmpGets(SnmpTarget target, boolean getbulk, boolean getAll) {
        if (getbulk) {
            target.setMaxRepetitions(Default_PageSize);
            SnmpVarBind[][] bnd = target.snmpGetBulkVariableBindings();
            if (null == bnd) {
                return null;
            }
            // The bulk result is transposed so that ret[i][j] = bnd[j][i]; for example, a 2 x 3
            // result becomes 3 x 2.
            SnmpVarBind[][] ret = new SnmpVarBind[bnd[0].length][bnd.length];
            for (int i = 0; i < bnd[0].length; i++) {
                for (int j = 0; j < bnd.length; j++) {
                    ret[i][j] = bnd[j][i];
                }
            }
            return ret;
        } else if (getAll) {
            return target.snmpGetAllVariableBindings();
        } else {
			SnmpVarBind[] bnds = target.snmpGetVariableBindings();
			if (null == bnds) {
				return null;
			}
			// A single GET is wrapped as one row, so callers get the same shape from all three
			// request types.
			SnmpVarBind[][] ret = new SnmpVarBind[1][];
			ret[0] = bnds;
			return ret;
        }
    }
}
