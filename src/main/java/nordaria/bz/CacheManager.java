/*
 * Stores JSON strings by key in a database cache table through CacheDao, stamping each row with
 * TimeSync's current time. It parses them back with a Type supplied by the caller. fromCache
 * returns null for a missing row, so loadCache yields null for unknown keys. logResponse only
 * formats a message for the HTTP log.
 */
package nordaria.bz;

import com.galrator.mydb.model.TCacheDto;

import nordaria.dao.CacheDao;
import nordaria.device.TimeSync;

import java.lang.reflect.Type;

import lib.util.rapid.JsonUtil;
import lib.util.rapid.Logger;

public class CacheManager {

    private CacheManager() {
    }

    public static void saveCache(String key, String json) {
        TCacheDto cacheDto = new TCacheDto();
        cacheDto.cacheKey = key;
        cacheDto.json = json;
        // The timestamp comes from TimeSync, which ResponseTimeInterceptor sets from server Date
        // headers.
        cacheDto.updateTime = TimeSync.getInstance().currentTime();
        CacheDao.getInstance().save(cacheDto); // 保存到数据库
    }

    public static <T> T fromCache(TCacheDto cacheDto, Type type) {
        if (cacheDto != null) {
            return JsonUtil.fromJsonWithLog(cacheDto.json, type, CacheManager.class.getName().toString());
        }
        return null;
    }

    public static TCacheDto findCache(String key) {
        return CacheDao.getInstance().findByKey(key);
    }

    public static <T> T loadCache(String key, Type type) {
        TCacheDto cacheDto = findCache(key);
        return fromCache(cacheDto, type);
    }

    public static void logResponse(String msg, String url, String json, Type type, String tag) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(msg);
        logBuilder.append("\n").append("url: ").append(url);
        logBuilder.append("\n").append("response: ").append(json);
        // A null type logs as an empty string rather than "null".
        logBuilder.append("\n").append("type: ").append(type != null ? type.toString() : "");
        Logger.logHttp(logBuilder.toString());
    }
}
