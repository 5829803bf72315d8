/*
 * Forwards OkHttp logging-interceptor lines to the app Logger under the okhttp3_logging tag,
 * dropping null or empty ones.
 */
package nordaria.bw;

import android.text.TextUtils;

import lib.util.rapid.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Logger.log("okhttp3_logging", message);
    }
}
