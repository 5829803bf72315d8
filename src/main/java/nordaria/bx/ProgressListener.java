/*
 * Receives bytes read so far, expected total and an end-of-stream flag.
 */
package nordaria.bx;

public interface ProgressListener {
    void onProgress(long totalBytesRead, long total, boolean done);
}
