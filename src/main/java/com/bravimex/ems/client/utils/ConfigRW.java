/*
 * Reads the config XML into a SystemConfig with Digester and writes a SystemConfig back as XML
 * with JDOM. The no-argument read and the one-argument write use nv.cfg.xml under the configured
 * path. Reading maps each child of config to a bean property. Writing builds the same element
 * tree, but returns without touching the file when the server address or retry count fails
 * validation.
 */
package com.bravimex.ems.client.utils;

import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.utils.arithmetic.JudgeString;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Read/Write NV config information from xml file
 *
 *
 */
public class ConfigRW {
	// 记录器
	private static final Log logger = LogFactory.getLog(ConfigRW.class);
	public static final String DB_FILE_NAME = "nv.cfg.xml";

	public static SystemConfig read() throws Exception {
		return read(FilePicker.getConfigPath() + DB_FILE_NAME);
	}

	public static SystemConfig read(String fileName) throws Exception {
		File input = new File(fileName);
		return read(input);
	}

	public static SystemConfig read(File input) throws Exception {
		Digester digester = new Digester();
		digester.setValidating(false);
		String mainTag = "config";
		// Digester builds the SystemConfig with its no-argument constructor, so elements absent
		// from the file leave the field defaults in place.
		digester.addObjectCreate(mainTag, SystemConfig.class);
		// Reads the element "language" written by write(), as ConfigReader does.
		digester.addBeanPropertySetter(mainTag + "/language" , "langue");
		digester.addBeanPropertySetter(mainTag + "/opt", "opt");
		// Element and property names differ here: server sets serverip and, below, retry sets
		// retrytimes.
		digester.addBeanPropertySetter(mainTag + "/server", "serverip");
		digester.addBeanPropertySetter(mainTag + "/port", "port");
		digester.addBeanPropertySetter(mainTag + "/timeout", "timeout");
		digester.addBeanPropertySetter(mainTag + "/retry", "retrytimes");
		digester.addBeanPropertySetter(mainTag + "/skin", "skin");
		
		// Parse and I/O errors propagate to the caller as exceptions.
		return (SystemConfig)digester.parse(input);
	}

	/**
	 * Export nv device config info to a xml file named filename
	 *
	 * @param filename The xml file name to store
	 * @param cfg The nv config information.
	 * <code>SystemConfig</code>
	 */
	public static void write(String filename, SystemConfig cfg) {
		Element config,language,opt,server,port,timeout,retry,skin;
		config = new Element("config");
		language = new Element("language");
		opt = new Element("opt");
		server = new Element("server");
		port = new Element("port");
		timeout = new Element("timeout");
		retry = new Element("retry");
		skin = new Element("skin");

		Document doc = new Document(config);
		//  设置多种语言
		language.setText(cfg.getLangue());
		opt.setText(cfg.getOpt());

		// An address JudgeString rejects ends the method before any file is opened, so nothing is
		// written and no error is shown.
		if(JudgeString.isIpaddress(cfg.getServerip())) {
			server.setText(cfg.getServerip());
		} else {
			return;
		}
		port.setText(Integer.toString(cfg.getPort()));
		timeout.setText(Integer.toString(cfg.getTimeout()));

		// The retry count is tested as its decimal text, for example 3 becomes "3"; a rejected
		// value returns the same silent way.
		if(JudgeString.isNum(Integer.toString(cfg.getRetrytimes()))){
			retry.setText(Integer.toString(cfg.getRetrytimes()));
		} else {
			return;
		}
		skin.setText(cfg.getSkin());
		//根据输入收集信息，组成树形结构
		config.addContent(language);
		config.addContent(opt);
		config.addContent(server);
		config.addContent(port);
		config.addContent(timeout);
		config.addContent(retry);
		config.addContent(skin);		

		// A four-space indent on the compact format puts each child of config on its own indented
		// line.
		Format format = Format.getCompactFormat();
		format.setIndent("    ");
		//输出文件内容
		XMLOutputter XMLOut = new XMLOutputter(format);
		FileOutputStream out = null;
		try {
			// The stream is closed in the finally block below.
			out = new FileOutputStream(filename);
			XMLOut.output(doc, out);
		} catch (Exception e) {
			// 写xml文件错误！
			logger.error(StrPicker.instance().getString("ui.log.writecfgfail"));
			// A failed open or write is logged and shown in an error box; the exception is not
			// rethrown.
			MessageDialog.ErrorBox(StrPicker.instance().getString("ui.log.writecfgfail"));// NLS
		} finally {
			if (out != null) {
				try {
					// Closing in finally releases the file even after a failed write; a close
					// failure is only logged.
					out.close();
				} catch (Exception e) {
					logger.error(StrPicker.instance().getString("ui.log.writecfgfail"));
				}
			}
		}
	}
	
	/**
	 * Export config info to the default xml file path.
	 * @param cfg
	 */
	public static void write(SystemConfig cfg){
		write(FilePicker.getConfigPath() + DB_FILE_NAME, cfg);
	}
}
