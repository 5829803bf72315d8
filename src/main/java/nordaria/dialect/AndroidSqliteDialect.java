package nordaria.dialect;

import com.j256.ormlite.field.f;
import com.j256.ormlite.field.g;

import nordaria.connection.DbConnection;
import nordaria.dao.Dao;
import nordaria.manager.DaoManager;
import nordaria.persister.DatePersister;

import java.sql.SQLException;

/**
 * SQLite dialect for Android: dates stored as strings, booleans as shorts, DAOs from DaoManager.
 */
public class AndroidSqliteDialect extends BaseDialect {

    @Override
    protected void appendDateType(StringBuilder sb, g fieldType, int maxLength) {
        // Dates use the same column type as strings.
        appendStringType(sb, fieldType, maxLength);
    }

    @Override
    protected void appendBooleanType(StringBuilder sb, g fieldType, int maxLength) {
        // Booleans use the short integer column type.
        appendShortType(sb, fieldType, maxLength);
    }

    @Override
    public f getFieldPersister(com.j256.ormlite.field.b fieldType) {
        // Only DATE gets a dedicated persister; every other kind falls back to the base mapping.
        switch (fieldType.kQ()) {
            case DATE:
                return DatePersister.getInstance();
            default:
                return super.getFieldPersister(fieldType);
        }
    }

    @Override
    public <T> Dao<T> createDao(DbConnection connection, Class<T> tClass) throws SQLException {
        return DaoManager.createDao(connection, tClass);
    }

    @Override
    public String getDatabaseName() {
        return "Android SQLite";
    }

}
