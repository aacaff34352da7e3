/*
 * Validates and converts text: positive decimal integers, dotted IPv4 and colon-split IPv6
 * strings, MAC addresses written with dashes, colons or as 12 bare hex digits, plus left padding
 * and subnet masking. isNum writes its parsed value into a shared static field that getNum reads
 * afterwards, so callers must call them in that order. The MAC helpers share one splitting step,
 * and string2Mac packs six bytes into a six-char string that macInc steps as a counter.
 */
package com.bravimex.ems.utils.arithmetic;

/**
 * 提供一系列常用的字符串处理操作
 * 
 */
public class JudgeString {

	/**
	 * Written by each non-empty isNum call, even a failing one; "12a" leaves 120 because digits
	 * are weighted by the whole string length.
	 */
	private static long number = 0;

	/**
	 * 判断字符串是否为数字。（目前是整数）
	 * 
	 * @param str
	 *            需要判断的字符串
	 * @return 若有效返回True，否则false
	 */
	public static boolean isNum(String str) {
		int i = 0, chr = 0, bits = 0;
		int maxDigit = 57, minDigit = 48;
		boolean bo = true;
		long num = 0;
		bits = str.length();
		// An empty string fails here and leaves number unchanged.
		if (0 == bits) {
			bo = false;
			return false;
		}
		for (; i < str.length(); i++) {
			chr = str.charAt(i);
			if (minDigit > chr || chr > maxDigit) {
				bo = false;
				break;
			} else {
				// Each digit is weighted by ten to its place from the right; "305" gives
				// 3*100+0*10+5*1 = 305.
				num += (long) (chr - minDigit) * (long) Math.pow(10, (bits - i - 1));
				// A leading zero fails, so "0" and "07" are rejected; a sign also fails the digit
				// test above.
				if (i == 0 && 0 == (chr - minDigit)) {
					bo = false;
					break;
				}
			}
		}
		number = num;
		return bo;
	}

	/**
	 * 获取某字符串转换的数字
	 * 
	 * @return 若有返回该数，否则是一个无意义值
	 */
	public static long getNum() {
		return number;
	}

	public static boolean isIpaddress(String IP) {
		String IPComp = "0123456789.";
		boolean flag = true;
		int i, cur;
		for (i = 0; i < IP.length(); i++) {
			if (IPComp.indexOf(IP.charAt(i)) == -1) {
				flag = false;
				break;
			}
		}
		if (!flag)
			return flag;
		IP += ".";
		for (i = 1; i <= 4; i++) {
			int index = IP.indexOf('.');
			if (index == -1) {
				return flag = false;
			}
			String cur2 = IP.substring(0, index);
			IP = IP.substring(index + 1);
			// Empty fields from ".." or a leading dot fail, as do fields over three digits.
			if (cur2.length() <= 0 || cur2.length() > 3) {
				flag = false;
				break;
			} else {
				int num = 0;
				for (cur = 0, index = 0; cur < cur2.length(); cur++, index++) {

					num = num * 10 + cur2.charAt(cur) - '0';
				}
				if (num > 255) {
					flag = false;
					return flag;
				}
			}
		}
		// A dot left after four fields means a fifth, so "1.2.3.4.5" fails.
		if ((IP.indexOf('.') != -1)) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Only the shape is checked: 35 characters and four colon-separated parts.
	 */
	public static boolean isIpv6address(String IP) {
		if (IP.length() != 35)
			return false;
		String[] s = IP.split(":");
		if (s.length != 4)
			return false;
		return true;
	}

	/**
	 * 将字节数组转换为MAC硬地址格式.<br>
	 * 例如：c0-a1-f5-6a-02-b4 <br>
	 * 转换结果均是小写。
	 * 
	 * @param mac
	 *            包含6字节的MAC硬地址数据
	 * @return MAC地址格式
	 */
	public static String bytes2Mac(byte[] mac) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mac.length; i++) {
			char m = (char) (mac[i] >= 0 ? (int) mac[i] : 0x100 + mac[i]);
			String s = Integer.toHexString(m);
			if (s.length() == 1) {
				s = "0" + s;
			}
			sb.append(s).append("-");
		}
		// Drops the last dash; an empty array reaches length -1 here and throws.
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 向前填充字符串
	 */
	public static String lpad(String str, int len, String padstr) {
		int strlen = str.length();
		// A shorter len truncates, keeping the leftmost len characters.
		if (len < strlen) {
			return str.substring(0, len);
		} else if (len == strlen) {
			return str;
		} else {
			String tem = new String();
			int padlen = padstr.length();
			int needlen = len - strlen;
			if (padlen >= needlen) {
				tem = padstr.substring(0, needlen) + str;
			} else {
				// padstr repeats until it covers the gap and is cut to fit; lpad("7", 4, "ab")
				// builds "abab" and returns "aba7".
				for (tem = padstr; padlen < needlen; padlen += padstr.length()) {
					tem += padstr;
				}
				tem = tem.substring(0, needlen) + str;
			}
			return tem;
		}
	}

	/**
	 * IP地址掩码所在的网段
	 * 
	 * @param ip
	 * @param mask
	 * @return
	 */
	public static char[] IsIpSameNetworkSegment(String ip, String mask) {
		char[] res = new char[4];
		String ipstr[] = ip.split("\\.");
		String maskstr[] = mask.split("\\.");
		for (int i = 0; i < 4; i++) {
			res[i] = (char) ((char) Integer.parseInt(ipstr[i]) & (char) Integer.parseInt(maskstr[i]));
		}
		return res;
	}

	public static boolean IsCharArraySame(char[] char1, char[] char2) {
		if (char1.length != char2.length)
			return false;
		for (int i = 0; i < char1.length; i++) {
			if (char1[i] != char2[i])
				return false;
		}
		return true;
	}

	public static void main(String[] arg) {
		String ret = lpad("20", 4, "0000");
		System.out.print(ret);
	}

	/**
	 * 将MAC地址转换成标准格式，2位16进制数继续保持.
	 * 
	 * @param txt
	 *            6个2位数字与分隔符，分隔符包含: -等
	 * @return 如果转换失败返回null
	 * 
	 */
	public static String formatMac(String txt) {
		String[] mac = null;
		// Dash wins over colon; with neither, only a 12-character string is cut into two-character
		// parts, and the same step opens macAsIndex, isMacString and string2Mac.
		if (txt.contains("-")) {
			mac = txt.split("-");
		} else if (txt.contains(":")) {
			mac = txt.split(":");
		} else if (txt.length() == 12) {
			mac = new String[6];
			for (int j = 0; j < 6; j++) {
				mac[j] = txt.substring(j * 2, j * 2 + 2);
			}
		}
		int idx = 0;
		byte[] mc = new byte[6];
		// A wrong part count, as in "aa-bb-cc", returns null.
		if (null == mac || mac.length != 6)
			return null;
		try {
			for (int cur = 0; cur < 6; cur++) {
				// A non-hex part throws and the catch returns null; "1ff" parses as 511 and the
				// byte cast keeps 0xff.
				int b = Integer.parseInt(mac[idx++], 16);
				mc[cur] = (byte) b;
			}
			return bytes2Mac(mc);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将一个Mac地址通过16进制的各个位数据转换成以.分割的数字，方便作为索引索引
	 * 
	 * @param macstr
	 *            任何格式的Mac字符串
	 * @return 返回.123.100.名称的字符串
	 * 
	 */
	public static String macAsIndex(String macstr) {
		String[] mac = null;
		if (macstr.contains("-")) {
			mac = macstr.split("-");
		} else if (macstr.contains(":")) {
			mac = macstr.split(":");
		} else if (macstr.length() == 12) {
			mac = new String[6];
			for (int j = 0; j < 6; j++) {
				mac[j] = macstr.substring(j * 2, j * 2 + 2);
			}
		}
		int idx = 0;
		if (null == mac || mac.length != 6)
			return null;
		try {
			String ret = "";
			for (int cur = 0; cur < 6; cur++) {
				int b = Integer.parseInt(mac[idx++], 16);
				// Each part becomes a dot and its decimal value; "01-fd-36-8a-12-c2" gives
				// ".1.253.54.138.18.194".
				ret += "." + b;
			}
			return ret;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 判断是否是一个有效的Mac字符串。
	 * 
	 * @param txt
	 *            6个2位数字与分隔符，分隔符包含: -等
	 * @return 如果非法返回false
	 * 
	 */
	public static boolean isMacString(String txt) {
		String[] mac = null;
		if (txt.contains("-")) {
			mac = txt.split("-");
		} else if (txt.contains(":")) {
			mac = txt.split(":");
		} else if (txt.length() == 12) {
			mac = new String[6];
			for (int j = 0; j < 6; j++) {
				mac[j] = txt.substring(j * 2, j * 2 + 2);
			}
		}
		int idx = 0;
		char[] mc = new char[6];
		if (null == mac || mac.length != 6)
			return false;
		try {
			for (int cur = 0; cur < 6; cur++) {
				int b = Integer.parseInt(mac[idx++], 16);
				mc[cur] = (char) (b < 0 ? 0x100 + b : b);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 将MAC地址转换成巧妙的字符串格式。 原理：<br>
	 * 原始字符串每一位采用16进制表达，而转换成的MAC每一位为一个字符。<br>
	 * 例如：<br>
	 * 01-fd-36-8a-12-c2 => 0x01 0xfd 0x36 0x8a 0x12 0xc2
	 * 
	 * @param txt
	 *            6个2位数字与分隔符，分隔符包含: -等
	 * @return 如果转换失败返回null
	 * 
	 */
	public static String string2Mac(String txt) {
		String[] mac = null;
		if (txt.contains("-")) {
			mac = txt.split("-");
		} else if (txt.contains(":")) {
			mac = txt.split(":");
		} else if (txt.length() == 12) {
			mac = new String[6];
			for (int j = 0; j < 6; j++) {
				mac[j] = txt.substring(j * 2, j * 2 + 2);
			}
		}
		int idx = 0;
		char[] mc = new char[6];
		// With no part-count check, a missing split or too few parts throws inside the try and
		// returns null, while parts past the sixth are ignored.
		try {
			for (int cur = 0; cur < 6; cur++) {
				int b = Integer.parseInt(mac[idx++], 16);
				mc[cur] = (char) (b < 0 ? 0x100 + b : b);
			}
			return String.valueOf(mc);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将MAC地址递增一个.如果已经满了，则返回null
	 * 
	 * @param mac
	 *            采用string2Mac方法生成的字符串对象
	 * @return 递增后的新MAC地址，如果原MAC已经用完，则返回null
	 * 
	 */
	public static String macInc(String mac) {
		char[] mc = mac.toCharArray();
		if (mc.length != 6) {
			return null;
		}
		boolean overflow = true;
		// The six chars act as a big-endian 48-bit counter: trailing 0xFF chars wrap to 0 and the
		// next one up gains one, so ..12,ff becomes ..13,00.
		for (int i = 5; i >= 0; i--) {
			if (mc[i] != 0xFF) {
				mc[i]++;
				overflow = false;
				break;
			} else {
				mc[i] = 0;
			}
		}
		// Every char was 0xFF, so no next address exists.
		if (overflow) {
			// 追加了6次都无法成功
			return null;
		}
		return String.valueOf(mc);
	}

	// 增加判断用户端口,此方法为判断'-'之前为所填数字
	public static boolean isAddStr(String str) {
		str = str.replaceAll(" ", "");
		boolean bool = true;
		if (str.length() >= 0) {
			String[] arrs = str.split(",");
			for (int i = 0; i < arrs.length; i++) {
				String[] arr = arrs[i].split("-");
				if (arr.length == 1) {
					// isNum also overwrites the shared number field on each call here.
					if (!isNum(arr[0])) {
						bool = false;
						break;
					}
				} else if (arr.length == 2) {
					if (!isNum(arr[0]) || !isNum(arr[1])) {
						bool = false;
						break;
					} else {
						if (Integer.parseInt(arr[0]) > Integer.parseInt(arr[1])) {
							bool = false;
							break;
						}
					}
				} else {
					bool = false;
					break;
				}
			}
		}
		return bool;
	}
}
