/*
 * Holds the JDBC settings for one database with plain accessors. It derives host, port and
 * database name from the url by scanning characters rather than with a URL parser. toXML renders
 * the settings as an XML element, with text values escaped.
 */
package com.bravimex.ems.dbclient.db;

import java.io.Serializable;

/**
 * Database connection settings (the database-connection block of the server config); the
 * defaults are those of MysqlProvider.
 */
public class DBConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private String driver = "com.mysql.jdbc.Driver";
	private String url = "jdbc:mysql://127.0.0.1:3306/bravimex_epondb?autoReconnect=true&useUnicode=true&characterEncoding=utf8";
	private String username = "root";
	private String password = "1234";
	private int maxidle = 5;
	private int maxactive = 10;
	private int maxwait = 5;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMaxidle() {
		return maxidle;
	}

	public void setMaxidle(int maxidle) {
		this.maxidle = maxidle;
	}

	public int getMaxactive() {
		return maxactive;
	}

	public void setMaxactive(int maxactive) {
		this.maxactive = maxactive;
	}

	public int getMaxwait() {
		return maxwait;
	}

	public void setMaxwait(int maxwait) {
		this.maxwait = maxwait;
	}

	/**
	 * The host of the url, e.g. "127.0.0.1" for "jdbc:mysql://127.0.0.1:3306/db".
	 */
	public String getServerName() {
		int begidx = url.indexOf("//") + 2;
		int endidx = begidx;
		while (endidx < url.length() && ":/?".indexOf(url.charAt(endidx)) < 0) {
			endidx++;
		}
		return url.substring(begidx, endidx);
	}

	/**
	 * The port of the url, 3306 when the url names none.
	 */
	public int getPort() {
		// Skips the host found by getServerName, so begidx points at the character right after it.
		int begidx = url.indexOf("//") + 2 + getServerName().length();
		if (begidx >= url.length() || url.charAt(begidx) != ':') {
			return 3306;
		}
		// The pre-increment steps past the ':' so digits are scanned from the next character; for
		// ":3306/db" the substring is "3306".
		int endidx = ++begidx;
		while (endidx < url.length() && Character.isDigit(url.charAt(endidx))) {
			endidx++;
		}
		// A ':' followed by no digit gives an empty string here, and parseInt then throws
		// NumberFormatException.
		return Integer.parseInt(url.substring(begidx, endidx));
	}

	/**
	 * The database name of the url, e.g. "db" for "jdbc:mysql://127.0.0.1:3306/db?a=b".
	 */
	public String getDbName() {
		int begidx = url.indexOf("/", url.indexOf("//") + 2) + 1;
		int endidx = url.indexOf("?", begidx);
		// Without a '?' the name runs to the end of the url.
		return url.substring(begidx, (-1 == endidx) ? url.length() : endidx);
	}

	/**
	 * Writes a database-connection element indented by pad, with children one tab deeper.
	 */
	public String toXML(String pad) {
		// A null pad is treated as no indent.
		pad = null == pad ? "" : pad;
		StringBuffer sb = new StringBuffer();
		sb.append(pad).append("<database-connection>\n");
		sb.append(pad).append("\t<driver>").append(escapeXml(driver)).append("</driver>\n");
		sb.append(pad).append("\t<url>").append(escapeXml(url)).append("</url>\n");
		// The user name is written into a name element, not one called username.
		sb.append(pad).append("\t<name>").append(escapeXml(username)).append("</name>\n");
		sb.append(pad).append("\t<password>").append(escapeXml(password)).append("</password>\n");
		sb.append(pad).append("\t<maxidle>").append(maxidle).append("</maxidle>\n");
		sb.append(pad).append("\t<maxactive>").append(maxactive).append("</maxactive>\n");
		sb.append(pad).append("\t<maxwait>").append(maxwait).append("</maxwait>\n");
		sb.append(pad).append("</database-connection>\n");
		return sb.toString();
	}

	/**
	 * '&' is replaced first so the '&' of the "&lt;" and "&gt;" added afterwards is not escaped
	 * again; a null input returns null, which StringBuffer.append writes as "null".
	 */
	private static String escapeXml(String s) {
		if (null == s) {
			return s;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
