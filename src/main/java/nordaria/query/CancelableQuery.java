/*
 * Runs raw queries that can be cancelled, pairing each token with its own CancellationSignal and
 * passing that signal to the signal-taking rawQuery overload.
 */
package nordaria.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

public class CancelableQuery extends LegacyQuery {
    @Override
    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, QueryCancelToken cancelToken) {
        if(cancelToken == null) {
            return db.rawQuery(sql, selectionArgs);
        }
        // The cast assumes the token came from createCancelToken here; any other token type throws
        // ClassCastException.
        return db.rawQuery(sql, selectionArgs, ((SignalCancelToken)cancelToken).signal);
    }

    @Override
    public QueryCancelToken createCancelToken() {
        return new SignalCancelToken();
    }

    protected static class SignalCancelToken implements QueryCancelToken {
        private final CancellationSignal signal = new CancellationSignal();

        public SignalCancelToken() {}
    }
}
