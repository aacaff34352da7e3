package com.bravimex.ems.client.utils;

/**
 * <h1><b>Integer Util</b></h1> 
 * 
 * 
 */
public class IntegerUtil {
	/**
	 * Meant to test one bit of an integer.<br>
	 * Not implemented yet, always returns false.
	 * @param ref The reference integer.
	 * @param pos The position of the bit
	 * @return Always false.
	 */
	public static boolean isBitOn(int ref, int pos){
		//TODO
		return false;
	}
	/**
	 * Convert a string to an integer.<br>
	 * If the string is not an integer return  zero.
	 * @param i The string to convert.
	 * @return The integer converted form the string
	 */
	public static int ParseInt(String i) {
		int ret = 0;
		try {

			// A null input throws NullPointerException inside the try, so it also yields 0, the
			// same as non-numeric text or overflow.
			ret = Integer.parseInt(i.trim());
		} catch (Exception e) {
		}

		return ret;
	}
}
