/*
 * Formats byte counts for display and copies one stream into another through a fixed buffer.
 */
package com.velletro.polaris.gameturbo.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public final class FileUtil {

    public static String getFormatFileSize(long length) {
        if ( length <= 0 ) return null;

        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };

        // digitGroups is the whole number of 1024 steps: 1536 gives 1.06, truncated to 1, and
        // prints "1.5 KB", while 1023 gives 0 and "1,023 B". The separators follow the default
        // locale.
        int digitGroups = (int) (Math.log10(length) / Math.log10(1024));

        return new DecimalFormat("#,##0.##").format(length / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Closes only the input stream; the caller keeps ownership of os. Read and write errors are
     * printed, and false tells the caller that the copy is partial.
     */
    public static boolean CopyStream(InputStream is, OutputStream os) {
        boolean copied = false;
        try {
            try {
                final int buffer_size = 1024;
                byte[] bytes = new byte[buffer_size];
                while(true) {
                    // Reads up to 1024 bytes per pass and writes exactly count of them; -1 marks
                    // the end of the stream.
                    int count = is.read(bytes, 0, buffer_size);
                    if(count == -1)
                        break;
                    os.write(bytes, 0, count);
                }
                // Set before the finally block, so a failure while closing is only printed and the
                // method still returns true.
                copied = true;
            }
            catch(Exception ex){
                ex.printStackTrace();
            } finally {
                if ( is != null ) {
                    is.close();
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return copied;
    }

}
