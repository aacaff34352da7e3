/*
 * Toggles one SNMP object on a fixed host every two minutes once startService has run. Each run
 * sets the object to "2", waits one minute, then sets it to "1". Successful sets are counted in
 * static counters, and each step appends a timestamped line with the running count to a local
 * file. The SNMP target and the counters are static state shared by startService and the timer
 * task.
 */
package com.bravimex.ems.server.transport;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.bravimex.ems.resource.MibOperationsFactory;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TestONUService {

	private static TestONUService srv = null;
	private static SnmpTarget target = null;
	/**
	 * This single MibOperations object is built once at class load and given to the target.
	 */
	private static final MibOperations mibs = MibOperationsFactory
			.createMibOptions();
	private static int disableOltPix = 0;
	private static int enableOltPix = 0;

	private TestONUService() {
	}

	/*
	 * 创建对象实例
	 */
	public static TestONUService instance() {
		if (srv == null) {
			srv = new TestONUService();
		}
		return srv;
	}

	/*
	 * 配置SNMPservice参数
	 */
	public void startService() {
		target = new SnmpTarget();
		target.setAuthProtocol(20);
		target.setLoadFromCompiledMibs(true);
		target.setMibOperations(mibs);
		target.setSnmpVersion(1);
		target.setTargetHost("192.168.1.10");
		target.setTimeout(5);
		target.setWriteCommunity("private");
		target.setCommunity("public");
		Timer timer = new Timer();
		// The first run starts after 1 s and repeats every 120000 ms; each run sleeps 60 s in the
		// middle, so it finishes well within its period.
		timer.schedule(new TestONUService.MyTask(), 1000, 120000);
	}

	/*
	 * Disable OLT 1/1
	 */
	private static void disableOlt() {
		String oid = ".1.3.6.1.4.1.10456.1.3.3.1.1.4.1.1";
		try {
			target.setObjectID(oid);
			target.snmpSet("2");
			// A set counts only when the target reports error code 0; a DataException leaves the
			// counter unchanged.
			if (target.getErrorCode() == 0) {
				disableOltPix++;
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Enable OLT 1/1
	 */
	private static void enableOlt() {
		String oid = ".1.3.6.1.4.1.10456.1.3.3.1.1.4.1.1";
		try {
			target.setObjectID(oid);
			target.snmpSet("1");
			if (target.getErrorCode() == 0) {
				enableOltPix++;
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	public void stopService() {
	}

	static class MyTask extends TimerTask {
		public void run() {
			// A new formatter is built on every run, so no instance is shared between threads.
			SimpleDateFormat myfmt = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			String date = myfmt.format(new Date()).toString();
			System.out.println("____开始DISABLE OLT____时间为：" + date);
			disableOlt();
			appendFileMethodA("d:\\test.txt", "____开始DISABLE OLT____时间为：" + date
					+ ",[DISABLE Success 次数]:" + disableOltPix + ".\n");
			try {
				// The one-minute gap between the disable and the enable runs on the timer's own
				// thread.
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			date = myfmt.format(new Date()).toString();
			System.out.println("____开始ENABLE OLT____时间为：" + date);
			enableOlt();
			appendFileMethodA("d:\\test.txt", "____开始ENABLE OLT____时间为：" + date
					+ ",[ENABLE Success 次数]:" + enableOltPix + ".\n");
		}
	}

	/*
	 * 写文件方法
	 */
	private static void appendFileMethodA(String filename, String context) {
		try {
			// The file is opened in append mode and closed on every call; an IOException is
			// printed and the line is lost.
			FileWriter writer = new FileWriter(filename, true);
			writer.write(context);
			writer.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
