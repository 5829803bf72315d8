/*
 * Adapts the base dialect to Android SQLite by giving dates a text column and booleans a short
 * integer column, and by creating DAOs through the ORMLite DAO manager.
 */
package nordaria.dialect;

import com.j256.ormlite.field.DataPersister;
import com.j256.ormlite.field.FieldConverter;
import com.j256.ormlite.field.FieldType;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.types.DateStringType;

import java.sql.SQLException;

public class AndroidSqliteDialect extends BaseDialect {

    @Override
    protected void appendDateType(StringBuilder sb, FieldType fieldType, int maxLength) {
        // Dates get a string column, which is why getFieldPersister maps DATE to a string
        // converter.
        appendStringType(sb, fieldType, maxLength);
    }

    @Override
    protected void appendBooleanType(StringBuilder sb, FieldType fieldType, int maxLength) {
        appendShortType(sb, fieldType, maxLength);
    }

    @Override
    public FieldConverter getFieldPersister(DataPersister fieldType) {
        switch (fieldType.getSqlType()) {
            case DATE:
                // Keeps stored values consistent with the string column chosen for dates; every
                // other SQL type uses the base dialect's converter.
                return DateStringType.getSingleton();
            default:
                return super.getFieldPersister(fieldType);
        }
    }

    @Override
    public <T> Dao<T, ?> createDao(ConnectionSource connection, Class<T> tClass) throws SQLException {
        return DaoManager.createDao(connection, tClass);
    }

    @Override
    public String getDatabaseName() {
        return "Android SQLite";
    }

}
