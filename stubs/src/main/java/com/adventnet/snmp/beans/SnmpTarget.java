// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.beans.SnmpTarget), backed by SNMP4J/jsmiparser.
// SNMP v1 (version 0) and v2c (version 1) over one shared SNMP4J UDP session, agent port 161 (a host
// written "address/port" names another port).
// getErrorCode(): 0 success, 1..18 the agent's error-status, 22 timeout, -1 any other failure.
// OIDs: numeric with a leading dot (".1.3.6...") or a MIB label (optionally followed by ".instance").
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.RetrievalEvent;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

public class SnmpTarget {
	private static Snmp session;

	private String host, community = "public", writeCommunity = "private";
	private int version = 0, timeout = 5, retries = 0, maxRepetitions = 10;
	private MibOperations mibOps;
	private String[] oids;
	private int errorCode;
	private String errorString = "";

	public void setTargetHost(String host) { this.host = host; }
	public String getTargetHost() { return host; }
	public void setCommunity(String c) { community = c; }
	public void setWriteCommunity(String c) { writeCommunity = c; }
	/** 0 = SNMPv1, 1 = SNMPv2c */
	public void setSnmpVersion(int v) { version = v; }
	/** seconds */
	public void setTimeout(int t) { timeout = t; }
	public void setRetries(int r) { retries = r; }
	/**
	 * This stub ignores the argument because it only speaks v1 and v2c. In the AdventNet class,
	 * this call chooses the SNMPv3 authentication protocol.
	 */
	public void setAuthProtocol(int p) { }
	/**
	 * This stub ignores the flag. In the AdventNet API, the flag makes MIBs load from their
	 * compiled files, and this stub neither reads nor writes such files.
	 */
	public void setLoadFromCompiledMibs(boolean b) { }
	public void setMibOperations(MibOperations m) { mibOps = m; }
	public void setObjectID(String oid) { oids = new String[] { oid }; }
	public void setObjectIDList(String[] list) { oids = list; }
	public void setMaxRepetitions(int n) { maxRepetitions = n; }
	public int getErrorCode() { return errorCode; }
	public String getErrorString() { return errorString; }

	public SnmpVar snmpGetVariable() {
		SnmpVar[] v = snmpGetVariables();
		return v == null || v.length == 0 ? null : v[0];
	}

	public SnmpVar[] snmpGetVariables() {
		return values(snmpGetVariableBindings());
	}

	public SnmpVarBind[] snmpGetVariableBindings() {
		return toBinds(request(PDU.GET, community, null));
	}

	public SnmpVarBind[] snmpGetNextVariableBindings() {
		return toBinds(request(PDU.GETNEXT, community, null));
	}

	/** GETBULK; result [oidIndex][repetition] */
	public SnmpVarBind[][] snmpGetBulkVariableBindings() {
		SnmpVarBind[] vbs = toBinds(request(PDU.GETBULK, community, null));
		if (vbs == null)
			return null;
		int n = oids.length, reps = vbs.length / n;
		SnmpVarBind[][] r = new SnmpVarBind[n][reps];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < reps; j++)
				r[i][j] = vbs[j * n + i];
		return r;
	}

	/** walks the columns in the OID list; result [row][oidIndex] */
	public SnmpVarBind[][] snmpGetAllVariableBindings() {
		reset();
		OID[] cols = resolve();
		CommunityTarget<UdpAddress> t = target(community);
		if (cols == null || t == null)
			return null;
		DefaultPDUFactory f = new DefaultPDUFactory(version == 0 ? PDU.GETNEXT : PDU.GETBULK);
		TableUtils tu = new TableUtils(session, f);
		tu.setMaxNumRowsPerPDU(Math.max(1, maxRepetitions));
		List<SnmpVarBind[]> rows = new ArrayList<SnmpVarBind[]>();
		for (TableEvent e : tu.getTable(t, cols, null, null)) {
			if (e.isError()) {
				PDU rep = e.getReportPDU();
				setError(e.getStatus() == RetrievalEvent.STATUS_TIMEOUT ? 22 : rep != null && rep.getErrorStatus() != 0 ? rep.getErrorStatus() : -1,
						e.getErrorMessage());
				if (rows.isEmpty())
					return null;
				break;
			}
			if (e.getColumns() == null)
				continue;
			SnmpVarBind[] row = new SnmpVarBind[cols.length];
			for (int i = 0; i < cols.length; i++) {
				VariableBinding vb = e.getColumns()[i];
				row[i] = vb != null ? toBind(vb) : new SnmpVarBind(new SnmpOID(new OID(cols[i]).append(e.getIndex()).toDottedString()), new SnmpNull());
			}
			rows.add(row);
		}
		return rows.toArray(new SnmpVarBind[rows.size()][]);
	}

	/** the same walk as snmpGetAllVariableBindings, values only: [row][oidIndex] */
	public SnmpVar[][] snmpGetAllVariables() {
		SnmpVarBind[][] rows = snmpGetAllVariableBindings();
		if (rows == null)
			return null;
		SnmpVar[][] r = new SnmpVar[rows.length][];
		for (int i = 0; i < rows.length; i++)
			r[i] = values(rows[i]);
		return r;
	}

	/** SET of the single OID, the value converted by the OID's MIB syntax */
	public String snmpSet(String value) throws DataException {
		String[] r = snmpSetList(new String[] { value });
		return r == null ? null : r[0];
	}

	public String[] snmpSetList(String[] values) throws DataException {
		SnmpVar[] vars = new SnmpVar[values.length];
		for (int i = 0; i < values.length; i++) {
			MibNode nd = mibOps == null || oids == null || i >= oids.length ? null : mibOps.getMibNode(oids[i]);
			if (nd == null || nd.getSyntax() == null)
				throw new DataException("No MIB syntax known for " + (oids == null || i >= oids.length ? null : oids[i]));
			try {
				vars[i] = SnmpVar.createVariable(values[i], nd.getSyntax().getType());
			} catch (SnmpException e) {
				throw new DataException(e.getMessage());
			}
		}
		SnmpVar[] r = snmpSetVariables(vars);
		if (r == null)
			return null;
		String[] s = new String[r.length];
		for (int i = 0; i < r.length; i++)
			s[i] = String.valueOf(r[i]);
		return s;
	}

	public SnmpVar snmpSetVariable(SnmpVar v) throws DataException {
		SnmpVar[] r = snmpSetVariables(new SnmpVar[] { v });
		return r == null || r.length == 0 ? null : r[0];
	}

	/** SET of the OID list with the values in the same order; returns the response values */
	public SnmpVar[] snmpSetVariables(SnmpVar[] v) throws DataException {
		if (v == null || oids == null || v.length > oids.length)
			throw new DataException("The number of values does not match the OID list");
		Variable[] vars = new Variable[v.length];
		for (int i = 0; i < v.length; i++) {
			if (v[i] == null)
				throw new DataException("No value for " + oids[i]);
			vars[i] = toVariable(v[i]);
		}
		return values(toBinds(request(PDU.SET, writeCommunity, vars)));
	}

	public SnmpVar[] snmpSetVariableList(SnmpVar[] v) throws DataException {
		return snmpSetVariables(v);
	}

	private void reset() {
		errorCode = 0;
		errorString = "";
	}

	private void setError(int code, String msg) {
		errorCode = code;
		errorString = msg == null ? "" : msg;
	}

	private static synchronized Snmp session() throws IOException {
		if (session == null) {
			session = new Snmp(new DefaultUdpTransportMapping());
			session.listen();
		}
		return session;
	}

	private CommunityTarget<UdpAddress> target(String comm) {
		try {
			session();
			CommunityTarget<UdpAddress> t = new CommunityTarget<UdpAddress>(new UdpAddress(host.indexOf('/') < 0 ? host + "/161" : host), new OctetString(comm));
			// Any version other than 0 is sent as v2c. A v3 setting, which the AdventNet class
			// supports, therefore goes out as a v2c request here.
			t.setVersion(version == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
			t.setTimeout(timeout * 1000L);
			t.setRetries(retries);
			return t;
		} catch (Exception e) {
			setError(-1, "Invalid target " + host + ": " + e.getMessage());
			return null;
		}
	}

	/** the OID list as SNMP4J OIDs; labels are resolved through the MibOperations */
	private OID[] resolve() {
		if (oids == null) {
			setError(-1, "No OID set");
			return null;
		}
		OID[] r = new OID[oids.length];
		for (int i = 0; i < oids.length; i++) {
			String s = oids[i] == null ? "" : oids[i].trim();
			if (s.length() > 0 && !Character.isDigit(s.charAt(0)) && s.charAt(0) != '.') {
				int dot = s.indexOf('.');
				MibNode nd = mibOps == null ? null : mibOps.getMibNode(dot < 0 ? s : s.substring(0, dot));
				s = nd == null ? "" : nd.getNumberedOIDString() + (dot < 0 ? "" : s.substring(dot));
			}
			if (s.startsWith("."))
				s = s.substring(1);
			if (!s.matches("[0-9]+(\\.[0-9]+)*")) {
				setError(-1, "Invalid OID: " + oids[i]);
				return null;
			}
			r[i] = new OID(s);
		}
		return r;
	}

	/** one request on the OID list; the response varbinds, or null with the error set */
	private List<? extends VariableBinding> request(int type, String comm, Variable[] values) {
		reset();
		OID[] o = resolve();
		CommunityTarget<UdpAddress> t = target(comm);
		if (o == null || t == null)
			return null;
		PDU pdu = new PDU();
		pdu.setType(type);
		if (type == PDU.GETBULK) {
			pdu.setNonRepeaters(0);
			pdu.setMaxRepetitions(maxRepetitions);
		}
		for (int i = 0; i < (values == null ? o.length : values.length); i++)
			pdu.add(values == null ? new VariableBinding(o[i]) : new VariableBinding(o[i], values[i]));
		try {
			ResponseEvent<UdpAddress> ev = session.send(pdu, t);
			PDU resp = ev.getResponse();
			if (resp == null) {
				setError(22, ev.getError() != null ? ev.getError().getMessage() : "Request timed out to " + host);
				return null;
			}
			if (resp.getErrorStatus() != 0) {
				setError(resp.getErrorStatus(), resp.getErrorStatusText() + " (index " + resp.getErrorIndex() + ")");
				return null;
			}
			for (VariableBinding vb : resp.getVariableBindings())
				if (vb.isException() && errorString.length() == 0)
					errorString = vb.getVariable().getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_OBJECT ? "no such object"
							: vb.getVariable().getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_INSTANCE ? "no such instance" : "end of mib view";
			return resp.getVariableBindings();
		} catch (Exception e) {
			setError(-1, String.valueOf(e.getMessage()));
			return null;
		}
	}

	private static SnmpVarBind[] toBinds(List<? extends VariableBinding> vbs) {
		if (vbs == null)
			return null;
		SnmpVarBind[] r = new SnmpVarBind[vbs.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = toBind(vbs.get(i));
		return r;
	}

	private static SnmpVar[] values(SnmpVarBind[] vbs) {
		if (vbs == null)
			return null;
		SnmpVar[] r = new SnmpVar[vbs.length];
		for (int i = 0; i < r.length; i++)
			r[i] = vbs[i].getVariable();
		return r;
	}

	static SnmpVarBind toBind(VariableBinding vb) {
		return new SnmpVarBind(new SnmpOID(vb.getOid().toDottedString()), toSnmpVar(vb.getVariable()));
	}

	/** SNMP4J value to SnmpVar; Null and the v2 exceptions become SnmpNull */
	static SnmpVar toSnmpVar(Variable v) {
		try {
			if (v instanceof OctetString)
				return SnmpVar.createVariable(new String(((OctetString) v).getValue(), StandardCharsets.ISO_8859_1), (byte) v.getSyntax());
			if (v instanceof OID)
				return new SnmpOID(((OID) v).toDottedString());
			if (v instanceof Counter64)
				return SnmpVar.createVariable(Long.toUnsignedString(((Counter64) v).getValue()), (byte) v.getSyntax());
			if (v instanceof UnsignedInteger32)
				return SnmpVar.createVariable(String.valueOf(v.toLong()), (byte) v.getSyntax());
			if (v instanceof Integer32 || v instanceof IpAddress)
				return SnmpVar.createVariable(v.toString(), (byte) v.getSyntax());
		} catch (SnmpException e) {
		}
		return new SnmpNull();
	}

	static Variable toVariable(SnmpVar v) throws DataException {
		Object o = v.toValue();
		switch (v.getType()) {
		case 2: return new Integer32((Integer) o);
		case 4: return new OctetString(v.toBytes());
		case 5: return new Null();
		case 6: return new OID(o.toString().substring(o.toString().startsWith(".") ? 1 : 0));
		case 0x40: return new IpAddress(v.toBytes());
		case 0x41: return new Counter32((Long) o);
		case 0x42: return new Gauge32((Long) o);
		case 0x43: return new TimeTicks((Long) o);
		case 0x44: return new Opaque(v.toBytes());
		case 0x46: return new Counter64(((BigInteger) o).longValue());
		default: throw new DataException("Unsupported type " + v.getType());
		}
	}

	static Vector<SnmpVarBind> toBindVector(List<? extends VariableBinding> vbs) {
		Vector<SnmpVarBind> r = new Vector<SnmpVarBind>();
		for (VariableBinding vb : vbs)
			r.add(toBind(vb));
		return r;
	}
}
