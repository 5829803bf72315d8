/*
 * Picks the query implementation once at class load: the cancellable variant from SDK 16 on,
 * otherwise the legacy one.
 */
package nordaria.query;

import android.os.Build;

public class QueryCompatHolder {
    private static QueryCompat impl;

    static {
        if (Build.VERSION.SDK_INT >= 16) {
            impl = new CancelableQuery();
        } else {
            impl = new LegacyQuery();
        }
    }

    public static QueryCompat getImpl() {
        return impl;
    }
}
