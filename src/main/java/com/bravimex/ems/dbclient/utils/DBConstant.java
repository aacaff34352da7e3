package com.bravimex.ems.dbclient.utils;

import java.io.File;

public class DBConstant {
    /**
     * The working directory, with the file separator at the end of string.
     * @return
     */
    public static String getRootPath() {
        // Follows the JVM's user.dir, so it changes with the directory the process was launched
        // from.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getDBImagePath() {
        return getRootPath() + "resource" + File.separator + "dbimages" + File.separator;
    }
}
