package com.bravimex.ems.resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件选择器
 * 
 * 负责获取各种资源文件的路径
 *
 */
public class FilePicker {
	
	private static final Log logger = LogFactory.getLog(FilePicker.class);

	/*
	 * 构造器
	 */
	private FilePicker() {
		//NOTE: do nothing
	}
	
	/**
	 * 根据文件名获取资源的URL
	 * 
	 * @param resourceName
	 * @return
	 */
	public static URL getFile(String resourceName) {
		// Resolved relative to this class's package unless the name starts with "/"; returns null
		// when the resource is absent.
		return FilePicker.class.getResource(resourceName);
	}
	
	/**
	 * 获取地图图片
	 * 
	 * @param mapName 地图图片文件名
	 * @return
	 */
	public static BufferedImage getMap(String mapName) {
		// Maps live under <home>/cache; a missing file only surfaces as an IOException from
		// ImageIO.read, which is turned into null.
		URL url = getFileURL(getHomePath()+"cache" + File.separator + mapName);
		
		try {
            return (null==url)?null:ImageIO.read(url);
        } catch (IOException e) {
            return null;
        }
	}
	
	/**
	 * 获取class实例所在jar对应的图标
	 * 
	 * @param clazz
	 * @param fname
	 * @return
	 */
	public static Icon getClassIcon(Class clazz, String fname) {
		// Looks inside the package of the given class, not FilePicker's, so the same file name can
		// differ per jar.
		URL url = getFileURL(clazz, fname);
		
		return (null==url)?null:new ImageIcon(url);
	}
	
	/**
	 * 获取class实例所在jar对应的图片
	 * @param clazz
	 * @param fname
	 * @return
	 */
	public static Image getClassImage(Class clazz, String fname) {
		URL url = getFileURL(clazz, fname);
		
		return (null==url)?null:Toolkit.getDefaultToolkit().createImage(url);
	}
	
	/**
	 * 获取图标
	 * 
	 * @param imgName
	 * @return
	 */
	public static Icon getImageIcon(String imgName) {
		//NOTE:注意，这里调用的是getFileURL(String)，传入的是文件路径；
		//如果调用的是getFileURL(Class, String)，传入的是class实例及与其所在的jar包对应的相关的文件的路径.
		URL url = getFileURL(getImagePath()+imgName);
		
		return (null==url)?null:new ImageIcon(url);
	}
	
	/**
	 * 获取图片
	 * 
	 * @param imgName
	 * @return
	 */
	public static Image getImage(String imgName) {
		URL url = getFileURL(getImagePath()+imgName);
		
		return (null==url)?null:Toolkit.getDefaultToolkit().createImage(url);
	}
	
	/**
	 * 传入一文件名，返回一个Image对象
	 */
	public static Image loadImage(String file){
		URL url = getFileURL(file);
		
		return (null==url)?null:Toolkit.getDefaultToolkit().createImage(url);
	}	
	
	/**
	 * 获取配置文件流
	 * 
	 * @param fileName
	 * @return
	 */
	public static InputStream getCfgFileStream(String fileName) {
		// A missing config file is logged and null is returned, so callers must check for null
		// before reading.
		File file = new File(getConfigPath() + fileName);
		InputStream ret=null;
		try {
			ret = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			logger.error(e);	//ignore it
		}
		
		return ret;
	}
	
	/**
	 * 获取用户指定目录中的所有MIB文件
	 * 
	 * @return
	 */
	public static String getAllMibsFileName() {
		String ret = "";
		File path = new File(getMibPath());
		// list() returns null when the mibs directory does not exist; an empty string is returned
		// in that case.
		String[] fileNames = path.list();
		if(fileNames == null) {
			return ret;
		}
		
		for(int i=0; i<fileNames.length; i++){
			// Only .my and .mib files are taken; each full path is wrapped in double quotes and
			// appended with no separator, e.g. "a.my""b.mib".
			if(fileNames[i].endsWith(".my") || fileNames[i].endsWith(".mib")) {
				ret += "\""+getMibPath()+fileNames[i]+"\"";
			}
		}
		
		return ret;
	}
	
	/**
	 * 获取MIB文件所在的路径
	 * 
	 * @return
	 */
	public static String getMibPath() {
		// Every path here is based on the working directory, so results change with the directory
		// the program is started from.
		return System.getProperty("user.dir")+File.separator
				+"resource"+File.separator
				+"mibs"+File.separator;
	}
	
	/**
	 * 获取主目录
	 * 
	 * @return
	 */
	public static String getHomePath() {
		return System.getProperty("user.dir")+File.separator;
	}
	
	/**
	 * 获取jar lib路径
	 * 
	 * @param jar
	 * @return
	 */
	public static String getJarPath(String jar) {
		return getHomePath()+"lib"+File.separator+jar;
	}
	
	/**
	 * 获取配置文件的存放路径
	 * 
	 * @return
	 */
	public static String getConfigPath() {
		return getHomePath()+"resource"+File.separator+"conf"+File.separator;
	}
	
	/**
	 * 获取图片文件的存放路径
	 * 
	 * @return
	 */
	public static String getImagePath() {
		return getHomePath()+"resource"+File.separator+"images"+File.separator;
	}
	
	/**
	 * 根据传入的文件名，获取该文件的URL
	 * 
	 * @param file - 文件名
	 * @return
	 */
	private static URL getFileURL(String file) {
		URL url = null;
		File f = new File(file);

        try {
            // Builds a file URL even when the file does not exist; absence is only detected later
            // by the reader.
            url = f.toURL();
        } catch (MalformedURLException e) {
            logger.error(e);	//ignore it
        }

        return url;
	}
	
	/**
	 * 根据class实例所在的jar包，获取指定的文件的URL。<br>
	 * 
	 * ps: 如果文件不存在，URL为null
	 * 
	 * @param clazz 需要实例化
	 * @param fname 相对于jar所在路径的文件名
	 * @return 该文件的URL;如果文件不存在，返回null
	 */
	private static URL getFileURL(Class clazz, String fname) {
		
		Package pack = clazz.getPackage();
		// getPackage() can return null for classes in the default package, which would throw here.
		String pkg = pack.getName();
		
		// Example: class a.b.C with fname "x.png" gives "/a/b/x.png", an absolute path inside the
		// class's own jar.
		pkg = '/'+pkg.replace('.', '/')+'/'+fname;
		return clazz.getResource(pkg);
	}
	
	/**
	 * 让需要输出日志的模块，检查其日志目录是否存在
	 */
	public static void makeLogDir(){
		File f = new File(getHomePath()+"logs");
		if(!f.exists()) {
			f.mkdirs();
		}
	}
	
	/**
	 * 返回备份目录的路径
	 */
	public static String getBackupPath(){
		// mkdir creates only the last level, so it relies on the home directory already existing;
		// the returned path always ends with a separator.
		File f = new File(getHomePath()+"backupDB" + File.separator);
		if(!f.exists()) {
			f.mkdir();
		}
		return f.getPath() + File.separator;
	}
}
