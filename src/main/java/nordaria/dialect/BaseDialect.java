package nordaria.dialect;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.BaseSqliteDatabaseType;
import com.j256.ormlite.field.DataPersister;
import com.j256.ormlite.field.FieldConverter;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * Base of the SQLite dialects: ORMLite's SQLite database type, with the dialect's own hooks. On the
 * device there is no JDBC driver or url; a dialect is chosen in code.
 */
public abstract class BaseDialect extends BaseSqliteDatabaseType {

    /**
     * ORMLite's converter for the data type.
     */
    public FieldConverter getFieldPersister(DataPersister dataType) {
        // No field type is passed, so the converter depends on the data type alone.
        return getFieldConverter(dataType, null);
    }

    public abstract <T> Dao<T, ?> createDao(ConnectionSource connection, Class<T> tClass) throws SQLException;

    @Override
    protected String getDriverClassName() {
        // There is no JDBC driver class on the device.
        return null;
    }

    @Override
    public boolean isDatabaseUrlThisType(String url, String dbTypePart) {
        // Never matched by url; the dialect is always set in code.
        return false;
    }
}
