/*
 * Runs history queries on a background thread and exports the results to a spreadsheet. query
 * stores the index range in the single MonitorWork and starts a thread on it. The worker walks
 * each monitor object, and for each index in the range it adds that index to every query OID. It
 * then performs one SNMP get, converts the values to Longs, stamps them with a time and appends
 * them to the data model. Listeners hear about the start in query and about the end in the worker.
 * setTarget must be called before query, since the worker uses the target directly.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class HisMonitorCtrl implements IHisMonitor {

	private static final StrPicker picker = StrPicker.instance();
	private MonitorDataModel md;
	private SnmpTarget target;
	private MonitorWork work;

	/**
	 * The most recently started worker thread; query checks it so that only one run is active at a
	 * time.
	 */
	private Thread th;

	private List<IMonitorCtrlListener> listeners = new ArrayList<IMonitorCtrlListener>();

	public HisMonitorCtrl() {
		md = new MonitorDataModel();
		md.setHistory(true);
		// One work object is reused by every query; its range is overwritten on each call.
		work = new MonitorWork(0, 0);
	}

	@Override
	public void addMonitorObject(IMonitorObject obj) {
		this.md.addMonitorObject(obj);
	}

	@Override
	public void removeMonitorObject(IMonitorObject obj) {
		this.md.removeMonitorObject(obj);
	}

	public void addListener(IMonitorCtrlListener l)
	{
		listeners.add(l);
	}

	public void removeListener(IMonitorCtrlListener l)
	{
		listeners.remove(l);
	}

	protected void fireCtrlStartted()
	{
		for (IMonitorCtrlListener l: listeners)
		{
			l.monitorStartted(new MonitorCtrlEvent(this));
		}
	}

	protected void fireCtrlStopped()
	{
		for (IMonitorCtrlListener l: listeners)
		{
			l.monitorStopped(new MonitorCtrlEvent(this));
		}
	}

	@Override
	public void query(int begidx, int endidx) {

		// A refused call returns silently and fires no events.
		if (work.run || (th != null && th.isAlive() && th != Thread.currentThread())) return;
		fireCtrlStartted();

		work.begidx = begidx;
		work.endidx = endidx;

		// The flag is set before the thread starts, so a second query arriving in between is
		// refused.
		work.run = true;
		th = new Thread(work);
		th.start();
	}

	@Override
	public void stop() {
		// Only clears the flag; the worker checks it after each index and after each object, so an
		// SNMP get already in progress still completes.
		work.run = false;
	}

	public class MonitorWork implements Runnable
	{
		private int begidx;
		private int endidx;
		private volatile boolean run = false;

		public MonitorWork(int begidx, int endidx) {
			super();
			this.begidx = begidx;
			this.endidx = endidx;
		}

		@Override
		public void run() {
			Set<IMonitorObject> objs = md.getMonitorObjects();
			long curtime = System.currentTimeMillis();
			// Fifteen minutes in milliseconds, 1000 * 60 * 15 = 900000.
			final long quarter = 1000*60*15l;

			try {
			for (IMonitorObject mo: objs)
			{
				String[] oids = mo.getQueryOids();
				String[] curoids = new String[oids.length];
				// endidx is inclusive; when begidx is greater than endidx, no get is sent for this
				// object.
				for (int i=this.begidx; i<=this.endidx; i++)
				{
					for (int x=0; x<oids.length; x++)
					{
						// For example, a query OID ending ".1.2" with i = 3 becomes one ending
						// ".1.2.3".
						curoids[x] = oids[x]+"."+i;
					}
					target.setObjectIDList(curoids);

					SnmpVarBind[] v = target.snmpGetVariableBindings();
					
					// An error, a null result or a "no such" message ends the index loop for this
					// object only; the worker then continues with the next object.
					if (target.getErrorCode() != 0 || null==v)
						break;

					if (target.getErrorString().contains("no such"))
						break;
					
					Long[] vs = new Long[v.length];

					String nxtoid = v[0].getObjectID().toString();
					// The first returned OID must contain the first requested base OID; the text
					// after that base and its dot is read as the index, for example "3".
					if (!nxtoid.toString().contains(oids[0])) break;
					nxtoid = nxtoid.substring(oids[0].length()+1, nxtoid.length());

					for (int j=0; j<v.length; j++)
					{
						// Each value is cast to Long; any other value type throws
						// ClassCastException, which ends the run through the finally block.
						vs[j] = (Long) v[j].getVariable().toValue();
					}

					final int idx = Integer.valueOf(nxtoid);
					// Index 4 gives curtime minus 4 * 900000, one hour before the query started.
					long tm = curtime-(idx)*quarter;
					MonitorData dt = new MonitorData(tm, vs);
					md.addData(mo, dt);
					if (!run) break;
				}
				if (!run) break;
			}
			} finally {
			run = false;
			fireCtrlStopped();
			}
		}
	}

	public MonitorDataModel getModel()
	{
		return md;
	}

	public void setModel(MonitorDataModel md)
	{
		this.md = md;
	}

	@Override
	public void save(File f) {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = null;
		Set<IMonitorObject> objs = this.md.getMonitorObjects();
		for (IMonitorObject obj: objs)
		{
			String sheetN = obj.toString();
			// The sheet name is the text after the first "]" of the object's string form; an empty
			// result falls back to a default sheet name.
			int x = sheetN.indexOf("]");
			if (x!= -1)
				sheetN = sheetN.substring(x+1);
			
			if (sheetN.length() == 0)
			{
				sheet = wb.createSheet();
			}
			else
			{
				sheet = wb.createSheet(sheetN);
			}
			

			HSSFRow row = sheet.createRow(0);
			String[] ns = obj.getQueryNames();
			int col = 0;
			// Column 0 holds the date-time header and columns 1 to ns.length hold the counter
			// names, so the loop bound is inclusive.
			for (col=0; col<=ns.length; col++)
			{
				HSSFCell cell = row.createCell((short) col);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				HSSFRichTextString value = null;
				if (col==0)
				{
					value = new HSSFRichTextString(picker.getString("ui.label.datetime"));
				}
				else
				{
					value = new HSSFRichTextString(ns[col-1]);
				}
				cell.setCellValue(value);
			}
			
			int cnt = md.getDataCount(obj);
			int irow=0;
			for (; irow< cnt; irow++)
			{
				// Data rows start at row 1, under the header row.
				row = sheet.createRow((short) irow+1);
				IMonitorData data = this.md.getData(obj, irow);
				for (col=0; col<=ns.length; col++)
				{
					HSSFCell cell = row.createCell((short) col);
					if (col ==0 )
					{
						cell.setCellType(HSSFCell.CELL_TYPE_STRING);
						SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						HSSFRichTextString value = new HSSFRichTextString(fmt.format(new Date(data.getTime())));
						cell.setCellValue(value);
					}
					else
					{
						cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
						// Data column col reads value col - 1, matching the header order taken
						// from getQueryNames.
						HSSFRichTextString value = new HSSFRichTextString(""+data.getData(col-1));
						cell.setCellValue(value);
					}
				}
			}
		}

		try {
			// A failure to open or write the file is printed and shown in an error dialog; it is
			// not passed to the caller.
			FileOutputStream stream = new FileOutputStream(f);
			wb.write(stream);
			stream.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			MessageDialog.ErrorBox(e1.toString());
		} catch (IOException e1) {
			e1.printStackTrace();
			MessageDialog.ErrorBox(e1.toString());
		}
	}

	public SnmpTarget getTarget() {
		return target;
	}

	public void setTarget(SnmpTarget target) {
		this.target = target;
	}
}
