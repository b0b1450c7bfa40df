package com.lannora.dictroid.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the directory and any missing parents.
     *
     * @throws IOException when the directory does not exist afterwards
     */
    public static void ensureDirectory(File dir) throws IOException {
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("could not create directory: " + dir);
        }
    }

    /**
     * Flushes the stream and waits until its file's content is on disk.
     */
    public static void sync(FileOutputStream out) throws IOException {
        out.flush();
        out.getFD().sync();
    }
}
