/*
 * Polls card LED and online state over SNMP, with one get per card, and writes the results into
 * the card UI and its lamp data. pollChassUI walks every slot and calls pollCardUI for each card
 * present. It then marks the chassis online if any card is online. The failure counter and last
 * host are static and shared by all calls.
 */
package com.bravimex.ems.plugin.gepon.client.ui.devcomp;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.bravimex.ems.plugin.utils.client.ui.BasicDeviceUI;
import com.bravimex.ems.plugin.utils.client.ui.basic.CardUI;
import com.bravimex.ems.plugin.utils.client.ui.basic.conf.CardData;
import com.bravimex.ems.plugin.utils.client.ui.led.LampData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EPonLedPoll {

	private static String lastpollip = "";
	private static int failtm = 0;

	/*
	 * 根据snmp得到的值更新cardui的状态 参数：――ui需要更新状态的卡UI；――target用于轮询的snmpTarget；――slot卡所
	 * 在的槽位,从0开始
	 */
	public static void pollCardUI(CardUI ui, SnmpTarget target, int slot,
			int ponif, int onu) {
		target.setRetries(3);
		// 轮询的目标主机变化时，重置超时计数
		if (!target.getTargetHost().equals(lastpollip)) {
			failtm = 0;
			lastpollip = target.getTargetHost();
		}
		List<String> oids = getLedOID(ui, slot, ponif, onu);
		CardData uidt = (CardData) ui.getDeviceData();
		String onlineoid = uidt.getOnlinoid();
		// 检查卡状态的oid可能不配或者为空:非空判断
		if (onlineoid != null && !"".equals(onlineoid)) {
			// The Integer array supplies the format's arguments in the order slot, ponif, onu.
			// Because the online OID is appended last, its value is read from the end of the
			// result array.
			oids.add(String.format(onlineoid, new Integer[] { slot, ponif, onu })); // 格式化卡OID
		}

		target.setObjectIDList(oids.toArray(new String[oids.size()]));
		SnmpVar[] vs = target.snmpGetVariables();
		if (target.getErrorCode() == 22) {
			// After three such results for one host, later ones return before touching the UI or
			// its lamps.
			if (failtm == 3) {
				return;
			}
			failtm++;
		}
		if (onlineoid != null && !"".equals(onlineoid)) {
			if (vs != null && target.getErrorCode() == 0) {
				SnmpVar v = vs[vs.length - 1];
				ui.setOnline(uidt.getOnlinvalue().equals(v.toString()));
				if (uidt.getOnlinvalue().equals(v.toString())) {
					ui.setState(EponCardUI.NORMAL);
				} else {
					ui.setState(EponCardUI.OFFLINE);
				}
			}
		} else {
			// Without an online OID, any SNMP error counts as offline and sets ERROR. A successful
			// get leaves the state as it was.
			ui.setOnline(target.getErrorCode() == 0);
			if (target.getErrorCode() != 0) {
				ui.setState(EponCardUI.ERROR);
			}
		}

		// 为每个指示灯设置当前状态
		Iterator<LampData> itr = ui.getDeviceData().lampIterator();
		int i = 0;
		while (itr.hasNext()) {
			LampData led = itr.next();
			// 取某个指标灯状态的oid没有配置或为空时的错误或异常处理情况
			if ("".equals(led.getOid()) || null == led.getOid()) {
				if (target.getErrorCode() == 0) {
					led.setCurStatus("1");
				} else {
					led.setCurStatus("*");
				}
				continue;
			}

			if (target.getErrorCode() == 0) {
				// i advances only for lamps that have an OID, in the same order getLedOID built
				// the request, so value i belongs to the i-th configured lamp.
				led.setCurStatus(vs[i++].toString());
			} else {
				if (led.getStatus("null") != null) {
					led.setCurStatus("null");
				} else {
					led.setCurStatus("*");
				}
			}
		}
	}

	private static List<String> getLedOID(BasicDeviceUI ui, int slot,
			int ponif, int onu) {
		List<String> oids = new ArrayList<String>();
		Iterator<LampData> itr = ui.getDeviceData().lampIterator();
		while (itr.hasNext()) {
			LampData led = itr.next();
			// 非空判断
			if ("".equals(led.getOid()) || null == led.getOid()) {
				continue;
			}
			oids.add(String.format(led.getOid(),
					new Integer[] { slot, ponif, onu }));
		}
		return oids;
	}

	public static void pollChassUI(EponChassisUI chassis, SnmpTarget target) {
		int cnt = chassis.getSlotCount();
		boolean online = false;
		// Slots are counted from 1 here but passed to pollCardUI from 0, so slot 1 fills the OID
		// formats with 0.
		for (int i = 1; i <= cnt; i++) {
			CardUI ui = (CardUI) chassis.getCard(i);
			if (null != ui) {
				pollCardUI(ui, target, (i - 1), 0, 0);//底板进行轮询时，ponif和onu传递0
				// Online cards are marked NORMAL; offline cards before the first online card are
				// marked ERROR, later offline cards keep the state set by pollCardUI.
				online = online || ui.isOnline();
				if (ui.isOnline()) {
					ui.setState(EponCardUI.NORMAL);
				} else if (!online) {
					ui.setState(EponCardUI.ERROR);
				}

			}
		}
		chassis.setOnline(online);
	}
}
