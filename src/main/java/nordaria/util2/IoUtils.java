/*
 * Stream helpers for copying with progress and cancel callbacks, draining a stream, and closing
 * without raising errors; copyStream leaves both of its streams open.
 */
package nordaria.util2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    public interface CopyListener {
        boolean onBytesCopied(int current, int total);
    }

    /**
     * total comes from available(), which may be 0 or short of the real length, in which case
     * 512000 is used, so the reported progress is an estimate. The listener is asked once before
     * reading and after each chunk; a cancel returns false without flushing.
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize)
            throws IOException {
        int current = 0;
        int total = is.available();
        if (total <= 0) {
            total = 512000;
        }

        byte[] bytes = new byte[bufferSize];
        int count;

        if (isCopyCancelled(listener, current, total)) {
            return false;
        }
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (isCopyCancelled(listener, current, total)) {
                return false;
            }
        }
        os.flush();
        return true;
    }

    // a cancel request from the listener is ignored once 75% has been copied
    private static boolean isCopyCancelled(CopyListener listener, int current, int total) {
        // With total 1000 and current 800 the ratio is 80, so a false return from the listener no
        // longer stops the copy.
        return listener != null && !listener.onBytesCopied(current, total) && current * 100 / total < 75;
    }

    /**
     * Reads and discards the rest of the stream in 32 KB chunks, ignores read errors, and closes
     * it in every case.
     */
    public static void readAndCloseStream(InputStream is) {
        byte[] bytes = new byte[32768];
        try {
            while (is.read(bytes, 0, 32768) != -1) {
            }
        } catch (IOException e) {
        } finally {
            closeSilently(is);
        }
    }

    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

}
