/*
 * Integer error codes for the protocol error code field; ERR_SUCCESS is zero, which is also the
 * default NVProtocol gives every message, so an untouched message reads as success. The codes run
 * 0 to 10 without gaps.
 */
package com.bravimex.ems.protocol.bean;

/**
 * 错误码<br>
 */
public final class ErrorCode {
	public static final int ERR_SUCCESS = 0;// 成功
	public static final int ERR_FAILURE = 1;// 失败
	public static final int ERR_FORBID = 2;// 拒绝存取
	public static final int ERR_NOTSUPPORT = 3;// 不支持
	public static final int ERR_MAXCONNECT = 4;// 超过最大连接数
	public static final int ERR_LINKLOST = 5;// 链路不可达
	public static final int ERR_DUPLICATE = 6;// 重复登陆
	public static final int ERR_MSGNULL = 7;// 返回消息为空
	public static final int ERR_TIMEOUT = 8;// 超出时限
	public static final int ERR_NOTEXISTS = 9;// 不存在
	public static final int ERR_IPEXSIT = 10;
	
	public static String getErrorContent(int errorCode) {
		return "";
	}
}
