/*
 * Runs raw queries with no cancellation: the token argument is ignored, and createCancelToken
 * yields null, so callers get a null token.
 */
package nordaria.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LegacyQuery implements QueryCompat {
    @Override
    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, QueryCompat.QueryCancelToken cancelToken) {
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public QueryCompat.QueryCancelToken createCancelToken() {
        return null;
    }
}
