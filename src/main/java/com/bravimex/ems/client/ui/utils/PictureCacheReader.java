/*
 * Loads a picture cache from cache.xml in a cache folder under the working directory and keeps it
 * in memory while adding or updating entries in that file. Lookups by id and both write methods
 * call read first when nothing is loaded yet, so the file is parsed at most once per successful
 * load. Writes edit the XML through JDOM, rewrite the whole file, and then mirror the change into
 * the in-memory cache. getInstance hands out one shared instance, created on its first call.
 */
package com.bravimex.ems.client.ui.utils;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

public class PictureCacheReader {
	private static final Log logger = LogFactory.getLog(PictureCacheReader.class);
	private PictureCache cache = null;
	private static PictureCacheReader instance = null;
	
	public static PictureCacheReader getInstance(){
		if(instance == null){
			instance = new PictureCacheReader();
		}
		return instance;
	}	
	public Image getImage(String file){
		
		return null;
	}	
	public Image getImage(int id){
		if(null == cache){
			read();
		}
		PictureState state = cache.findPictureState(id);
		if(null != state){
			return getImage(state.getPictureName());
		}
		return null;
	}
	public PictureState getImageStrate(int id){
		if(null == cache){
			read();
		}
		return cache.findPictureState(id);
	}
	/**
	 * Digester maps each cache/picture element to a PictureState, sets id, updateTime and
	 * pictureName from its id, update and name children, and adds it to the root PictureCache
	 * through addPicture.
	 */
	private void read() {
		Digester digester = new Digester();
		digester.setValidating(false);
		String mainTag = "cache";
		digester.addObjectCreate(mainTag, PictureCache.class);
		String curTag = mainTag + "/picture";
		digester.addObjectCreate(curTag, PictureState.class);
		digester.addBeanPropertySetter(curTag + "/id", "id");
		digester.addBeanPropertySetter(curTag + "/update", "updateTime");
		digester.addBeanPropertySetter(curTag + "/name", "pictureName");		
		
		digester.addSetNext(curTag, "addPicture");
		File filePath = new File(getCachePath());
		// With no cache folder there is nothing to parse, so an empty cache is used.
		if (!filePath.exists()) {
			cache = new PictureCache();
			filePath.mkdirs();
			return;
		}
		File file = new File(getCachePath() + "cache.xml");
		try {
			// The DOCTYPE ban makes a file that declares one fail to parse; it then falls to the
			// SAXException branch and an empty cache.
			digester.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// A missing or unreadable file gives an IOException and an empty cache with no log
			// entry; malformed XML or parser setup errors are logged and also give an empty cache.
			cache = (PictureCache)digester.parse(file) ;
		} catch (IOException e) {
			cache = new PictureCache();
		} catch (SAXException e) {
			logger.error("parse cache config file fail.", e);
			cache = new PictureCache();
		} catch (ParserConfigurationException e) {
			logger.error("parse cache config file fail.", e);
			cache = new PictureCache();
		}
	}
	private String getRootPath() {
		return System.getProperty("user.dir") + File.separator;
	}
	private String getCachePath() {
		// The path ends with a separator so callers can append "cache.xml" directly; a working
		// directory of /app gives /app/cache/cache.xml.
		String ret = getRootPath() + "cache" + File.separator;
		
		File f = new File(ret);
		// mkdir creates only the last folder level, and a failure is not reported here.
		if(!f.exists()){
			f.mkdir();
		}
		
		return ret;
	}
	public void writeXML(PictureState picState){
		if(null == cache){
			read();
		}
		FileInputStream fi = null;
		FileOutputStream fo = null;
	
		try {
			File f = new File(getCachePath()+"cache.xml");
			SAXBuilder sb = new SAXBuilder();
			sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = null;
			// An existing file that cannot be parsed is replaced by a fresh cache root, so its old
			// entries are lost when the file is written back.
			if(f.exists()){
				fi = new FileInputStream(f);
							
				try{
					doc = sb.build(fi);
				}catch(Exception e){
					doc = new Document(new Element("cache"));
				}
			}else{
				doc = new Document(new Element("cache"));
			}
	
			//找到根节点cache，并且为根节点添加图片信息
			Element root = doc.getRootElement();
			// JDOM returns the root's live child list, so adding to it attaches the new picture
			// element to the document.
			List pictures = root.getChildren();
			Element picture = new Element("picture");
	
			Element id = new Element("id");
			id.setText(String.valueOf(picState.getId()));
			picture.addContent(id);
			
			Element update = new Element("update");
			// The time is written in Timestamp.toString form, and getUpdateTime must not be null
			// here.
			update.setText(picState.getUpdateTime().toString());
			picture.addContent(update);	
			
			Element picturename = new Element("name");
			picturename.setText(picState.getPictureName());
			picture.addContent(picturename);
			// The entry is appended even if a picture with the same id is already in the file.
			pictures.add(picture);
	
			Format format = Format.getPrettyFormat();
			format.setIndent("  ");
			format.setEncoding("utf-8");
			
			XMLOutputter outp = new XMLOutputter(format);
			// The whole document is written back to the same path, replacing the previous file.
			fo = new FileOutputStream(getCachePath()+"cache.xml");
			outp.output(doc, fo);
		
		}catch(Exception e) {System.err.println(e+"error");}
	
		try {
			if(null != fi){
				fi.close();
			}
			fo.close();
		} catch (Exception e) {}
		// Runs even when the file write failed. The cache was loaded at the start of this method.
		cache.addPicture(picState);
	}
	public void updateXML(PictureState picState){
		if(null == cache){
			read();
		}
		FileInputStream fi = null;
		FileOutputStream fo = null;
	
		try {
			// cache.xml must exist and parse; otherwise the exception is printed, the file stays
			// as it was, and the in-memory cache is still updated below.
			fi = new FileInputStream(getCachePath()+"cache.xml");
			SAXBuilder sb = new SAXBuilder();
			sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = sb.build(fi);
			Element root = doc.getRootElement();
			List pictures = root.getChildren();
	
			Element picture = null;
			for(int i=0;i<pictures.size();i++){
				picture = (Element) pictures.get(i);
	
				// Entries are matched by comparing the id text with the decimal form of the
				// state's id; only the first match is edited.
				if(picture.getChild("id").getText().equals(String.valueOf(picState.getId()))){
	
					Element id = picture.getChild("id");
					id.setText(picture.getChild("id").getText());
					
					Element update = picture.getChild("update");
					// Only the update time changes in the file; the id and name elements keep
					// their existing text.
					update.setText(picState.getUpdateTime().toString());
					
					Element picturename = picture.getChild("name");
					picturename.setText(picture.getChild("name").getText());
					
					pictures.set(i, picture);
					break;
				}
			}
	
			Format format = Format.getPrettyFormat();
			format.setIndent("  ");
			format.setEncoding("utf-8");
			
			XMLOutputter outp = new XMLOutputter(format);
			fo=new FileOutputStream(getCachePath()+"cache.xml");
			outp.output(doc, fo);
	
		}catch(Exception e) {System.err.println(e+"error");}
	
		try {
			fi.close();
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The in-memory entry for this id is replaced by picState as given, name included.
		cache.updatePicture(picState);
	}
	
}
