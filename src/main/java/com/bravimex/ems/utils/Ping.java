package com.bravimex.ems.utils;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Checks whether a host answers.
 */
public class Ping {
	/**
	 * @param host    host name or IP address
	 * @param timeout milliseconds to wait
	 * @return true if the host is reachable within the timeout
	 */
	public static boolean pingServer(String host, int timeout) {
		try {
			// An unknown host throws UnknownHostException, an IOException, so it also yields
			// false.
			return InetAddress.getByName(host).isReachable(timeout);
		} catch (IOException e) {
			return false;
		}
	}
}
