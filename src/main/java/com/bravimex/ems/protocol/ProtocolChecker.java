package com.bravimex.ems.protocol;

import com.bravimex.ems.protocol.bean.CommandCode;

/**
 * 协议检查工具类
 */
public class ProtocolChecker {

	/**
	 * 判断是否为有效响应协议
	 * 
	 * @param obj
	 *            响应协议
	 * @return 是否为有效协议，true:有效，false:无效
	 */
	public static boolean isValid(Object obj) {
		if (null == obj) {
			return false;
		}
		if (!(obj instanceof NVProtocol)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断响应协议是否为应答协议
	 * 
	 * @param rsp
	 *            响应协议
	 * @return 是否为应答协议，true:是，false:否
	 */
	public static boolean isAck(NVProtocol rsp) {
		if (null == rsp) {
			return false;
		}
		// Bit 31 is the reply flag, so any command with the top bit set counts as an answer, and
		// such codes are negative ints.
		return (rsp.getCommand() & CommandCode.GENERATE_PROT) != 0;
	}

	/**
	 * 判断响应协议是否为请求协议的应答协议
	 * 
	 * @param req
	 *            请求协议
	 * @param rsp
	 *            响应协议
	 * @return 是否为对应的应答协议，true:是，false:否
	 */
	public static boolean isAck(NVProtocol req, NVProtocol rsp) {
		if (null == rsp) {
			return false;
		}
		boolean ret = false;
		// OR-ing the reply flag into the request command gives the expected reply code, e.g.
		// 0x00000003 becomes 0x80000003; req must not be null.
		if ((req.getCommand() | CommandCode.GENERATE_PROT) == rsp.getCommand()) {
			ret = true;
		}
		// The serial number must match too, so a stale reply with the same command is not taken as
		// this request's answer.
		ret = ret && (req.getSerialNO() == rsp.getSerialNO());
		return ret;
	}
}
