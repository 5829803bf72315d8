package nordaria.dao;

import com.galrator.mydb.model.TCacheDto;
import com.j256.ormlite.dao.Dao;

import nordaria.bz.AppDatabaseHelper;
import nordaria.util.AppContext;

import java.sql.SQLException;

import lib.util.rapid.Logger;

/**
 * The cache table (tb_cache_datas): one row per cacheKey. Database errors are logged and read as
 * "no cache".
 */
public class CacheDao {
    private static final CacheDao INSTANCE = new CacheDao();

    public static CacheDao getInstance() {
        return INSTANCE;
    }

    /**
     * The DAO is fetched from the helper on every call rather than kept here.
     */
    private Dao<TCacheDto, String> dao() throws SQLException {
        return AppDatabaseHelper.getInstance(AppContext.getContext()).getDao(TCacheDto.class);
    }

    public TCacheDto findByKey(String cacheKey) {
        try {
            // Gives null both when no row has this key and when the query fails.
            return dao().queryForId(cacheKey);
        } catch (SQLException e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Inserts the row, or replaces the one with the same cacheKey.
     */
    public void save(TCacheDto cacheDto) {
        try {
            // A failed write is only logged, so the caller goes on as if it saved.
            dao().createOrUpdate(cacheDto);
        } catch (SQLException e) {
            Logger.logException(e);
        }
    }
}
