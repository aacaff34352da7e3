package com.bravimex.ems.utils.arithmetic;

/**
 *包含数字类型与byte数据的转换
 * 
 */
public class IntegerUtil {

	/**
	 * 将byte数组转换成int
	 * 
	 * @param bt
	 * @return int
	 * 
	 */
	public static int bytes2Int(byte[] bt) {
		if (bt == null) {
			throw new Error();
		}
		int ret = 0;
		// Big-endian: the first byte is the most significant; bytes past the fourth are ignored,
		// and shorter arrays fill only the high bytes.
		for (int i = 0; i < bt.length && i < 4; i++) {
			char c = byte2Char(bt[i]);
			// Each unsigned byte is at most 0xFF and moves at most 24 bits, so rotation never
			// wraps and acts as a shift.
			ret |= Integer.rotateLeft(c, 8 * (3 - i));
		}
		return ret;
	}

	/**
	 * 将int转换成4byte的字节数组
	 * 
	 * @param value
	 * @return byte[4]
	 * 
	 */
	public static byte[] int2Bytes(int value) {
		byte[] ret = new byte[4];
		final int flag = 0xFF;
		for (int i = 0; i < 4; i++) {
			// Rotating right and masking takes bytes high to low; 0x01020304 gives {1, 2, 3, 4}.
			ret[i] = (byte) (Integer.rotateRight(value, (3 - i) * 8) & flag);
		}
		return ret;
	}

	/**
	 * 将int转换成num个byte的字节数组
	 * 
	 * @param value
	 * @param num
	 * @return byte[num]
	 * 
	 */
	public static byte[] int2NumBytes(int value, int num) {
		// 避免num取值超出边界
		if (num > 4) {
			// For num over 4 the leading num - 4 bytes stay zero and the last four hold the
			// big-endian int.
			byte[] ret = new byte[num];
			int i = 0;
			for (i = 0; i < num - 4; i++) {
				ret[i] = 0;
			}
			i = 0;
			final int flag = 0xFF;
			for (i = 0; i < 4; i++) {
				ret[num - 4 + i] = (byte) (Integer.rotateRight(value, (3 - i) * 8) & flag);
			}
			return ret;
		} else {
			byte[] ret = new byte[4];
			int i = 0;
			for (i = 0; i < num - 4; i++) {
				ret[i] = 0;
			}
			i = 0;
			final int flag = 0xFF;
			for (i = 0; i < 4; i++) {
				ret[i] = (byte) (Integer.rotateRight(value, (3 - i) * 8) & flag);
			}
			byte[] ret1 = new byte[num];
			// For num up to 4 only the low num bytes are kept; 37120 with num 2 gives {0x91,
			// 0x00}.
			System.arraycopy(ret, 4 - num, ret1, 0, num);
			return ret1;
		}

	}

	/**
	 * 将byte[]转换成short型
	 * 
	 * @param byte数组
	 * @return short
	 * 
	 */

	public static short bytes2Short(byte[] bt) {
		if (bt == null) {
			throw new Error();
		}
		short ret = 0;
		for (int i = 0; i < bt.length && i < 2; i++) {
			char c = byte2Char(bt[i]);
			// 将每个byte左移到对应位置
			ret |= Integer.rotateLeft(c, 8 * (1 - i));
		}
		return ret;
	}

	/**
	 * 将short转换成2byte的字节数组
	 * 
	 * @param value
	 * @return byte[2]
	 * 
	 */
	public static byte[] short2Bytes(int value) {
		byte[] ret = new byte[2];
		final int flag = 0xFF;
		for (int i = 0; i < 2; i++) {
			// Only the low 16 bits of value are emitted; higher bits are dropped.
			ret[i] = (byte) (Integer.rotateRight(value, (1 - i) * 8) & flag);
		}
		return ret;
	}

	/**
	 * 将byte转换成char
	 * 
	 * @param 输入byte
	 * @return Char
	 * 
	 */
	public static char byte2Char(byte b) {
		// Maps -128..-1 onto 128..255 so bytes read as unsigned; -2 becomes 254.
		return (char) (b < 0 ? 0x100 + b : b);
	}

	/**
	 * 将Int转换成Long
	 * 
	 * @param 输入int
	 * @return long
	 * 
	 */
	public static long int2long(int i) {
		long max = 0xFFFFFFFFL;
		// Reads the int as unsigned: -1 becomes 4294967295 and 0xE0000000 becomes 3758096384.
		return i < 0 ? max + i + 1 : i;
	}

	/**
	 * 将byte[]转换成long
	 * 
	 * @param byte数组
	 * @return long
	 * 
	 */

	public static long bytes2Long(byte[] bt) {
		if (bt == null) {
			throw new Error();
		}
		long ret = 0L;
		for (int i = 0; i < bt.length && i < 8; i++) {
			char c = byte2Char(bt[i]);
			// 将每个byte左移到对应位置
			ret |= Long.rotateLeft(c, 8 * (7 - i));
		}
		return ret;
	}

	/**
	 * 将long转换成8byte的字节数组
	 * 
	 * @param value
	 * @return byte[8]
	 * 
	 */
	public static byte[] long2Bytes(long value) {
		byte[] ret = new byte[8];
		final long flag = 0xFFL;
		for (int i = 0; i < 8; i++) {
			ret[i] = (byte) (Long.rotateRight(value, (7 - i) * 8) & flag);
		}
		return ret;
	}

	/**
	 * 获取int的第n位的值
	 * 
	 * @param value
	 *            参与测试的数
	 * @param idx
	 *            要测试位数索引
	 * @return boolean，true表示1，false表示0
	 * 
	 */
	public static boolean getBit(int value, int idx) {
		int flag = 1;
		// Arithmetic shift keeps the sign, but the mask of 1 keeps only the requested bit.
		return (value >> idx & flag) == flag ? true : false;
	}

	/**
	 * 设置int中的某位的值
	 * 
	 * @param value
	 *            被设置的数
	 * @param idx
	 *            要设置的位的索引
	 * @param one
	 *            要设置的值
	 * @return 返回设置后的值
	 * 
	 */
	public static int setBit(int value, int idx, boolean one) {
		// Java masks shift counts, so idx 32 acts like idx 0 here.
		int flag = 1 << idx;
		return one ? value | flag : value & ~flag;
	}

	/**
	 * 判断long型数值中索引为idx的位是否为1。
	 * 
	 * @param value
	 * @param idx
	 *            索引从0到long型数据的位长-1
	 * 
	 * @return 对应位为1返回true,为0返回false.
	 */
	public static boolean getBit(long value, int idx) {
		long flag = 1;
		return (value >> idx & flag) == flag ? true : false;
	}

	/**
	 * 设置long型的某位的值
	 * 
	 * @param value
	 *            被设置的数
	 * @param idx
	 *            要设置的位的索引
	 * @param one
	 *            要设置的值
	 * @return 返回设置后的值
	 * 
	 */
	public static long setBit(long value, int idx, boolean one) {
		long flag = 1L << idx;
		return one ? value | flag : value & ~flag;
	}

	/**
	 * 判断short型数值中索引为idx的位是否为1。
	 * 
	 * @param value
	 * @param idx
	 *            索引从0到short型数据的位长-1
	 * 
	 * @return 对应位为1返回true,为0返回false.
	 */
	public static boolean getBit(short value, int idx) {
		short flag = 1;
		return (value >> idx & flag) == flag ? true : false;
	}

	/**
	 * 设置short型的某位的值
	 * 
	 * @param value
	 *            被设置的数
	 * @param idx
	 *            要设置的位的索引
	 * @param one
	 *            要设置的值
	 * @return 返回设置后的值
	 * 
	 */
	public static short setBit(short value, short idx, boolean one) {
		short flag = (short) (1 << idx);
		return one ? (short) (value | flag) : (short) (value & ~flag);
	}

	/**
	 * 判断byte型数值中索引为idx的位是否为1。
	 * 
	 * @param value
	 * @param idx
	 *            索引从0到byte型数据的位长-1
	 * 
	 * @return 对应位为1返回true,为0返回false.
	 */
	public static boolean getBit(byte value, int idx) {
		byte flag = 1;
		// A negative byte is sign-extended first, so indexes 7 and above all report the sign bit.
		return (value >> idx & flag) == flag ? true : false;
	}

	/**
	 * 设置byte型的某位的值
	 * 
	 * @param value
	 *            被设置的数
	 * @param idx
	 *            要设置的位的索引
	 * @param one
	 *            要设置的值
	 * @return 返回设置后的值
	 * 
	 */
	public static byte setBit(byte value, short idx, boolean one) {
		byte flag = (byte) (1 << idx);
		return one ? (byte) (value | flag) : (byte) (value & ~flag);
	}

	/**
	 * 测试
	 * 
	 * @param arg
	 */
	public static void main(String[] arg) {
		byte[] bs = { 0xF, (byte) 0xFE };
		short bs1 = 0xFFE;
		bs = short2Bytes(bs1);
		System.out.println(bytes2Short(bs));
		byte[] b2 = int2NumBytes(37120, 2);
		System.out.println(b2[0]);
		System.out.println(b2[1]);

		int i = 0xE0000000;
		long l = int2long(i);
		System.out.println(l);

		System.out.print(65535);
	}

}
