/*
 * Times each network call. Whenever a response is faster than any seen before and carries a
 * parseable HTTP Date header, it passes that time to TimeSync. The server time kept is therefore
 * the one from the quickest round trip so far.
 */
package nordaria.bw;

import android.text.TextUtils;

import nordaria.device.TimeSync;

import java.io.IOException;
import java.util.Date;

import lib.util.rapid.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

public class ResponseTimeInterceptor implements Interceptor {
    /**
     * Shortest round trip, in nanoseconds, whose Date header was applied. It changes only when the
     * header parses, and it is not synchronized across concurrent calls.
     */
    long fastestTime = Long.MAX_VALUE;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        recordResponseTime(t2 - t1, response.headers());

        return response;
    }

    private void recordResponseTime(long cost, Headers headers) {
        if (headers == null) {
            return;
        }
        if (cost >= fastestTime) {
            return;
        }

        String dateStr = headers.get("Date");

        Logger.logTest("responseTime: " + cost);

        if (!TextUtils.isEmpty(dateStr)) {
            Date date = HttpDate.parse(dateStr);

            if (date != null) {
                TimeSync.getInstance().setTime(date.getTime());
                fastestTime = cost;
            }
        }
    }
}
