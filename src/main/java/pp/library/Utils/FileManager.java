/*
 * Reads a whole file into memory by copying it through an 8 KB buffer into a growing byte array;
 * any failure is printed and turned into null.
 */
package pp.library.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileManager {
    /**
     * The whole file, or null when the path is null or the file cannot be read.
     */
    public static byte[] readByte(String path) {
        if (path == null) return null;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file and may fill only part of the buffer, so each pass
            // copies just its n bytes.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Runs on success and failure alike; a failing close is only printed and leaves
                // the result unchanged.
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
