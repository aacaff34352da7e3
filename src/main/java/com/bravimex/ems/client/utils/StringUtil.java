/*
 * Splits a string into consecutive len-character pieces, the last holding the rest: "abcde" with 2
 * gives ab, cd, e.
 */
package com.bravimex.ems.client.utils;

import java.util.ArrayList;

public class StringUtil {
	public static ArrayList<String> toStringList(String srcs,int len){
		ArrayList<String> ret = new ArrayList<String>();
		for(int i=0;i<srcs.length();i+=len){
			if (i + len >= srcs.length()) {
				len = srcs.length() - i;
			}
			String s = srcs.substring(i, i + len);
			ret.add(s);
		}
		return ret;
	}
}
