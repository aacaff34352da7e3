/*
 * Writes the SystemConfig given to setSysConfig as an XML file whose config element holds
 * language, server, port, shank, timeout and retry children. setSysConfig must run before
 * writeNVConfigXML, which reads that shared static field. The element fields are static too and
 * rebuilt on each write.
 */
package com.bravimex.ems.client.utils;

import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.utils.arithmetic.JudgeString;

import java.io.FileOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes the NV config information to an xml file.
 * 
 */
public class WriteNVConfigToXML {
	// 记录器
	private static final Log logger = LogFactory.getLog( WriteNVConfigToXML.class );
	
	private static Element config , language , server , port , shank , timeout , retry;
	private static SystemConfig sysConfig = null;
	public static void setSysConfig(SystemConfig scf) {
		sysConfig = scf;
	}
	/**
	 * Export device config info to the given xml file.
	 * 
	 * @param filename --导出xml文件名
	 */
	public static void writeNVConfigXML(String filename) {
		config = new Element("config");
		language = new Element("language");
		server = new Element("server");
		port = new Element("port");
		shank = new Element("shank");
		timeout = new Element("timeout");
		retry = new Element("retry");

		Document doc = new Document(config);
		language.setText(sysConfig.getLangue());

		// An address JudgeString rejects returns silently with no file written.
		if (JudgeString.isIpaddress(sysConfig.getServerip())) {
			server.setText(sysConfig.getServerip());
		} else {
			return;
		}
		port.setText(Integer.toString(sysConfig.getPort()));
		timeout.setText(Integer.toString(sysConfig.getTimeout()));

		// A retry count that fails the numeric check returns the same silent way.
		if (JudgeString.isNum(Integer.toString(sysConfig.getRetrytimes()))) {
			retry.setText(Integer.toString(sysConfig.getRetrytimes()));
		} else {
			return;
		}

		// 根据输入收集信息，组成树形结构
		config.addContent(language);
		config.addContent(server);
		config.addContent(port);
		// shank gets no text, so it is written as an empty element.
		config.addContent(shank);
		config.addContent(timeout);
		config.addContent(retry);

		Format format = Format.getCompactFormat();
		format.setIndent("    ");
		// 输出文件内容
		XMLOutputter XMLOut = new XMLOutputter(format);
		try {
   			FileOutputStream out = new FileOutputStream(filename);
   			// The inner finally closes the stream after output whether or not the write succeeds.
   			try {
   				XMLOut.output(doc, out);
   			} finally {
   				out.close();
   			}
		} catch (Exception e) {
			//  写xml文件错误！
			logger.error(StrPicker.instance().getString("ui.log.writecfgfail"));
			// Open, write and close failures all land here: logged and shown in an error box, not
			// rethrown.
			MessageDialog.ErrorBox(StrPicker.instance().getString("ui.log.writecfgfail"));
		}

	}

}
