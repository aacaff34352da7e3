package com.bravimex.ems.server.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class use to filter file's type.<br>
 * eg:
 * 
 * <pre>
 *  MyFilter filter = new MyFilter();
 *  filter.setString(&quot;jpg&quot;);
 *  JFileChooser jfiledialog = new JFileChooser();
 *  jfiledialog.setDialogTitle(&quot;FileSave&quot;);
 *  jfiledialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
 *  //set filter 
 *  jfiledialog.setFileFilter(filter);
 * </PRE>
 * 
 * 
 */
class MyFilter extends FileFilter {
    private String string = null;

    /**
     * <p>
     * Construct MyFilter
     * </p>
     */
    public MyFilter() {
        super();
    }

    /**
     * 设置过虑器的扩展名
     * 
     * @param str
     */
    public void setString(String str) {
        // Stores the extension with a leading dot, so "jpg" matches "a.jpg" but not "ajpg";
        // matching is case-sensitive.
        string = "." + str;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    @Override
    public boolean accept(File file) {
        // Directories are not accepted unless their name ends with the extension, so navigation
        // within the chooser depends on this result.
        String filename = file.getName();
        // Throws NullPointerException if setString was never called, because string starts as
        // null.
        return filename.endsWith(string);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    @Override
    public String getDescription() {
        return "*" + string;
    }
}
