/*
 * Owns the app's SQLite database through ORMLite. A single helper, built on the application
 * context, creates the entity tables when the database is first opened. On upgrade it adds missing
 * columns to t_errorlog. DAOs are cached by the entity's simple class name, so repeated getDao
 * calls reuse one instance.
 */
package nordaria.bz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.galrator.mydb.model.TAppointEmployeeTalksDto;
import com.galrator.mydb.model.TCacheDto;
import com.galrator.mydb.model.TCompanyDto;
import com.galrator.mydb.model.TCompanyProductsDto;
import com.galrator.mydb.model.TErrorlogDto;
import com.galrator.mydb.model.TFriendDto;
import com.galrator.mydb.model.TRelationshipDto;
import com.galrator.mydb.model.TUploadFileEntity;
import com.galrator.mydb.model.TUserSecretDto;
import com.galrator.mydb.model.nim.TUnsentMessageDto;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import lib.util.rapid.Logger;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static AppDatabaseHelper instance;
    /**
     * Keyed by getSimpleName; reads and writes happen inside the synchronized getDao.
     */
    private Map<String, Dao> daoCache = new HashMap<>();

    private AppDatabaseHelper(Context context) {
        // Version 8. Raising it makes SQLiteOpenHelper call onUpgrade with the stored version as
        // oldVersion.
        super(context, "fccn_fucheng.db", null, 8);
    }

    public static AppDatabaseHelper getInstance(Context context) {
        synchronized (AppDatabaseHelper.class) {
            // The application context is used so the long-lived singleton does not hold on to an
            // Activity.
            context = context.getApplicationContext();
            if (instance == null) {
                synchronized (AppDatabaseHelper.class) {
                    if (null == instance) {
                        instance = new AppDatabaseHelper(context);
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    /**
     * createTableIfNotExists lets onUpgrade call this again without failing on existing tables, so
     * tables added here also appear on upgrade. The first SQLException skips the remaining tables
     * and is only logged.
     */
    private void createTables(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, TFriendDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TRelationshipDto.class);

            TableUtils.createTableIfNotExists(connectionSource, TCompanyDto.class);

            TableUtils.createTableIfNotExists(connectionSource, TAppointEmployeeTalksDto.class);

            TableUtils.createTableIfNotExists(connectionSource, TCompanyProductsDto.class);

            TableUtils.createTableIfNotExists(connectionSource, TErrorlogDto.class);

            TableUtils.createTableIfNotExists(connectionSource, TUserSecretDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TUnsentMessageDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TCacheDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TUploadFileEntity.class);
        } catch (SQLException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Table creation runs first, so tables new since oldVersion exist before any ALTER.
        onCreate(sqLiteDatabase, connectionSource);

        // Databases at version 1 or lower get only the creation step.
        if (oldVersion <= 1) {
            return;
        }

        // The steps are cumulative. A database at version 2 gets all four columns, one at 5 gets
        // the three from the version-7 step, and one at 7 gets none.
        if (oldVersion < 3) {
            sqLiteDatabase.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN currentPageName String;");
        }

        if (oldVersion < 7) {
            sqLiteDatabase.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN releaseTime String;");
            sqLiteDatabase.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN contentMd5 String;");
            sqLiteDatabase.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN repairStatus INTEGER DEFAULT 0;");
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;

        String className = clazz.getSimpleName();
        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoCache.keySet()) {
            Dao dao = daoCache.get(key);
        }
    }
}
