package com.bravimex.ems.server.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Resourcefactory.
 * 
 *
 */
public class ResourceFactory {

    private static final Log logger = LogFactory.getLog(ResourceFactory.class);

    /** hidden. */
    private ResourceFactory() {

    }

    /**
     * <p>
     * Get config file's stream.
     * </p>
     * 
     * @param fileName
     *            : config file name(not include path).
     * @return <code>InputStram</code>
     */
    public static InputStream getCfgFileStream(String fileName) {
        // Returns null when the file is missing; callers must check before reading.
        File file = new File(getConfigPath() + fileName);
        InputStream ret = null;

        try {
            ret = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            logger.error(e);
        }

        return ret;
    }

    /** Get current path. */
    public static String getHomePath() {
        // Every path here is relative to the JVM's working directory, so starting from another
        // directory changes all locations.
        return System.getProperty("user.dir") + File.separator;
    }

    /**
     * Get resource path.
     * 
     * @return resource path.
     */
    public static String getResourcePath() {
        // All resource paths end with a separator so file names can be appended directly.
        return getHomePath() + "resource" + File.separator;
    }

    /**
     * Get file transmite path.
     * 
     * @return ftp path.
     */
    public static String getFTPPath() {
        return getHomePath() + "ftp" + File.separator;
    }

    /** create log dir. */
    public static void makeLogDir() {
        File f = new File(getHomePath() + "logs");
        if (!f.exists())
            f.mkdirs();
    }

    /**
     * conf path.
     * 
     * @return
     */
    public static String getConfigPath() {
        return getResourcePath() + "conf" + File.separator;
    }

    /**
     * mib path.
     * 
     * @return
     */
    public static String getMibPath() {
        return getResourcePath() + "mibs" + File.separator;
    }

    /**
     * all mib file name.
     * 
     * @return
     */
    public static String getAllMibsFileName() {
        String ret = "";
        File path = new File(getMibPath());
        // Throws NullPointerException if the mibs directory does not exist.
        String[] s = path.list();
        for (int i = 0; i < s.length; i++)
            if (s[i].endsWith(".mib"))
                ret = ret + " " + s[i];

        return ret;
    }

    /**
     * <p>
     * Get images resource.
     * </p>
     * 
     * @param file
     *            picture's name in the images path.
     * @return java.awt.image
     */
    public static Image getImage(String file) {
        // getImagePath already ends with a separator, so this adds a second one.
        URL url = getFileURL(getImagePath() + File.separator + file);
        // Toolkit creates images lazily, so a missing file still yields a non-null Image.
        return null == url ? null : Toolkit.getDefaultToolkit().createImage(url);
    }

    /**
     * <p>
     * Get images path.
     * </p>
     * 
     * @return images path.
     */
    public static String getImagePath() {
        return getResourcePath() + "images" + File.separator;
    }

    /**
     * Get url by file name.
     * 
     * @param file
     *            :File's name.
     * @return url
     */
    private static URL getFileURL(String file) {
        URL url = null;
        File f = new File(file);
        try {
            // File.toURL does not escape characters such as spaces in the path.
            url = f.toURL();
        } catch (MalformedURLException e) {
            logger.error(e);
        }
        return url;
    }
}
