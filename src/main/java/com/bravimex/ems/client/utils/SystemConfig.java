package com.bravimex.ems.client.utils;

import java.io.Serializable;

/**
 * System Config Information Bean
 *
 * 
 */
public class SystemConfig implements Serializable,Cloneable {
	private static final long serialVersionUID = 1L;

	private String serverip = "127.0.0.1";

	private String langue = "english";
	
	private String opt = "auto";
	
	private int port = 8888;

	private int timeout = 5;

	private int retrytimes = 3;
	
	private String skin = "";
	
	/**
	 * @return Returns the serverip.
	 */
	public String getServerip() {
		return serverip;
	}

	/**
	 * Create a new object of this class by extending
	 * java.lang.Object.clone() method
	 * 
	 */
	public SystemConfig clone() {
		try {
			// The clone is shallow; the only fields are Strings and ints, so the copies are
			// independent.
			return (SystemConfig)super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Compares ip, port, language, timeout and retry only; opt and skin are ignored.
	 */
	public boolean equals(Object obj){
		if( null == obj ){
			return false;
		}
		if( ! ( obj instanceof SystemConfig ) ){
			return false;
		}
		SystemConfig sysConfig = (SystemConfig)obj;
		if(!this.serverip.equals(sysConfig.getServerip())){
			return false;
		}
		if(this.port != sysConfig.getPort()){
			return false;
		}
		// Only the other side is lower-cased, so "EN" here does not equal "en" there, and equality
		// is not symmetric. hashCode is not overridden.
		if(!this.langue.equals(sysConfig.getLangue().toLowerCase())){
			return false;
		}
		if(this.timeout != sysConfig.getTimeout()){
			return false;
		}
		if(this.retrytimes != sysConfig.getRetrytimes()){
			return false;
		}
		return true;
	}
	
	/**
	 * @param serverip
	 *            The serverip to set.
	 */
	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	/**
	 * @return Returns the port.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port
	 *            The port to set.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return Returns the timeout.
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * @param timeout
	 *            The timeout to set.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return Returns the retrytimes.
	 */
	public int getRetrytimes() {
		return retrytimes;
	}

	/**
	 * @param retrytimes
	 *            The retrytimes to set.
	 */
	public void setRetrytimes(int retrytimes) {
		this.retrytimes = retrytimes;
	}

	public String getLangue() {
		return langue;
	}

	public void setLangue(String langue) {
		this.langue = langue;
	}

	public String getOpt() {
		return opt;
	}

	public void setOpt(String opt) {
		this.opt = opt;
	}


	private String toXML(String pad){
	
		if(pad == null){
			pad = "";
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(pad+"<config>\n");
		// The element name "langue" matches neither ConfigRW nor ConfigReader; skin is left out.
		sb.append(pad+"\t<!-- langues: zh\u3001en -->\n");
		sb.append(pad+"\t<langue>" +this.getLangue()+"</langue>\n");
		sb.append(pad+"\t<opt>" +this.getOpt()+"</opt>\n");
		sb.append(pad+"\t<server>"+ this.getServerip()+ "</server>\n");
		sb.append(pad+"\t<port>"+ this.getPort()+"</port>\n");
		sb.append(pad+"\t<timeout>"+ this.getTimeout()+"</timeout>\n");
		sb.append(pad+"\t<retry>"+ this.getRetrytimes()+"</retry>\n");
		sb.append(pad+"</config>\n");
		return sb.toString();
	}
	
	/**
	 * Get the object information in XML notation.
	 * 
	 * @return The XML string of the object.
	 */
	public String toString(){
		return toXML(null);
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}
}
