/*
 * Converts through one shared Gson instance; fromJson tags its failures with this class's name.
 */
package lib.util.rapid;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions. Parsing never throws: bad JSON gives null.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj, Type type) {
        return gson.toJson(obj, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJsonWithLog(json, type, JsonUtil.class.getName());
    }

    /**
     * A parse failure is logged with the tag (the caller or the request url) and gives null.
     */
    public static <T> T fromJsonWithLog(String json, Type type, String tag) {
        try {
            // The cast to T is unchecked, so a result of the wrong type throws at the caller's
            // assignment, outside this catch.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.logHttp("fromJson failed, " + tag + ": " + e + "\n" + json);
            return null;
        }
    }
}
