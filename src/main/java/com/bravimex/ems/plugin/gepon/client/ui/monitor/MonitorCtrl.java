/*
 * Runs a realtime SNMP monitoring session over the monitor objects held in a MonitorDataModel.
 * start() first writes each object's monitor map to its control OID and tells the device to start
 * with the configured timeout, then launches a worker thread. The worker calls query() every
 * interval seconds. Each call reads every object's counters as 64-bit values and appends one
 * timestamped sample to the model. The session ends when stop() clears the run flag or the
 * duration in minutes elapses, and then the current worker fires monitorStopped. setTarget must
 * precede start or query, and save() exports the samples to an Excel workbook, one sheet per
 * object.
 */
package com.bravimex.ems.plugin.gepon.client.ui.monitor;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.plugin.gepon.client.utils.StrPicker;
import com.bravimex.ems.utils.mibs.MibsLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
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

/**
 * 设备监视控制
 * 
 */
public class MonitorCtrl implements IMonitor, MonitorConstants {

	private static final StrPicker picker		= StrPicker.instance();
	/**
	 * Command values written to the device's monitorOperator object.
	 */
	private static final int		monitorStart			= 1;
	private static final int		monitorStop			= 2;
	private static final int		monitorResultClear	= 3;

	/**
	 * Replaceable through setModel; start, query and save all read whichever model is current.
	 */
	private MonitorDataModel		md					= new MonitorDataModel();
	private volatile int			interval;								// 监视间隔，单位为秒
	private volatile int			duration;								// 监视超时，单位为分钟
	/**
	 * A single Runnable reused across sessions; its flags, not the thread, carry the run and pause
	 * state.
	 */
	private MonitorWork				work				= new MonitorWork();
	/**
	 * Marks the current worker. A worker whose thread no longer equals th leaves its loop and
	 * skips the stopped event, so a restart after stop() leaves only the new thread polling.
	 */
	private volatile Thread			th;
	private SnmpTarget				target;
	private List<IMonitorCtrlListener> listeners		= new ArrayList<IMonitorCtrlListener>();

	public void addListener(IMonitorCtrlListener l) {
		listeners.add(l);
	}

	public void removeListener(IMonitorCtrlListener l) {
		listeners.remove(l);
	}

	protected void fireCtrlStartted() {
		for (IMonitorCtrlListener l : listeners) {
			l.monitorStartted(new MonitorCtrlEvent(this));
		}
	}

	protected void fireCtrlStopped() {
		for (IMonitorCtrlListener l : listeners) {
			l.monitorStopped(new MonitorCtrlEvent(this));
		}
	}

	public void addMonitorObject(IMonitorObject obj) {
		md.addMonitorObject(obj);
	}

	public void clearMonitorObjects() {
		md.clear();
	}

	public void pause() {
		work.pause = true;
	}

	/**
	 * Called by the worker on each tick. An object whose GET reports an error or returns null gets
	 * no sample for that tick.
	 */
	public void query() {
		Set<IMonitorObject> objs = md.getMonitorObjects();
		for (IMonitorObject mo : objs) {
			String[] oids = mo.getQueryOids();
			target.setObjectIDList(oids);
			SnmpVar[] vars = target.snmpGetVariables();
			if ((target.getErrorCode() != 0) || null == vars) {
				continue;
			}
			BigInteger[] vs = new BigInteger[vars.length];
			for (int i = 0; i < vs.length; i++) {
				// A variable with no value is recorded as 0 rather than dropped, keeping the array
				// aligned with getQueryOids; every other variable must be an SnmpCounter64 or the
				// cast throws.
				if (vars[i].toValue() == null) {
					vs[i] = BigInteger.valueOf(0);
				} else {
					vs[i] = ((SnmpCounter64) vars[i]).toBigInteger();
				}
			}
			MonitorData64 dt = new MonitorData64(vs);
			md.addData(mo, dt);
		}

	}

	protected class MonitorWork implements Runnable {
		/**
		 * Time of the last query; starting at 0 makes the first pass query immediately.
		 */
		private long			tm		= 0;
		public volatile long	itv		= 0;
		public volatile boolean	pause	= false;
		public volatile boolean	run		= false;

		public String getWorkName() {
			return "monit";
		}

		public void run() {
			long st = System.currentTimeMillis(); // 用于duration的起始计时
			while (run && th == Thread.currentThread()) {
				long cur = System.currentTimeMillis();

				/*
				 * 判断duration
				 */
				if (cur - st > (duration * 60000)) {
					/*
					 * 耗尽
					 */
					setDevStopOrStart(monitorStop);
					run = false;
					break;
				} // end if

				/*
				 * 判断pause
				 */
				if (pause) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						/* InterruptedException */
					}
					continue;
				}

				/*
				 * 判断itv(interval)
				 */
				long curtm = System.currentTimeMillis();
				// With interval 5, itv is 5000. A query runs once more than 5000 ms have passed
				// since the last one; otherwise the loop sleeps 1 s, so samples land roughly 5 to
				// 6 s apart.
				if (curtm - tm > itv) {
					tm = curtm;
					try {
						// An exception from query abandons the rest of that tick but keeps the
						// session running.
						query();
					} catch (Exception e) {
						/* Exception */
					}
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						/* InterruptedException */
					}
				}
			} // end while
			
			// Only the current worker reports stopping; a thread superseded by a restart stays
			// silent.
			if (th == Thread.currentThread())
				fireCtrlStopped();
		} // end run
	}

	public void removeMonitorObject(IMonitorObject obj) {
		md.removeMonitorObject(obj);
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * Also updates the worker's millisecond copy, which the running loop reads on its next check.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
		this.work.itv = interval * 1000;
	}

	/**
	 * 向设备发出开启/关闭监视命令，开启时同时设置监视超时
	 * 
	 * @param state
	 *            1-start,2-stop
	 */
	private void setDevStopOrStart(int state) {
		if (target == null) {
			return;
		}
		String[] oids;
		String[] values;
		// Start sets monitorTimeout and monitorOperator in one SET list; stop sets only
		// monitorOperator.
		if (monitorStart == state) {
			oids = new String[2];
			oids[0] = MibsLoader.getMibOid(monitorTimeout, MONITOR_MIB) + ".0";
			oids[1] = MibsLoader.getMibOid(monitorOperator, MONITOR_MIB) + ".0";

			values = new String[2];
			values[0] = duration + "";
			values[1] = state + "";
		} else {
			oids = new String[1];
			oids[0] = MibsLoader.getMibOid(monitorOperator, MONITOR_MIB) + ".0";

			values = new String[1];
			values[0] = state + "";
		}
		target.setObjectIDList(oids);
		try {
			// A failed SET is swallowed, so start and stop carry on locally whatever the device
			// answered.
			target.snmpSetList(values);
		} catch (DataException e) {
			/* DataException */
		}
	}

	public void start() {
		// Ignored while a session runs. Starting again after stop works because stop clears run.
		if (!work.run) {

			// Listeners hear of the start before any SNMP traffic, so they are notified even if
			// the SETs below fail.
			fireCtrlStartted();

			/*
			 * 设置端口监视对象,(将monitmap转为String,与其他整形一样才发出)
			 */
			Set<IMonitorObject> objs = md.getMonitorObjects();
			String[] oids = new String[objs.size()];
			String[] values = new String[objs.size()];
			int i = 0;
			for (IMonitorObject mo : objs) {
				// Every object in the model must implement IRealtimeMonitorObject, or this cast
				// throws before any thread starts.
				oids[i] = ((IRealtimeMonitorObject) mo).getMonitorCtrlOid();
				values[i++] = String.valueOf(((IRealtimeMonitorObject) mo).getMonitMap());
			}
			target.setObjectIDList(oids);
			try {
				target.snmpSetList(values);
			} catch (DataException e1) {
				/* DataException */
			}
			setDevStopOrStart(monitorStart);

			// Clearing pause means a session paused before stop resumes polling on restart.
			work.pause = false;
			work.run = true;
			th = new Thread(work);
			th.start();
		}
	}

	public void stop() {
		/*
		 * state=2,中断监视
		 */
		work.run = false; //只要标识置false
		// The worker is neither joined nor interrupted; it sees the cleared flag on its next loop
		// check, up to about 1 s later.
		setDevStopOrStart(monitorStop);
	}

	public SnmpTarget getTarget() {
		return target;
	}

	public void setTarget(SnmpTarget target) {
		// Sets the given target's SNMP version to 1 before storing it, so the caller's object is
		// changed too.
		target.setSnmpVersion(1);
		this.target = target;
	}

	public MonitorDataModel getModel() {
		return md;
	}

	public void setModel(MonitorDataModel md) {
		this.md = md;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 保存Excel
	 */
	public void save(File f) {
		// The whole workbook is built in memory and only then written to the file.
		HSSFWorkbook wb = new HSSFWorkbook();
		for (IMonitorObject obj : md.getMonitorObjects()) {
			// The sheet name is the object's toString with everything up to the first "]" removed.
			String sheetN = obj.toString();
			int x = sheetN.indexOf("]");
			if (-1 != x) {
				sheetN = sheetN.substring(x + 1);
			}
			HSSFSheet sheet = wb.createSheet(sheetN);
			HSSFRow row = sheet.createRow((short) 0);

			/*
			 * 第一行是列头
			 */
			String[] ns = obj.getQueryNames();
			short col = 0;
			// col runs through ns.length inclusive because column 0 holds the timestamp, so three
			// names give columns 0 to 3.
			for (col = 0; col <= ns.length; col++) {
				HSSFCell cell = row.createCell(col);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				HSSFRichTextString value = null;
				if (col == 0) {
					value = new HSSFRichTextString(picker.getString("ui.label.datetime"));
				} else {
					value = new HSSFRichTextString(ns[col - 1]);
				}
				cell.setCellValue(value);
			}
			/*
			 * 从第2行起为监视数据
			 */
			int cnt = md.getDataCount(obj);
			for (int irow = 0; irow < cnt; irow++) {
				row = sheet.createRow((short) irow + 1);
				IMonitorData data = md.getData(obj, irow);
				for (col = 0; col <= ns.length; col++) {
					HSSFCell cell = row.createCell(col);
					if (col == 0) {
						cell.setCellType(HSSFCell.CELL_TYPE_STRING);
						SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						HSSFRichTextString value = new HSSFRichTextString(fmt.format(new Date(data.getTime())));
						cell.setCellValue(value);
					} else {
						cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
						// Each sample must hold at least as many values as there are query names,
						// or getData throws.
						HSSFRichTextString value = new HSSFRichTextString(data.getData(col - 1) + "");
						cell.setCellValue(value);
					}
				}
			}
		}

		// output the result
		try {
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
}
