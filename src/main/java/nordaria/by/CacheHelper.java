/*
 * Thin static front for CacheManager. Objects are serialized to JSON with the given Type and
 * stored by key, and loadObject parses the cached row back, yielding null when the key is absent.
 */
package nordaria.by;

import com.galrator.mydb.model.TCacheDto;

import nordaria.bz.CacheManager;

import java.lang.reflect.Type;

import lib.util.rapid.JsonUtil;

public class CacheHelper {


    public static void saveJson(String key, String json) {
        CacheManager.saveCache(key,json);
    }

    public static void saveObject(String key, Object obj, Type type) {
        String json = JsonUtil.toJson(obj, type);


        saveJson(key, json);
    }

    public static <T> T loadObject(String key, Type type) {
        TCacheDto dto = CacheManager.findCache(key);
        return CacheManager.fromCache(dto, type);
    }
}
