/*
 * Represents the four alarm levels as fixed shared instances, each holding an int code from 1 to 4
 * that maps to a lowercase name and a display colour. The private constructor means the four
 * constants are the only instances built here. Callers convert into a level with valueOf from
 * either an int or a name, and back out with toInt or toString.
 */
package com.bravimex.ems.trap;

import java.awt.Color;
import java.io.Serializable;

/**
 * 告警级别
 * 
 *
 */
public final class Severity implements Serializable {
	private int severity;

	/*
	 * 告警级别的整型表示
	 */
	public static final int I_CRITICAL = 1;
	public static final int I_MAJOR = 2;
	public static final int I_MINOR = 3;
	public static final int I_GENERAL = 4;
	
	/**
	 * 以下四个常量，分别为关键、主要、次要、一般告警级别
	 */
	private static final String S_CRITICAL = "critical";
	private static final String S_MAJOR = "major";
	private static final String S_MINOR = "minor";
	private static final String S_GENERAL = "general";
	
	/**
	 * 以下四个Severity静态常量，表示关键、主要、次要、一般告警级别
	 */
	public static final Severity CRITICAL = new Severity(I_CRITICAL);
	public static final Severity MAJOR = new Severity(I_MAJOR);
	public static final Severity MINOR = new Severity(I_MINOR);
	public static final Severity GENERAL = new Severity(I_GENERAL);
	
	private Severity(int severity) {
		this.severity = severity;
	}
	
	/**
	 * Severity转换成int
	 * 
	 * @return Severity对应的整型数(I_CRITICAL、I_MAJOR、I_MINOR、I_GENERAL)
	 */
	public int toInt() {
		return severity;
	}
	
	/**
	 * Severity转换成对应的颜色<br>
	 * 
	 * 比如Critical对应于红色
	 * 
	 * @return Severity对应的颜色
	 */
	public Color toColor() {	
		switch(severity) {
		case I_CRITICAL:
			return Color.RED;
		case I_MAJOR:
			return Color.ORANGE;
		case I_MINOR:
			return Color.YELLOW;
		case I_GENERAL:
			return Color.GREEN;
		// Not reached by the four constants; only a code outside 1..4 would land here.
		default:
			return null;
		}
	}
	
	/**
	 * 将整型转换成Severity型
	 * 
	 * @param severity 数(I_CRITICAL、I_MAJOR、I_MINOR、I_GENERAL)
	 * @return Severity型
	 */
	public static Severity valueOf(int severity) {
		if(I_CRITICAL==severity) {
			return CRITICAL;
		}
		else if(I_MAJOR==severity) {
			return MAJOR;
		}
		else if(I_MINOR==severity) {
			return MINOR;
		}
		else if(I_GENERAL==severity){
			return GENERAL;
		} 
		else {
			// Any other code falls back to CRITICAL rather than null; for example, valueOf(0) and
			// valueOf(5) both return CRITICAL.
			return CRITICAL;
		}
	}
	
	/**
	 * 将字符串表示的Severity转换成Severity型
	 * 
	 * @param severity 字符串型Severity ("critical","major","minor","general")
	 * @return Severity型
	 */
	public static Severity valueOf(String severity) {
		// Matching is exact and case-sensitive, and null is accepted, so "Major" or null falls
		// through to CRITICAL.
		if(S_CRITICAL.equals(severity)) {
			return CRITICAL;
		}
		else if(S_MAJOR.equals(severity)) {
			return MAJOR;
		}
		else if(S_MINOR.equals(severity)) {
			return MINOR;
		}
		else if(S_GENERAL.equals(severity)) {
			return GENERAL;
		}
		else {
			return CRITICAL;
		}
	}
	
	/**
	 * Severity转换成String
	 * 
	 * @return Severity对应的字符串型("critical","major","minor","general")
	 */
	@Override
	public String toString() {
		// Produces the same names that valueOf(String) accepts, so toString and valueOf round-trip
		// for each constant.
		switch(severity) {
		case I_CRITICAL:
			return S_CRITICAL;
		case I_MAJOR:
			return S_MAJOR;
		case I_MINOR:
			return S_MINOR;
		case I_GENERAL:
			return S_GENERAL;
		default:
			return "error";
		}
	}
	
}
