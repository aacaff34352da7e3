// Stand-in for the OLT device (chassis with manage and PON cards, PON ports, ONUs): an SNMP v1/v2c
// agent built on SNMP4J. It parses the MIB modules in resource/mibs with jsmiparser and answers each
// of their scalars and columns from an in-memory store: table rows and values from a small data
// file (oltsim/olt.properties), every other object a default value of its syntax. GET, GETNEXT and
// GETBULK read, SET stores (a new index adds the row, RowStatus destroy(6) drops it). A console
// command on standard input sends a v2c trap from the agent's own address:
//   trap <host> <port> <trapLabel> <objectLabel>.<index> [value]
// (the value, if given, is stored first; the trap carries sysUpTime, snmpTrapOID and the object).
package oltsim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import com.adventnet.snmp.mibs.MibOperations;
import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.smi.SmiIndex;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.smi.SmiNamedNumber;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiRow;
import org.jsmiparser.smi.SmiVariable;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.*;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class OltAgent implements CommandResponder {
	/** A scalar or column of the loaded modules. */
	static class Obj {
		SmiVariable v;
		OID oid;
		List<Obj> columns; // the columns of its table (null for a scalar)
	}

	private final Map<String, SmiOidValue> labels = new HashMap<String, SmiOidValue>();
	// by MODULE::label, and by label alone where no other module has that label (else null)
	private final Map<String, Obj> objs = new HashMap<String, Obj>();
	private final TreeMap<OID, Obj> defs = new TreeMap<OID, Obj>();
	private final TreeMap<OID, Variable> values = new TreeMap<OID, Variable>();
	private final long start = System.currentTimeMillis();
	private final String readCommunity = System.getProperty("olt.read", "public");
	private final String writeCommunity = System.getProperty("olt.write", "private");
	private Snmp snmp;

	public static void main(String[] args) throws Exception {
		String address = args.length > 0 ? args[0] : System.getProperty("olt.address", "127.0.0.1");
		String port = args.length > 1 ? args[1] : System.getProperty("olt.port", "161");
		OltAgent agent = start(address, port);
		System.out.println("OLT agent on " + address + "/" + port + ", " + agent.values.size() + " instances");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w[0].equals("trap") && w.length >= 5)
					agent.sendTrap(w[1], w[2], w[3], w[4], w.length > 5 ? w[5] : null);
				else if (w[0].length() > 0)
					System.out.println("usage: trap <host> <port> <trapLabel> <objectLabel>.<index> [value]");
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
		Thread.currentThread().join();
	}

	/** An agent answering on address/port from the modules and the data file (also for tests in the same JVM). */
	public static OltAgent start(String address, String port) throws Exception {
		OltAgent agent = new OltAgent();
		agent.load(new File(System.getProperty("olt.mibs", "resource/mibs")));
		String data = System.getProperty("olt.data");
		try (InputStream in = data != null ? new FileInputStream(data) : OltAgent.class.getResourceAsStream("olt.properties")) {
			agent.loadData(in);
		}
		agent.listen(address + "/" + port);
		return agent;
	}

	public void close() throws Exception {
		snmp.close();
	}

	/** Parses the modules in mibDir (*.my, *.mib); their standard imports come from the npm package net-snmp
	 * (node_modules/net-snmp/lib/mibs under user.dir). */
	void load(File mibDir) throws Exception {
		List<URL> urls = new ArrayList<URL>();
		File[] own = mibDir.listFiles((d, n) -> n.endsWith(".my") || n.endsWith(".mib"));
		for (File f : own)
			urls.add(f.toURI().toURL());
		for (String m : new String[] { "SNMPv2-SMI", "SNMPv2-TC", "SNMPv2-CONF", "SNMPv2-MIB" })
			urls.add(MibOperations.untagged(new File(System.getProperty("user.dir"), "node_modules/net-snmp/lib/mibs/" + m + ".mib")));
		SmiDefaultParser parser = new SmiDefaultParser();
		parser.setFailOnError(false);
		parser.getFileParserPhase().setInputUrls(urls);
		SmiMib mib = parser.parse();
		for (SmiOidValue o : mib.getOidValues())
			labels.putIfAbsent(o.getId(), o);
		for (SmiVariable v : mib.getVariables()) {
			if (v.getNode() == null || !v.getLocation().getSource().contains(mibDir.getAbsolutePath()))
				continue;
			Obj o = new Obj();
			o.v = v;
			o.oid = new OID(v.getOidStr());
			objs.put(v.getModule().getId() + "::" + v.getId(), o);
			objs.put(v.getId(), objs.containsKey(v.getId()) ? null : o);
			defs.put(o.oid, o);
			if (!v.isColumn())
				values.put(new OID(o.oid).append(0), value(o, null));
		}
		for (Obj o : defs.values())
			if (o.v.isColumn()) {
				o.columns = new ArrayList<Obj>();
				for (SmiVariable c : o.v.getRow().getColumns())
					o.columns.add(defs.get(new OID(c.getOidStr())));
			}
	}

	/** Data file: rows.<label of a table, row or column>=<index> ... (a.b.c, each part n or n-m), then
	 * <label>=<value> (a scalar, or a column in every row) and <label>.<index>=<value>; a label that two
	 * modules share is written MODULE::label. */
	void loadData(InputStream in) throws Exception {
		Properties p = new Properties();
		p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String k : p.stringPropertyNames())
			if (k.startsWith("rows.")) {
				Obj o = column(k.substring(5));
				for (String idx : p.getProperty(k).trim().split("\\s+"))
					for (String i : expand(idx.split("\\.")))
						addRow(o, new OID(i));
			}
		for (int pass = 0; pass < 2; pass++)
			for (String k : p.stringPropertyNames()) {
				int dot = k.indexOf('.');
				if (k.startsWith("rows.") || (dot < 0) != (pass == 0))
					continue;
				Obj o = objs.get(dot < 0 ? k : k.substring(0, dot));
				if (o == null)
					throw new IllegalArgumentException("unknown object " + k);
				Variable v = value(o, p.getProperty(k).trim());
				if (dot > 0)
					values.put(new OID(o.oid).append(k.substring(dot + 1)), v);
				else if (!o.v.isColumn())
					values.put(new OID(o.oid).append(0), v);
				else
					for (OID i : new ArrayList<OID>(values.subMap(o.oid, true, o.oid.nextPeer(), false).keySet()))
						values.put(i, v);
			}
	}

	private Obj column(String label) {
		SmiOidValue s = labels.get(label);
		if (s instanceof SmiVariable && objs.containsKey(label))
			return objs.get(label);
		SmiRow r = s instanceof SmiRow ? (SmiRow) s : s instanceof org.jsmiparser.smi.SmiTable ? ((org.jsmiparser.smi.SmiTable) s).getRow() : null;
		if (r == null)
			throw new IllegalArgumentException("no table " + label);
		return objs.get(r.getColumns().get(0).getId());
	}

	private static List<String> expand(String[] parts) {
		List<String> ret = new ArrayList<String>();
		if (parts.length == 0) {
			ret.add("");
			return ret;
		}
		String[] r = parts[0].split("-");
		for (String tail : expand(Arrays.copyOfRange(parts, 1, parts.length)))
			for (long i = Long.parseLong(r[0]); i <= Long.parseLong(r[r.length - 1]); i++)
				ret.add(tail.isEmpty() ? "" + i : i + "." + tail);
		ret.sort((a, b) -> new OID(a).compareTo(new OID(b)));
		return ret;
	}

	/** Adds the instances of a table row: default values, index columns hold their index part. */
	private void addRow(Obj col, OID index) {
		SmiRow row = col.v.getRow();
		while (row.getAugments() != null)
			row = row.getAugments();
		List<SmiIndex> idx = row.getIndexes();
		for (Obj c : col.columns) {
			Variable v = value(c, null);
			for (int i = 0; i < idx.size(); i++)
				if (idx.size() == index.size() && idx.get(i).getColumn() == c.v && v instanceof Integer32)
					v = new Integer32(index.get(i));
			values.put(new OID(c.oid).append(index), v);
		}
	}

	/** The value text as the object's syntax; null gives the syntax's default. */
	private static Variable value(Obj o, String s) {
		SmiVariable v = o.v;
		switch (v.getPrimitiveType()) {
		case ENUM:
			for (SmiNamedNumber n : v.getEnumValues())
				if (s == null || n.getId().equals(s))
					return new Integer32(n.getValue().intValue());
			return new Integer32(Integer.parseInt(s));
		case OCTET_STRING:
		case BITS:
		case OPAQUE:
			if (s == null && v.getTextualConvention() != null && v.getTextualConvention().getId().equals("MacAddress"))
				s = "00:00:00:00:00:00";
			OctetString os = s == null ? new OctetString()
					: s.matches("([0-9a-fA-F]{2}:)+[0-9a-fA-F]{2}") ? OctetString.fromHexString(s, ':')
					: new OctetString(s.getBytes(StandardCharsets.ISO_8859_1));
			return v.getPrimitiveType() == org.jsmiparser.smi.SmiPrimitiveType.OPAQUE ? new Opaque(os.getValue()) : os;
		case IP_ADDRESS:
			return new IpAddress(s == null ? "0.0.0.0" : s);
		case OBJECT_IDENTIFIER:
			return new OID(s == null ? "0.0" : s);
		case COUNTER_32:
			return new Counter32(s == null ? 0 : Long.parseLong(s));
		case GAUGE_32:
			return new Gauge32(s == null ? 0 : Long.parseLong(s));
		case UNSIGNED_32:
			return new UnsignedInteger32(s == null ? 0 : Long.parseLong(s));
		case TIME_TICKS:
			return new TimeTicks(s == null ? 0 : Long.parseLong(s));
		case COUNTER_64:
			return new Counter64(s == null ? 0 : Long.parseUnsignedLong(s));
		default:
			return new Integer32(s == null ? 0 : Integer.parseInt(s));
		}
	}

	void listen(String address) throws Exception {
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(address)));
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	@Override
	public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> e) {
		PDU req = e.getPDU();
		String community = new String(e.getSecurityName(), StandardCharsets.ISO_8859_1);
		boolean write = community.equals(writeCommunity);
		if (req == null || !(write || community.equals(readCommunity)))
			return;
		boolean v1 = e.getMessageProcessingModel() == 0;
		PDU resp = (PDU) req.clone();
		resp.setType(PDU.RESPONSE);
		resp.setErrorStatus(0);
		resp.setErrorIndex(0);
		List<? extends VariableBinding> vbs = req.getVariableBindings();
		if (req.getType() == PDU.GETBULK) {
			resp.clear();
			resp.setRequestID(req.getRequestID());
			int n = Math.min(Math.max(req.getNonRepeaters(), 0), vbs.size());
			for (int i = 0; i < n; i++)
				resp.add(next(vbs.get(i).getOid()));
			OID[] cur = new OID[vbs.size() - n];
			for (int i = 0; i < cur.length; i++)
				cur[i] = vbs.get(n + i).getOid();
			for (int r = 0; r < req.getMaxRepetitions() && cur.length > 0; r++) {
				boolean end = true;
				for (int i = 0; i < cur.length; i++) {
					VariableBinding vb = next(cur[i]);
					resp.add(vb);
					cur[i] = vb.getOid();
					end &= vb.getVariable().getSyntax() == SMIConstants.EXCEPTION_END_OF_MIB_VIEW;
				}
				if (resp.getBERLength() > e.getMaxSizeResponsePDU() - 100) {
					for (int i = 0; i < cur.length; i++)
						resp.trim();
					break;
				}
				if (end)
					break;
			}
		} else
			for (int i = 0; i < vbs.size() && resp.getErrorStatus() == 0; i++) {
				OID oid = vbs.get(i).getOid();
				OID k = defs.floorKey(oid);
				Variable val = values.get(oid) != null ? values.get(oid) : k != null && oid.startsWith(k) ? Null.noSuchInstance : Null.noSuchObject;
				VariableBinding vb = req.getType() == PDU.GETNEXT ? next(oid) : new VariableBinding(oid, val);
				int err = 0;
				if (req.getType() == PDU.SET)
					err = write ? set(oid, vbs.get(i).getVariable()) : PDU.noAccess;
				if (v1 && (err != 0 || vb.getVariable().isException()))
					err = err == 0 ? PDU.noSuchName : PDU.badValue;
				if (err != 0) {
					resp.setErrorStatus(err);
					resp.setErrorIndex(i + 1);
				} else if (req.getType() != PDU.SET)
					resp.set(i, vb);
			}
		try {
			e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
					e.getSecurityName(), e.getSecurityLevel(), resp, e.getMaxSizeResponsePDU(), e.getStateReference(),
					new StatusInformation());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		e.setProcessed(true);
	}

	private VariableBinding next(OID oid) {
		OID k = values.higherKey(oid);
		return k == null ? new VariableBinding(oid, Null.endOfMibView) : new VariableBinding(k, values.get(k));
	}

	/** Stores a SET value; a column instance of a new index adds the row, RowStatus destroy(6) drops it. */
	private int set(OID oid, Variable v) {
		OID k = defs.floorKey(oid);
		Obj o = k == null || !oid.startsWith(k) ? null : defs.get(k);
		if (o == null || oid.size() == k.size() || (!o.v.isColumn() && !oid.equals(new OID(k).append(0))))
			return PDU.notWritable;
		if (v.getSyntax() != value(o, null).getSyntax())
			return PDU.wrongType;
		OID index = new OID(oid.getValue(), k.size(), oid.size() - k.size());
		boolean rowStatus = o.v.getTextualConvention() != null && o.v.getTextualConvention().getId().equals("RowStatus");
		if (rowStatus && v.toInt() == 6) {
			for (Obj c : o.columns)
				values.remove(new OID(c.oid).append(index));
			return 0;
		}
		if (o.v.isColumn() && !values.containsKey(oid))
			addRow(o, index);
		values.put(oid, rowStatus && v.toInt() == 4 ? new Integer32(1) : v);
		return 0;
	}

	/** Sends a v2c trap: sysUpTime.0, snmpTrapOID.0 = the trap's OID, and the given object instance. */
	public synchronized void sendTrap(String host, String port, String trap, String instance, String value) throws Exception {
		int dot = instance.indexOf('.');
		Obj o = objs.get(instance.substring(0, dot));
		OID oid = new OID(o.oid).append(instance.substring(dot + 1));
		if (value != null)
			values.put(oid, value(o, value));
		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks((System.currentTimeMillis() - start) / 10)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(labels.get(trap).getOidStr())));
		pdu.add(new VariableBinding(oid, values.get(oid) != null ? values.get(oid) : value(o, null)));
		CommunityTarget<Address> target = new CommunityTarget<Address>(new UdpAddress(host + "/" + port), new OctetString(readCommunity));
		target.setVersion(SnmpConstants.version2c);
		snmp.send(pdu, target);
		System.out.println("sent " + pdu.getVariableBindings());
	}
}
