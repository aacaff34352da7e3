package com.bravimex.ems.client.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string, as the 32 lower-case hex digits the server stores for user passwords.
 */
public class MD5 {

	private MD5() {
	}

	/**
	 * Each call returns a new instance. The object has no state, so instances are interchangeable.
	 */
	public static MD5 Create() {
		return new MD5();
	}

	/**
	 * @param str text, taken as UTF-8 bytes
	 * @return digest in lower-case hex, e.g. "21232f297a57a5a743894a0e4a801fc3" for "admin"
	 */
	public String getMD5ofStr(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// & 0xff maps a byte to 0 to 255, so -1 prints as ff. %02x keeps the leading zero,
				// so 10 prints as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform provides MD5
			throw new IllegalStateException(e);
		}
	}
}
