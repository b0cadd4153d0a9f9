package com.ixrarel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilities for working with files.
 */
public final class FileUtils {

    private FileUtils() { }

    /**
     * Copy the file specified by 'source' into the 'destination' directory.  If the file
     * already exists, it will be overwritten.
     *
     * @param source        Input file
     * @param destination   Output directory
     *
     * @throws IOException
     */
    public static void copyFile(final File source, final File destination) throws IOException {
        // The copy keeps the source's file name inside the destination directory.
        File realDestination = new File(destination, source.getName());
        if (realDestination.exists()) {
            realDestination.delete();
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(realDestination);

            int count = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. A zero-count read would also end the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed even if the copy fails. If in.close throws, out is not
            // closed.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

}
