// Stand-in for the AdventNet SNMP API (com.adventnet.snmp.mibs.MibOperations), backed by SNMP4J/jsmiparser.
// MIB modules are parsed with jsmiparser from the files handed to loadMibModules. Modules they import are
// looked up by module name in the files' own folders, then among the standard modules of the npm package
// net-snmp (node_modules/net-snmp/lib/mibs under user.dir: SNMPv2-SMI, SNMPv2-TC, SNMPv2-CONF, SNMPv2-MIB,
// RFC1213-MIB, IF-MIB), then in /usr/share/snmp/mibs and /usr/share/mibs. SNMPv2-MIB is always loaded. Nothing is compiled to or read from cache files.
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.smi.AccessAll;
import org.jsmiparser.smi.SmiIndex;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidMacro;
import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiRow;
import org.jsmiparser.smi.SmiTextualConvention;
import org.jsmiparser.smi.SmiTrapType;
import org.jsmiparser.smi.SmiVariable;

public class MibOperations {
	private static final Pattern HEADER = Pattern.compile("([A-Za-z][A-Za-z0-9-]*)\\s+DEFINITIONS\\s*::=\\s*BEGIN");
	private static final Pattern IMPORTS = Pattern.compile("\\bIMPORTS\\b(.*?);", Pattern.DOTALL);
	private static final Pattern FROM = Pattern.compile("\\bFROM\\s+([A-Za-z][A-Za-z0-9-]*)");
	private static final String[] SYSTEM_DIRS = { System.getProperty("user.dir") + "/node_modules/net-snmp/lib/mibs", "/usr/share/snmp/mibs", "/usr/share/mibs/ietf", "/usr/share/mibs/iana" };

	private static final String[] ROOTS = { "ccitt", "iso", "joint-iso-ccitt" };

	private final Set<File> files = new LinkedHashSet<File>();
	private volatile Map<String, MibNode> nodes = new HashMap<String, MibNode>();
	private volatile Map<String, List<Object>> moduleContents = new LinkedHashMap<String, List<Object>>();

	/**
	 * These four setters ignore their argument in this stub: files are always parsed leniently and
	 * never cached. AdventNet uses them to set its compiled-MIB (.cmi) handling and its parsing
	 * level.
	 */
	public void setOverwriteCMI(boolean b) { }
	public void setLoadFromCompiledMibs(boolean b) { }
	public void setParsingLevel(byte b) { }
	public void setImportsParsingLevel(byte b) { }

	/**
	 * Loads MIB files given as quoted paths ("a.my""b.mib") or separated by blanks; the modules join those
	 * loaded before. A module that does not parse gives a MibException after the rest is loaded.
	 */
	public synchronized void loadMibModules(String names) throws MibException, IOException, FileNotFoundException {
		List<String> list = new ArrayList<String>();
		Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(names);
		while (m.find())
			list.add(m.group(1));
		if (list.isEmpty())
			for (String s : names.trim().split("\\s+"))
				if (s.length() > 0)
					list.add(s);
		for (String s : list) {
			File f = new File(s);
			if (!f.isFile())
				throw new FileNotFoundException(s);
			files.add(f);
		}
		// module name -> URL, the given files first, then their imports
		Map<String, URL> urls = new LinkedHashMap<String, URL>();
		Deque<String> wanted = new ArrayDeque<String>();
		for (File f : files) {
			String text = read(f.toURI().toURL());
			Matcher h = HEADER.matcher(text);
			if (!h.find())
				throw new MibException("No module definition in " + f);
			urls.put(h.group(1), f.toURI().toURL());
			wanted.addAll(imports(text));
		}
		List<String> given = new ArrayList<String>(urls.keySet());
		wanted.add("SNMPv2-MIB"); // the objects and generic traps every agent's traps carry
		Map<String, URL> found = null;
		while (!wanted.isEmpty()) {
			String mod = wanted.pop();
			if (urls.containsKey(mod))
				continue;
			if (found == null)
				found = scan();
			URL u = found.get(mod);
			if (u == null)
				u = findSystem(mod);
			if (u == null) {
				System.err.println("MIB module " + mod + " not found");
				continue;
			}
			urls.put(mod, u);
			wanted.addAll(imports(read(u)));
		}
		SmiDefaultParser parser = new SmiDefaultParser();
		parser.setFailOnError(false);
		parser.getFileParserPhase().setInputUrls(new ArrayList<URL>(urls.values()));
		SmiMib mib;
		try {
			mib = parser.parse();
		} catch (Exception e) {
			throw new MibException("MIB parsing failed: " + e.getMessage());
		}
		build(mib, given);
		for (String mod : given)
			if (mib.findModule(mod) == null)
				throw new MibException("MIB module " + mod + " could not be loaded");
	}

	/**
	 * A label (unique across the loaded modules; "label.instance" gives the label's node) or a numeric OID
	 * (an instance OID gives its deepest defined node; "enterprise.specific" of a v1 trap gives the trap).
	 * null if unknown.
	 */
	public MibNode getMibNode(String s) {
		if (s == null || s.length() == 0)
			return null;
		Map<String, MibNode> map = nodes;
		if (!Character.isDigit(s.charAt(0)) && s.charAt(0) != '.') {
			MibNode nd = map.get(s);
			return nd != null || s.indexOf('.') < 0 ? nd : map.get(s.substring(0, s.indexOf('.')));
		}
		String oid = s.startsWith(".") ? s : "." + s;
		MibNode nd = map.get(oid);
		int dot = oid.lastIndexOf('.');
		if (nd == null && dot > 0)
			nd = map.get(oid.substring(0, dot) + ".0" + oid.substring(dot));
		for (; nd == null && dot > 0; dot = oid.lastIndexOf('.'))
			nd = map.get(oid = oid.substring(0, dot));
		return nd;
	}

	/** the node of this label in this module, null if unknown */
	public MibNode getMibNode(String label, String module) {
		return nodes.get(module + "::" + label);
	}

	/** for MibTree: each module loaded from a given file with its top nodes (MibNode), textual conventions (MibTC) and v1 traps (MibTrap) */
	public Map<String, List<Object>> getModuleContents() {
		return moduleContents;
	}

	private static List<String> imports(String text) {
		List<String> r = new ArrayList<String>();
		Matcher m = IMPORTS.matcher(text.replaceAll("--[^\n]*", ""));
		if (m.find()) {
			Matcher f = FROM.matcher(m.group(1));
			while (f.find())
				r.add(f.group(1));
		}
		return r;
	}

	private static String read(URL u) throws IOException {
		try (InputStream in = u.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	/** module name -> file, for every file in the folders of the given files */
	private Map<String, URL> scan() throws IOException {
		Map<String, URL> r = new HashMap<String, URL>();
		Set<File> dirs = new LinkedHashSet<File>();
		for (File f : files)
			dirs.add(f.getAbsoluteFile().getParentFile());
		for (File d : dirs)
			for (File f : d.listFiles())
				if (f.isFile() && f.length() < 4000000) {
					Matcher h = HEADER.matcher(read(f.toURI().toURL()));
					if (h.find() && !r.containsKey(h.group(1)))
						r.put(h.group(1), f.toURI().toURL());
				}
		return r;
	}

	private static URL findSystem(String mod) throws IOException {
		for (String d : SYSTEM_DIRS)
			for (String ext : new String[] { "", ".txt", ".my", ".mib" }) {
				File f = new File(d, mod + ext);
				if (f.isFile())
					return d.equals(SYSTEM_DIRS[0]) ? untagged(f) : f.toURI().toURL();
			}
		return null;
	}

	/** The npm package's SNMPv2-SMI gives its base types ASN.1 tags ("[UNIVERSAL 2] IMPLICIT INTEGER"), which
	 * jsmiparser does not read: such a module is parsed from a copy without the tags. */
	public static URL untagged(File f) throws IOException {
		File t = File.createTempFile(f.getName(), ".mib");
		t.deleteOnExit();
		Files.writeString(t.toPath(), read(f.toURI().toURL()).replaceAll("\\[UNIVERSAL \\d+\\]\\s*IMPLICIT", ""),
				StandardCharsets.ISO_8859_1);
		return t.toURI().toURL();
	}

	private static String numbered(int[] oid) {
		StringBuilder sb = new StringBuilder();
		for (int i : oid)
			sb.append('.').append(i);
		return sb.toString();
	}

	/** makes the MibNodes: the given modules first, so their labels and OIDs win over the imported ones */
	private void build(SmiMib mib, List<String> given) {
		List<SmiModule> mods = new ArrayList<SmiModule>();
		for (String g : given)
			if (mib.findModule(g) != null)
				mods.add(mib.findModule(g));
		for (SmiModule m : mib.getModules())
			if (!mods.contains(m))
				mods.add(m);
		Map<String, MibNode> map = new HashMap<String, MibNode>();
		Map<SmiOidValue, MibNode> made = new LinkedHashMap<SmiOidValue, MibNode>();
		Map<String, List<Object>> contents = new LinkedHashMap<String, List<Object>>();
		Map<String, List<MibNode>> tops = new HashMap<String, List<MibNode>>();
		for (SmiModule m : mods) {
			List<Object> top = new ArrayList<Object>();
			for (SmiOidValue v : m.getOidValues()) {
				if (v.getNode() == null)
					continue;
				MibNode nd = new MibNode(v.getId(), m.getId(), numbered(v.getNode().getOid()));
				made.put(v, nd);
				map.putIfAbsent(v.getId(), nd);
				map.putIfAbsent(m.getId() + "::" + v.getId(), nd);
				map.putIfAbsent(nd.numberedOID, nd);
				if (v instanceof SmiOidMacro)
					nd.status = ((SmiOidMacro) v).getStatus() == null ? null : ((SmiOidMacro) v).getStatus().toString();
				if (v instanceof SmiObjectType) {
					SmiObjectType ot = (SmiObjectType) v;
					nd.description = ot.getDescription();
					nd.access = access(ot.getAccessAll());
				}
				if (v instanceof SmiVariable) {
					SmiVariable var = (SmiVariable) v;
					nd.syntax = var.getType() == null ? null : new LeafSyntax(var.getType());
					nd.units = var.getUnits();
					nd.column = var.isColumn();
				}
			}
			for (SmiTextualConvention tc : m.getTextualConventions())
				top.add(new MibTC(tc));
			for (SmiTrapType t : m.getTrapTypes()) {
				String ent = t.getEnterpriseOid() == null || t.getEnterpriseOid().getNode() == null ? "" : numbered(t.getEnterpriseOid().getNode().getOid());
				MibNode nd = new MibNode(t.getId(), m.getId(), ent + ".0." + t.getSpecificType());
				nd.description = t.getDescription();
				map.putIfAbsent(t.getId(), nd);
				map.putIfAbsent(m.getId() + "::" + t.getId(), nd);
				map.putIfAbsent(nd.numberedOID, nd);
				top.add(new MibTrap(t.getId(), ent, t.getDescription()));
			}
			if (given.contains(m.getId())) {
				contents.put(m.getId(), top);
				tops.put(m.getId(), new ArrayList<MibNode>());
			}
		}
		for (Map.Entry<SmiOidValue, MibNode> e : made.entrySet()) {
			MibNode nd = e.getValue();
			SmiOidNode p = e.getKey().getNode().getParent();
			while (p != null && nd.parent == null) {
				nd.parent = p.getOid() == null ? null : map.get(numbered(p.getOid()));
				p = p.getParent();
			}
			StringBuilder path = new StringBuilder();
			for (SmiOidNode n = e.getKey().getNode(); n != null && n.getOid() != null && n.getOid().length > 0; n = n.getParent()) {
				MibNode a = map.get(numbered(n.getOid()));
				path.insert(0, "." + (a != null ? a.label : n.getOid().length == 1 && n.getValue() < 3 ? ROOTS[n.getValue()] : String.valueOf(n.getValue())));
			}
			nd.oidString = path.toString();
			if (map.get(nd.numberedOID) == nd && nd.parent != null)
				nd.parent.children.add(nd);
			if (e.getKey() instanceof SmiVariable && ((SmiVariable) e.getKey()).getRow() != null)
				setIndexes(nd, ((SmiVariable) e.getKey()).getRow(), made);
			else if (e.getKey() instanceof SmiRow)
				setIndexes(nd, (SmiRow) e.getKey(), made);
			if ((nd.parent == null || !nd.parent.module.equals(nd.module)) && tops.containsKey(nd.module) && map.get(nd.numberedOID) == nd)
				tops.get(nd.module).add(nd);
		}
		for (MibNode nd : made.values())
			nd.children.sort((a, b) -> compareOid(a.numberedOID, b.numberedOID));
		for (Map.Entry<String, List<MibNode>> e : tops.entrySet()) {
			e.getValue().sort((a, b) -> compareOid(a.numberedOID, b.numberedOID));
			contents.get(e.getKey()).addAll(0, e.getValue());
		}
		nodes = map;
		moduleContents = contents;
	}

	private static void setIndexes(MibNode nd, SmiRow row, Map<SmiOidValue, MibNode> made) {
		SmiRow r = row.getAugments() != null ? row.getAugments() : row;
		if (r.getIndexes() == null)
			return;
		nd.indexes = new java.util.Vector<Object>();
		for (SmiIndex i : r.getIndexes()) {
			MibNode in = i.getColumn() == null ? null : made.get(i.getColumn());
			nd.indexes.add(in);
			if (in == nd)
				nd.index = true;
		}
	}

	private static int compareOid(String a, String b) {
		String[] x = a.substring(1).split("\\."), y = b.substring(1).split("\\.");
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			int c = Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
			if (c != 0)
				return c;
		}
		return x.length - y.length;
	}

	private static int access(AccessAll a) {
		if (a == null)
			return 0;
		switch (a) {
		case ACCESSIBLE_FOR_NOTIFY: return 1;
		case READ_ONLY: return 0xaaaa;
		case WRITE_ONLY: return 0xaaab;
		case READ_WRITE: return 0xaaba;
		case READ_CREATE: return 0xaabc;
		default: return 0;
		}
	}
}
