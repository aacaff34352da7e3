/*
 * Collects the text names of MIB modules and MIB objects used by the GEPON plugin, extending the
 * shared EMSMibConstants. Each block starts with a module name constant (system, switch, OLT,
 * ONU), with the object names grouped after it. Most constants carry text identical to their own
 * name. Several of these names appear in EPON's poll lists, and the module texts equal EPON's
 * *_MIB_MODULE values.
 */
package com.bravimex.ems.plugin.gepon.utils;

import com.bravimex.ems.utils.EMSMibConstants;

public interface EPonMibConstants extends EMSMibConstants{



	/**
	 * IPPRODUCT_SYSTEM_MIB has the same text as EPON.GEPON_CHASSIS_MIB_MODULE,
	 * GEPON_SWCARD_MIB_MODULE and GEPON_PONCARD_MIB_MODULE; IPPRODUCT_MIB has no EPON counterpart.
	 */
	public static final String IPPRODUCT_MIB = "IPPRODUCT-MIB";
	public static final String IPPRODUCT_SYSTEM_MIB = "IPPRODUCT-SYSTEM-MIB";

	/**
	 * System identity fields; sysModel is the one object in EPON.CHASSIS_POLL.
	 */
	public static final String sysModel = "sysModel";
	public static final String sysDesc = "sysDesc";
	public static final String sysLocation = "sysLocation";
	public static final String sysContact = "sysContact";
	public static final String systemoperation = "systemoperation";
	/**
	 * SNMP read and read-write community names, then four numbered trap destination addresses,
	 * trapDstIpAddr1 to trapDstIpAddr4.
	 */
	public static final String snmpReadCommunity = "snmpReadCommunity";
	public static final String snmpRWCommunity = "snmpRWCommunity";
	public static final String trapDstIpAddr1 = "trapDstIpAddr1";
	public static final String trapDstIpAddr2 = "trapDstIpAddr2";
	public static final String trapDstIpAddr3 = "trapDstIpAddr3";
	public static final String trapDstIpAddr4 = "trapDstIpAddr4";
	public static final String consolePortSpd = "consolePortSpd";
	/**
	 * The outband management group has only an address and a mask, while the inband group adds an
	 * interface index, a gateway, a VLAN and a port status.
	 */
	public static final String outbandmanageIpAddr = "outbandmanageIpAddr";
	public static final String outbandmanageNetMask = "outbandmanageNetMask";
	public static final String oamsupport = "oamsupport";
	public static final String inbandifindex = "inbandifindex";
	public static final String inbandmanageIpAddr = "inbandmanageIpAddr";
	public static final String inbandmanageNetMask = "inbandmanageNetMask";
	public static final String inbandmanageGateway = "inbandmanageGateway";
	public static final String inbandmanagevlan = "inbandmanagevlan";
	public static final String inbandportstatus = "inbandportstatus";
	/**
	 * Per-card fields; cardType is the one object in EPON.PON_POLL.
	 */
	public static final String cardSlotId = "cardSlotId";
	public static final String cardType = "cardType";
	public static final String cardFactorySerial = "cardFactorySerial";
	public static final String cardHwRev = "cardHwRev";
	public static final String cardFwVer = "cardFwVer";
	public static final String cardRunningStatus = "cardRunningStatus";
	public static final String cardRuningTime = "cardRuningTime";
	public static final String cardOperate = "cardOperate";
	public static final String cardUpgradeStat = "cardUpgradeStat";
	/**
	 * User account fields: userindex, then name, password, permission and login timeout, ending
	 * with userEntryRowStatus.
	 */
	public static final String userindex = "userindex";
	public static final String userName = "userName";
	public static final String userPassword = "userPassword";
	public static final String userPermission = "userPermission";
	public static final String loginTimeout = "loginTimeout";
	public static final String userEntryRowStatus = "userEntryRowStatus";
	/**
	 * FTP server address and credentials, the file name and target of a transfer, and the CRC
	 * check flag and value for a downloaded file, followed by the upgrade status, operation,
	 * progress and device map names.
	 */
	public static final String ftpServerIp = "ftpServerIp";
	public static final String ftpServerUserName = "ftpServerUserName";
	public static final String ftpServerUserPasswd = "ftpServerUserPasswd";
	public static final String ftpOperFileName = "ftpOperFileName";
	public static final String ftpOperTarget = "ftpOperTarget";
	public static final String dwLoadFileCrcCheck = "dwLoadFileCrcCheck";
	public static final String dwLoadFileCrcValue = "dwLoadFileCrcValue";
	public static final String operDeviceMap = "operDeviceMap";
	public static final String upgradeStatus = "upgradeStatus";
	public static final String upgradeOperation = "upgradeOperation";
	public static final String ftpProgress = "ftpProgress";
	public static final String upgradeDeviceMap = "upgradeDeviceMap";
	public static final String upgradeIngMap = "upgradeIngMap";


	/**
	 * IPPRODUCT_SWITCH_MIB heads the switch port, VLAN, trunk, multicast and IPTV names that
	 * follow, up to coreswithrstpchange.
	 */
	public static final String IPPRODUCT_SWITCH_MIB = "IPPRODUCT-SWITCH-MIB";
	/**
	 * Switch port fields from swPortId to swPortWorkDup, covering SFP mode, flow control, default
	 * VID, VLAN mode, enable, ingress filter, permitted frame type and ingress rate control.
	 */
	public static final String swPortId = "swPortId";
	public static final String sfpModeCfg = "sfpModeCfg";
	public static final String swPortFlowCtl = "swPortFlowCtl";
	public static final String swPortDftVid = "swPortDftVid";
	public static final String swPortvlanmode = "swPortvlanmode";
	public static final String swPortEnable = "swPortEnable";
	public static final String swPortIngressFilter = "swPortIngressFilter";
	public static final String swPortPermitFrameType = "swPortPermitFrameType";
	public static final String ingressRateCtl = "ingressRateCtl";
	public static final String ingressRateCtlRate = "ingressRateCtlRate";
	public static final String swPortrstpstatus = "swPortrstpstatus";
	public static final String swPortLinkState = "swPortLinkState";
	public static final String swPortWorkSpd = "swPortWorkSpd";
	public static final String swPortWorkDup = "swPortWorkDup";
	/**
	 * VLAN names: add strings for ordinary and multicast VLANs, then the qVlan fields for id,
	 * static egress ports, untagged ports and row status, with vlandescription among them.
	 */
	public static final String vlanaddstring = "vlanaddstring";
	public static final String muticastvlanaddstring = "muticastvlanaddstring";
	public static final String qVlanId = "qVlanId";
	public static final String vlandescription = "vlandescription";
	public static final String qVlanStaticEgressPorts = "qVlanStaticEgressPorts";
	public static final String qVlanStaticUntaggedPorts = "qVlanStaticUntaggedPorts";
	public static final String qVlanRowStatus = "qVlanRowStatus";
	/**
	 * Trunk group members and trunkOltEnable, then the multicast mode, robustness and query
	 * settings through lastmemberquerycount.
	 */
	public static final String trunkGroupMembers = "trunkGroupMembers";
	public static final String trunkOltEnable = "trunkOltEnable";
	public static final String muticastmode = "muticastmode";
	public static final String robustness = "robustness";
	public static final String queryinterval = "queryinterval";
	public static final String queryresponseInterval = "queryresponseInterval";
	public static final String lastmemberqueryinterval = "lastmemberqueryinterval";
	public static final String lastmemberquerycount = "lastmemberquerycount";
	/**
	 * IPTV names: profile index, name and row status, then channel index, name, group, VLAN, user
	 * id, view time and channel row status.
	 */
	public static final String profileindex = "profileindex";
	public static final String profilename = "profilename";
	public static final String iptvprofilerowstatus = "iptvprofilerowstatus";
	public static final String iptvchannelindex =  "iptvchannelindex";
	public static final String iptvchannelname = "iptvchannelname";
	public static final String iptvgroup = "iptvgroup";
	public static final String iptvvlan = "iptvvlan";
	public static final String iptvuserid = "iptvuserid";
	public static final String iptvviewtime =  "iptvviewtime";
	public static final String channelrowstatus = "channelrowstatus";
	public static final String coreswithportlinkchange  ="trunkOltEnable";
	public static final String coreswithrstpchange  ="coreswithrstpchange";


	/**
	 * IPPRODUCT_OLT_MIB equals EPON.GEPON_PONIF_MIB_MODULE; oltportmac and registeredOnuNumber
	 * from this block make up EPON.PONIF_POLL.
	 */
	public static final String IPPRODUCT_OLT_MIB = "IPPRODUCT-OLT-MIB";
	/**
	 * OLT port fields: id, MAC, authmode, enable, LLID limits and counts, upstream and downstream
	 * dba values, onuP2P and the link security settings.
	 */
	public static final String oltportid = "oltportid";
	public static final String oltportmac = "oltportmac";
	public static final String authmode = "authmode";
	public static final String oltportenable = "oltportenable";
	public static final String maxPermitLLIDNumber = "maxPermitLLIDNumber";
	public static final String registeredLLIDNumber = "registeredLLIDNumber";
	public static final String registeredOnuNumber = "registeredOnuNumber";
	public static final String upstreamdbaleft = "upstreamdbaleft";
	public static final String downstreamdbaleft = "downstreamdbaleft";
	public static final String onuP2P = "onuP2P";
	public static final String oltlinkSecurityEncryptionmode = "oltlinkSecurityEncryptionmode";
	public static final String oltlinkKeyexchangetime = "oltlinkKeyexchangetime";
	/**
	 * LOID and MAC table fields: index, MAC, LOID string, password string and row status.
	 */
	public static final String loidmacindex = "loidmacindex";
	public static final String macaddr = "macaddr";
	public static final String loidstring = "loidstring";
	public static final String passwordstring = "passwordstring";
	public static final String loidmacrowstatus = "loidmacrowstatus";

	/**
	 * IPPRODUCT_ONU_MIB equals EPON.GEPON_ONU_MIB_MODULE; onuBaseMac, onuDeviceType and
	 * onuOnLineStatus from this block make up EPON.ONU_POLL.
	 */
	public static final String IPPRODUCT_ONU_MIB = "IPPRODUCT-ONU-MIB";
	/**
	 * ONU identity, LLID, online status, range, UNI port support, upgrade and CTC fields, then row
	 * status and multicast settings.
	 */
	public static final String onuId = "onuId";
	public static final String onuDeviceType = "onuDeviceType";
	public static final String onudescription = "onudescription";
	public static final String onuHwRev = "onuHwRev";
	public static final String onuFwRev = "onuFwRev";
	public static final String onuBaseMac = "onuBaseMac";
	public static final String maxAllowedLLIDs = "maxAllowedLLIDs";
	public static final String registeredLLIDNum = "registeredLLIDNum";
	public static final String onuOnLineStatus = "onuOnLineStatus";
	public static final String onuUserTrafficEnable = "onuUserTrafficEnable";
	public static final String onuRangeValue = "onuRangeValue";
	public static final String supportUniPorts = "supportUniPorts";
	public static final String onuOperation = "onuOperation";
	public static final String onuUpgradeStat = "onuUpgradeStat";
	public static final String onuoamsupport = "onuoamsupport";
	public static final String ctcversion = "ctcversion";
	public static final String onutype = "onutype";
	public static final String onusupportcatv = "onusupportcatv";
	public static final String onurowstatus = "onurowstatus";
	public static final String igmpfastleave = "igmpfastleave";
	public static final String ctcmuticastgroup = "ctcmuticastgroup";
	/**
	 * Receive and transmit laser power readings for the ONU.
	 */
	public static final String onuLaserRxPower =  "onuLaserRxPower";
	public static final String onuLaserTxPower = "onuLaserTxPower";
	/**
	 * IAD fields: MAC, protocol, software version and time, and VoIP count.
	 */
	public static final String onuIADMac = "onuIADMac";
	public static final String onuIADProtocol =  "onuIADProtocol";
	public static final String onuIADSwVersion = "onuIADSwVersion";
	public static final String onuIADSwTime = "onuIADSwTime";
	public static final String onuIADVoipNum = "onuIADVoipNum";
	/**
	 * SIP settings give primary and backup address and port pairs for the proxy and registration
	 * servers. They continue with the outbound server, registration interval, heartbeat switch,
	 * cycle and count, the user account fields, and the digit map with its length.
	 */
	public static final String sipMgPort = "sipMgPort";
	public static final String sipProxySvrIp = "sipProxySvrIp";
	public static final String sipProxySvrPort = "sipProxySvrPort";
	public static final String sipBakProxySvrIp = "sipBakProxySvrIp";
	public static final String sipBakProxySvrPort = "sipBakProxySvrPort";
	public static final String sipActiveProxySvr = "sipActiveProxySvr";
	public static final String sipRegSvrIp = "sipRegSvrIp";
	public static final String sipRegSvrPort = "sipRegSvrPort";
	public static final String sipBakRegSvrIp = "sipBakRegSvrIp";
	public static final String sipBakRegSvrPort = "sipBakRegSvrPort";
	public static final String sipOutBoundSvrIp = "sipOutBoundSvrIp";
	public static final String sipOutBoundSvrPort = "sipOutBoundSvrPort";
	public static final String sipRegInterval = "sipRegInterval";
	public static final String sipHbSwitch = "sipHbSwitch";
	public static final String sipHbCycle = "sipHbCycle";
	public static final String sipHbCount = "sipHbCount";
	public static final String sipUserAccount = "sipUserAccount";
	public static final String sipUserName = "sipUserName";
	public static final String sipUserPasswd = "sipUserPasswd";
	public static final String sipDigitMapLen = "sipDigitMapLen";
	public static final String sipDigitMap = "sipDigitMap";
	/**
	 * IAD voice and fax mode and control, then the per-POTS id, status, service state, code mode
	 * and enable.
	 */
	public static final String onuIADVoiceFaxMode = "onuIADVoiceFaxMode";
	public static final String onuIADVoiceFaxControl = "onuIADVoiceFaxControl";
	public static final String onuIADPotsId = "onuIADPotsId";
	public static final String onuIADPotsStatus = "onuIADPotsStatus";
	public static final String onuIADPotsServiceState = "onuIADPotsServiceState";
	public static final String onuIADPotsCodeMode = "onuIADPotsCodeMode";
	public static final String onuIADPotsEnable = "onuIADPotsEnable";
	public static final String hguwanactionstring = "hguwanactionstring";
	public static final String voipifname = "voipifname";
	/**
	 * ONU port block: linkstatus is the only object in EPON.ONUPORT_POLL, and the rest cover flow
	 * control, PHY enable, antoNegenable, restartautoNeg and the port description.
	 */
	public static final String onuportid = "onuportid";
	public static final String linkstatus = "linkstatus";
	public static final String flowcontrol = "flowcontrol";
	public static final String phyenable = "phyenable";
	public static final String antoNegenable = "antoNegenable";
	public static final String restartautoNeg = "restartautoNeg";
	public static final String uniPortdescription = "uniPortdescription";
	/**
	 * policingenable with cir, cbs and ebs; the egress names below have their own enable, cir and
	 * pir.
	 */
	public static final String policyingenable = "policyingenable";
	public static final String cir = "cir";
	public static final String cbs = "cbs";
	public static final String ebs = "ebs";
	/**
	 * Port VLAN data, strip data, multicast VLAN data and maxgroup.
	 */
	public static final String vlandata = "vlandata";
	public static final String stripdata = "stripdata";
	public static final String muticastvlandata = "muticastvlandata";
	public static final String maxgroup = "maxgroup";
	public static final String egressenable = "egressenable";
	public static final String egresscir = "egresscir";
	public static final String egresspir = "egresspir";
	/**
	 * Change-notification names for ONU link, ONU port and UNI port RSTP status, followed after a
	 * gap by ONU online status.
	 */
	public static final String onulinkstatuschange = "onulinkstatuschange";
	public static final String onuportstatuschange = "onuportstatuschange";
	public static final String uniportrstpstatuschange = "uniportrstpstatuschange";

	public static final String onuonlinestatuschange = "onuonlinestatuschange";
}
