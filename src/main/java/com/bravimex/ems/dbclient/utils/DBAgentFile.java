/*
 * Writes text lines to a single file. Opening the file truncates any existing content and first
 * creates a missing parent directory. The write and close methods share the stream under the
 * instance lock.
 */
package com.bravimex.ems.dbclient.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DBAgentFile {
    private OutputStream outputStream;

    public DBAgentFile() {
    }

    /**
     * If filePath is null, no output stream is opened.
     * @param filePath
     * @throws Exception
     */
    public DBAgentFile(String filePath) throws Exception {
        if (filePath == null) {
            return;
        }

        File file = new File(filePath);
        String parent = file.getParent();
        if (parent != null) {
            File path = new File(parent);
            if (!path.exists()) {
                // mkdir creates only the last directory level.
                path.mkdir();
            }
        }
        // Passing false replaces any earlier content instead of appending to it.
        outputStream = new FileOutputStream(filePath, false);
    }

    public synchronized void write(String msg) throws Exception {
        // Each message becomes one line, encoded with the platform default charset.
        String newMsg = msg + "\n";

        outputStream.write(newMsg.getBytes());
    }

    public synchronized void close() throws Exception {
        outputStream.close();
    }
}
