/*
 * Declares what a database dialect supplies: field converters, column definition text, SQL
 * fragment appenders that write into a caller's StringBuilder, DAO creation, a display name, and
 * feature flags callers can check before emitting optional syntax.
 */
package nordaria.dialect;

import com.j256.ormlite.field.DataPersister;
import com.j256.ormlite.field.FieldConverter;
import com.j256.ormlite.field.FieldType;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public interface DatabaseDialect {

    FieldConverter getFieldPersister(DataPersister fieldType);

    String columnDefinition(String tableName, FieldType fieldType);

    /**
     * Besides appending to sb, a call can add entries to the four lists, so one column can
     * contribute extra arguments as well as separate statements or queries.
     */
    void appendColumnArg(String tableName, StringBuilder sb, FieldType fieldType, List<String> additionalArgs,
                         List<String> statementsBefore, List<String> statementsAfter, List<String> queriesAfter) throws SQLException;

    void appendInteger(StringBuilder sb, long value);

    /**
     * The default is a boxed Long, so it can be passed as null.
     */
    void appendIntegerWithDefault(StringBuilder sb, long value, Long defaultValue);

    void appendColumnNames(FieldType[] columnTypes, List<String> additionalArgs, List<String> statementsBefore,
                           List<String> statementsAfter, List<String> queriesAfter) throws SQLException;

    void appendColumnOrder(FieldType[] columnTypes, List<String> additionalArgs, List<String> statementsBefore,
                           List<String> statementsAfter, List<String> queriesAfter) throws SQLException;

    void appendKeyword(StringBuilder sb);
    void appendName(StringBuilder sb, String name);
    void appendComma(StringBuilder sb);

    <T> Dao<T, ?> createDao(ConnectionSource connection, Class<T> tClass) throws SQLException;

    void appendTableName(StringBuilder sb, String name);

    void appendQuoted(StringBuilder sb, String str);

    String getDatabaseName();

    /**
     * AndroidSqliteDialect overrides none of these flags, so its answers come from BaseDialect.
     */
    boolean supportsUnion();
    boolean supportsLimit();
    boolean supportsOffset();
    boolean supportsReturning();

    boolean supportsNativeSql();
    boolean supportsForeignKeys();
    boolean supportsIndexes();
    boolean supportsBatch();
    boolean supportsTransactions();
    boolean supportsCase();
}
