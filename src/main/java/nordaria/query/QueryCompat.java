/*
 * Abstracts raw SQL queries so callers can pass an opaque cancel token that each implementation
 * either interprets or ignores.
 */
package nordaria.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface QueryCompat {
    Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, QueryCompat.QueryCancelToken cancelToken);

    interface QueryCancelToken {
    }

    /**
     * Create a cancel token.
     */
    QueryCompat.QueryCancelToken createCancelToken();
}
