package com.bravimex.ems.client.utils;

import com.bravimex.ems.resource.FilePicker;

import java.awt.Component;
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
 * The tool class for user to read a image from a file to the memory
 * as byte[] and to store this byte[] as a file to the home place.
 * 
 */
public class ReadImgToStream implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Log logger = LogFactory.getLog(ReadImgToStream.class);
    
    private byte[] b = null;
    private String fileName = "";
    private int count = 0;
    private boolean client = false;

    public ReadImgToStream() {
    }
    
    public void setFileName(String filename){
    	this.fileName = filename;
    }
    public byte[] getByte(){
    	return this.b;
    }
    public String getFileName(){
    	// This overwrites the field itself, so after the first call the full path is lost and only
    	// the base name remains.
    	if(-1 != fileName.lastIndexOf(File.separator)){
    		fileName = fileName.substring(fileName.lastIndexOf(File.separator)+1,fileName.length());
        }
    	return fileName;
    }
    
    /**
     * Open a file selection dialog to select an image file
     *	            
     * @param parent The parent component
     * @return The corresponding byte array of the image.
     */
    public byte[] selectImagefile(Component parent){
    	JFileChooser dialog = new JFileChooser(FilePicker.getHomePath()+"cache"+File.separator);
    	dialog.setDialogTitle("ReadImage");
    	
    	dialog.setDialogType(JFileChooser.OPEN_DIALOG);

        MyFilter filter = new MyFilter();
        dialog.addChoosableFileFilter(filter); 

        dialog.setSize(150,200);

    	//Now open chooser
    	int result = dialog.showOpenDialog(parent);

    	if (result == JFileChooser.APPROVE_OPTION)
    	{
    		File selectFile = dialog.getSelectedFile(); 
    		fileName = selectFile.getAbsolutePath();
    		
    	}else{
    		return null;
    	}	
    	return this.getImage(fileName);
    }
    
    /**
     * Read the image from the specified physical file.
     * @param filename The image file absolute path name 
     * @return The corresponding byte array of the image.
     */
    public byte[] getImage(String filename){
    	
    	this.fileName = filename;
    	String filePath;
    	// A bare name with no separator is resolved against the dbimages directory under the home
    	// path.
    	if(-1 == fileName.lastIndexOf(File.separator)) {
    		filePath = FilePicker.getHomePath()+"dbimages"+File.separator;
    		fileName = filePath + fileName;
    	}
    	try{
    		RandomAccessFile fileStrm = new RandomAccessFile(fileName, "r");
    		try {
    			long length = fileStrm.length();
    			long filepointer = 0L;
    			// The cast limits files to 2 GB; a single read() call can return fewer bytes than
    			// requested.
    			b = new byte[(int) length];
    			fileStrm.read(b, (int) filepointer, (int) length);
    		} finally {
    			fileStrm.close();
    		}
    	}catch(IOException e){
    		// 获取图片信息失败
    		logger.error("read image file:"+filename+"fail!",e);
    		b = null;
    	}
    	// On a read failure b is null, and that is what is
    	// returned.
    	this.fileName = getFileName();
    	
    	
		return b;
    }

    /**
     * Write the byte[] to an image file under the home place.
     * @param b The image data in byte[].
     * @param filename The name will be stored as a file in the home place.
     */
    public void writeImageData(byte[] b, String filename){
    	
    	try{
    		String filePath;
    		// The client flag is set through setClient() for a single call and reset to false at
    		// the end of this method.
    		if(client){
    			filePath = FilePicker.getHomePath()+"cache"+File.separator;
    		}else{
    			filePath = FilePicker.getHomePath()+"dbimages"+File.separator;
    			String fName = filename;
    			// fileNum adds to count, and count is never reset, so numbering carries over from
    			// earlier calls on the same object.
    			int i = fileNum(filename);
    			// prefix the name with a number until it no longer clashes
    			while( isExist(fName) ){
    				// While i still equals count, each pass stacks another number on the name; for
    				// "a.jpg" with count 1 this gives "1a.jpg", then "21a.jpg".
    				if(i != count)
    				fName = filename;
    				fName = i+fName;
    				i++;
    			}
    			filename = fName;
    		}
    		fileName = filename;
	    	// The write targets the chosen directory under the home path; fileName records only
	    	// the base name.
	    	FileOutputStream fileOut = new FileOutputStream(filePath+filename); 
	    	
	    	BufferedOutputStream outByte = new BufferedOutputStream(fileOut); 
	    	try {
	    		outByte.write(b); 
	    		outByte.flush(); 
	    	} finally {
	    		outByte.close();
	    	}
	    	  
		} catch (IOException ex) {
			// 写入图片信息失败
			ex.printStackTrace();
			logger.error("write image file:"+filename+"fail!", ex);    		
		}
		
		client = false;
    }
    
    // whether a file whose name contains the given name is in the image directory
    private boolean isExist(String filename){
    	File path = new File(FilePicker.getHomePath()+"dbimages"+File.separator);
    	String[] s = path.list();
    	// path.list() returns null if the directory is missing, which gives a NullPointerException
    	// here.
    	for(int i=0;i<s.length;i++){
			// This is a substring match, not an equality check, so "a.jpg" clashes with "1a.jpg"
			// too.
			if(-1 != s[i].indexOf(filename)){
				return true;
			}
		}
		return false;
    }
    // adds the number of files in the image directory whose names contain the given name to count
    private int fileNum(String filename){
    	File path = new File(FilePicker.getHomePath()+"dbimages"+File.separator);
    	String[] s = path.list();
    	for(int i=0;i<s.length;i++){
			if(-1 != s[i].indexOf(filename)){
				count++;
			}
		}
		return count;
    }
    public void setClient(boolean bool) {
		client = bool;
	}
}
