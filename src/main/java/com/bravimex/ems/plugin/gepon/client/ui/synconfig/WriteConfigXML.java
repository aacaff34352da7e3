/*
 * Builds a sample sync project document in memory and writes it to test.xml in the working
 * directory; main runs this and then prints success. The layout matches what Project reads: name,
 * device and gui on the root, and two mib elements with name, module and value. It also holds a
 * target containing an snmpset whose mibs attribute refers to both mibs through ${...}
 * placeholders.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

import java.io.File;
import java.io.FileOutputStream;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class WriteConfigXML {

	public void writexml(){
		// getRootPath ends with the file separator, so the file lands directly inside the user.dir
		// directory.
		String	filename=getRootPath()+"test.xml";	
		FileOutputStream fo=null;
		try{
		Element root=new Element("project");
		root.getAttributes().add(new Attribute("name","community sync"));
		root.getAttributes().add(new Attribute("device","chassis"));
		root.getAttributes().add(new Attribute("gui","chassis"));
		Document doc=new Document(root);
		Element mib1=new Element("mib");
		mib1.getAttributes().add(new Attribute("name","getCommunity"));
		mib1.getAttributes().add(new Attribute("module","FIBERWAY-MIB-V2"));
		mib1.getAttributes().add(new Attribute("value","public"));
		root.addContent(mib1);
		Element mib2=new Element("mib");
		mib2.getAttributes().add(new Attribute("name","setCommunity"));
		mib2.getAttributes().add(new Attribute("module","FIBERWAY-MIB-V2"));
		mib2.getAttributes().add(new Attribute("value","private"));
		root.addContent(mib2);
		Element target=new Element("target");
		target.getAttributes().add(new Attribute("name","synch"));
		Element snmpset=new Element("snmpset");
		snmpset.getAttributes().add(new Attribute("mibs","${getCommunity}.0, ${setCommunity}.0"));
		target.addContent(snmpset);
		root.addContent(target);
		Format format=Format.getCompactFormat();
		format.setIndent("  ");
		format.setEncoding("utf-8");
		XMLOutputter outp=new XMLOutputter(format);
		fo=new FileOutputStream(filename);
		outp.output(doc, fo);
		}
		catch (Exception e) {
			// Any exception is printed to standard error and not rethrown.
			System.err.println(e+"error");
		} finally {
			try {
				// fo is still null if building failed before the stream opened, and the resulting
				// exception falls into the empty handler.
				fo.close();
			}
			catch (Exception e) {

			}
		}
	}
	
	 private String getRootPath(){
    	return System.getProperty("user.dir")+File.separator;
    }
	
	public static void main(String[] args){
		WriteConfigXML write=new WriteConfigXML();
		write.writexml();	
		System.out.println("success");
	}
}
