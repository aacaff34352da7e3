/*
 * Reads and writes image files under the resource directory, keeping the last bytes read in b and
 * the current name in fileName. selectImagefile shows a file chooser and passes the chosen path to
 * getImage, which loads the whole file and then cuts fileName down to its bare name.
 * writeImageData stores bytes in resource/cache when setClient(true) was called just before it;
 * otherwise it stores them in resource/dbimages under a name made unique by a number prefix.
 * deleteImageFile removes a name from both the home cache directory and dbimages.
 */
package com.bravimex.ems.server.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

import javax.swing.JFileChooser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class use to load image from file or write image into file.
 * read image file from cache/dbimages.
 * 
 */
public class PictureRW implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final Log logger = LogFactory.getLog(PictureRW.class);

    /**
     * Bytes of the last file read by getImage; an empty array after a read error.
     */
    private byte[] b = null;

    private String fileName = ""; // inclue path.

    /**
     * Running total of matches counted by fileNum; each call adds to it and nothing resets it.
     */
    private int count = 0;

    /**
     * Chooses the cache directory for the next writeImageData call, which sets it back to false
     * afterwards.
     */
    private boolean client = false;

    /**
     * <p>
     * Construct PictureRW
     * </p>
     */
    public PictureRW() {
        super();
    }

    /**
     * 
     * @param filename
     */
    public void setFileName(String filename) {
        fileName = filename;
    }

    /**
     * 
     * @return
     */
    public byte[] getByte() {
        return b;
    }

    /**
     * Gets the file name without its path.
     * 
     * @return The fileName value
     */
    public String getFileName() {
        // Strips everything up to the last separator and stores the result back into fileName, so
        // later calls see only the bare name.
        if (-1 != fileName.lastIndexOf(File.separator)) {
            fileName = fileName.substring(
                    fileName.lastIndexOf(File.separator) + 1, fileName.length());
        }
        return fileName;
    }

    /**
     * Lets the user pick an image file and reads it.
     * 
     * @return image file's byte[], or null if the dialog was cancelled.
     */
    public byte[] selectImagefile() {
        JFileChooser Dialog = new JFileChooser(ResourceFactory.getResourcePath() + "cache"
                + File.separator);
        Dialog.setDialogTitle("ReadImage");
        Dialog.setDialogType(JFileChooser.OPEN_DIALOG);
        MyFilter filter = new MyFilter();
        filter.setString("jpg");
        MyFilter filter1 = new MyFilter();
        filter1.setString("bmp");
        MyFilter filter2 = new MyFilter();
        filter2.setString("gif");
        Dialog.addChoosableFileFilter(filter);
        Dialog.addChoosableFileFilter(filter1);
        Dialog.addChoosableFileFilter(filter2);
        Dialog.setSize(150, 200);
        int select = Dialog.showOpenDialog(null);
        // Any result other than 0, the chooser's approve option, returns null; this includes
        // cancel and error.
        if (select != 0) {
            return null;
        } else {
            File selectFile = Dialog.getSelectedFile();
            fileName = selectFile.getAbsolutePath();
            return getImage(fileName);
        }
    }

    /**
     * get image data.
     * 
     * @param filename
     *            file's name(logo.gif)or path+ file's name
     * @return image file's byte[].
     */
    public byte[] getImage(String filename) {
        fileName = filename;
        // A name with no separator is taken as a file in resource/dbimages, so logo.gif becomes
        // <home>/resource/dbimages/logo.gif.
        if (-1 == fileName.lastIndexOf(File.separator)) {
            String filePath = ResourceFactory.getResourcePath() + "dbimages" + File.separator;
            fileName = filePath + fileName;
        }
        try {
        	File f = new File(fileName);
        	// A missing file returns an empty array at once, leaving b as it was and fileName as
        	// the full path.
        	if (!f.exists())
        		return new byte[0];
        	
            RandomAccessFile fileStrm = new RandomAccessFile(fileName, "r");
            try {
                long length = fileStrm.length();
                long filepointer = 0;
                // The buffer is sized from the file length, so the whole file is requested in one
                // read call.
                b = new byte[(int) length];
                fileStrm.read(b, (int) filepointer, (int) length);
            } finally {
                fileStrm.close();
            }
        } catch (IOException e) {
            logger.error("read image file:" + filename + "fail!", e);
            b = new byte[0];
        }
        // Reached after a read or a caught error; reduces fileName to its bare name.
        fileName = getFileName();
        return b;
    }

    /**
     * write image to local file.
     * 
     * @param b
     *            image file's byte[].
     * @param filename
     *            image file's name.
     */
    public void writeImageData(byte[] b, String filename) {
        try {
            String filePath;
            if (client) {
                filePath = ResourceFactory.getResourcePath() + "cache" + File.separator;
            } else {
                filePath = ResourceFactory.getResourcePath() + "dbimages" + File.separator;
                new File(filePath).mkdirs();
                String fName = filename;
                // The prefix starts at the number of dbimages entries that contain filename. With
                // a fresh instance and only logo.gif there, i is 1, isExist finds logo.gif, fName
                // becomes 1logo.gif, and that name is written if it is absent.
                int i = fileNum(filename);
                // isExist matches substrings, so each prefixed candidate is checked again until no
                // entry contains it.
                while (isExist(fName)) {
                    if (i != count)
                        fName = filename;
                    fName = i + fName;
                    i++;
                }
                filename = fName;
            }
            fileName = filename;
            FileOutputStream fileOut = new FileOutputStream(filePath + filename);
            BufferedOutputStream outByte = new BufferedOutputStream(fileOut);
            try {
                outByte.write(b);
                outByte.flush();
            } finally {
                outByte.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            logger.error("write image file:" + filename + "fail!", ex);
        }
        // Reset even when the write failed, so each client write needs its own setClient(true).
        client = false;
    }

    private boolean isExist(String filename) {
        File path = new File(ResourceFactory.getResourcePath() + "dbimages" + File.separator);
        // list() returns null if the directory is missing; writeImageData creates it first.
        String[] s = path.list();
        for (int i = 0; i < s.length; i++) {
            if (-1 != s[i].indexOf(filename)) {
                return true;
            }
        }
        return false;
    }

    private int fileNum(String filename) {
        File path = new File(ResourceFactory.getResourcePath() + "dbimages" + File.separator);
        // Runs after writeImageData has created dbimages, so list() has a directory to read.
        String[] s = path.list();
        for (int i = 0; i < s.length; i++) {
            if (-1 != s[i].indexOf(filename)) {
                count++;
            }
        }
        return count;
    }

    public void setClient(boolean bool) {
        client = bool;
    }

    /**
     * delete picture file;
     * 
     * @param imageFileName
     *            file's name.
     * @return delete successful or not.
     */
    public boolean deleteImageFile(String imageFileName) {
        boolean flag = false;
        String filePath = ResourceFactory.getHomePath() + "cache" + File.separator;
        String filePath1 = ResourceFactory.getResourcePath() + "dbimages" + File.separator;
        File f = new File(filePath + imageFileName);
        // flag reports that a file existed in either directory, not whether delete succeeded.
        if (f.exists()) {
            f.delete();
            flag = true;
        }
        f = new File(filePath1 + imageFileName);
        if (f.exists()) {
            f.delete();
            flag = true;
        }
        return flag;
    }

}
