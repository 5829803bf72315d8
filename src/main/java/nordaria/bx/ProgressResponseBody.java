/*
 * Wraps a response body so that reading it reports progress to a ProgressListener. The buffered
 * source is built lazily, once, around a counting source. Each read adds to a running total and
 * calls the listener when the whole-number percentage changes or the stream ends. Type and length
 * come straight from the wrapped body.
 */
package nordaria.bx;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;
    /**
     * Starts at -1 so the first read always reports, even at 0%.
     */
    private int lastPercent = -1;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {

            // Caching the buffer matters: wrapping again would restart the byte count.
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source delegate) {
        return new ForwardingSource(delegate) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.

                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                long contentLength = responseBody.contentLength();
                // An empty body counts as complete
                int percent = contentLength != 0 ? (int) (totalBytesRead * 100 / contentLength) : 100;

                // The end of the stream reports even when the percentage is unchanged, so the last
                // call carries done=true.
                if (lastPercent != percent || bytesRead == -1) {
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    lastPercent = percent;
                }

                return bytesRead;
            }
        };
    }
}
