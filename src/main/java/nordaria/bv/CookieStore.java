/*
 * Keeps OkHttp cookies grouped by the base domain that UrlUtils.getBaseDomain returns, and
 * persists the whole map as JSON in shared preferences under one key. The singleton loads that map
 * when it is first built. Cookies from each response are merged in by name and written back at
 * once, while requests read from memory. Synchronized methods guard cookieMap. getToken looks for
 * a token cookie under HttpClient's domain and can fall back to a separate preference.
 */
package nordaria.bv;

import android.content.Context;
import android.text.TextUtils;

import nordaria.bt.HttpClient;
import com.google.gson.reflect.TypeToken;
import nordaria.util.AppContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.JsonUtil;
import lib.util.rapid.UrlUtils;
import lib.util.rapid.SpUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed store.
     */
    private static volatile CookieStore instance;
    /**
     * Maps a base domain, or the raw host when there is none, to its cookies. It is replaced
     * wholesale each time loadCookies runs.
     */
    private HashMap<String, List<Cookie>> cookieMap;
    /**
     * String map read once from the webCookies preference when the store is constructed.
     */
    private Map<String, String> webCookieMap;

    private CookieStore() {
        loadCookies();
        loadWebCookies();
    }

    public static CookieStore getInstance() {
        if (instance == null) {
            synchronized (CookieStore.class) {
                if (instance == null) {
                    instance = new CookieStore();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        storeCookies(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // Falls back to the raw host when no base domain is found, which is the same key
        // storeCookies uses, so reads and writes agree.
        String host = UrlUtils.getBaseDomain(url.host());
        if (TextUtils.isEmpty(host)) {
            host = url.host();
        }
        List<Cookie> oriCookies = cookieMap.get(host);

        // Hands back a fresh empty list when the host has nothing stored, otherwise the stored
        // list itself.
        List<Cookie> cookies = oriCookies != null ? oriCookies : new ArrayList<Cookie>();
        return cookies;
    }


    /**
     * Overwrites the in-memory map from the cookieStoreKey preference. Empty text, or JSON that
     * parses to null, yields an empty map.
     */
    private HashMap<String, List<Cookie>> loadCookies() {
        String str = SpUtils.readPrefString(AppContext.getContext(), "cookieStoreKey");
        if (TextUtils.isEmpty(str)) {
            cookieMap = new HashMap<>();
        } else {
            Type type = new TypeToken<HashMap<String, List<Cookie>>>() {
            }.getType();
            cookieMap = (HashMap<String, List<Cookie>>) JsonUtil.fromJsonWithLog(str, type, CookieStore.class.getName());
            if (cookieMap == null) {
                cookieMap = new HashMap<>();
            }
        }
        return cookieMap;
    }

    private void saveCookies() {
        Type type = new TypeToken<HashMap<String, List<Cookie>>>() {
        }.getType();
        String json = JsonUtil.toJson(cookieMap, type);
        SpUtils.putPrefString(AppContext.getContext(), "cookieStoreKey", json);
    }

    /**
     * Reloads from preferences before each lookup, so it reflects the last save. Unlike the
     * request path, there is no raw-host fallback, and the result can be null.
     */
    public synchronized List<Cookie> getCookies(String domain) {
        loadCookies();
        domain = UrlUtils.getBaseDomain(domain);
        return cookieMap.get(domain);
    }


    private synchronized void storeCookies(HttpUrl url, List<Cookie> cookies) {
        String host = UrlUtils.getBaseDomain(url.host());
        if (TextUtils.isEmpty(host)) {
            host = url.host();
        }
        // Merges by cookie name: old cookies go in first and new ones overwrite them. A response
        // that resends "sid" replaces the stored "sid" and leaves the others. The merged order
        // follows HashMap iteration, not arrival order.
        if (cookieMap.containsKey(host)) {
            List<Cookie> oldCookies = cookieMap.get(host);
            if (oldCookies != null && cookies != null) {
                Map<String, Cookie> cmap = new HashMap<>();
                for (Cookie oldCookie : oldCookies) {
                    cmap.put(oldCookie.name(), oldCookie);
                }
                for (Cookie cookie : cookies) {
                    cmap.put(cookie.name(), cookie);
                }
                List<Cookie> newcookies = new ArrayList<>();
                Collection<Cookie> mapValues = cmap.values();
                newcookies.addAll(mapValues);
                cookieMap.put(host, newcookies);
            } else {
                // If either list is null, the incoming list is stored as given.
                cookieMap.put(host, cookies);
            }
        } else {
            cookieMap.put(host, cookies);
        }
        // Persists after every change, so a restart reloads the latest cookies.
        saveCookies();
    }

    /**
     * Empties the map and the stored JSON, and blanks the saved token. The reload then leaves a
     * fresh empty map because the preference is now empty.
     */
    public synchronized void clearCookies() {
        if (cookieMap != null) {
            cookieMap.clear();
        }
        SpUtils.putPrefString(AppContext.getContext(), "cookieStoreKey", "");
        saveToken(AppContext.getContext(), "");
        loadCookies();
    }

    private void loadWebCookies() {
        // The null check makes this a one-time read per instance.
        if (webCookieMap == null) {
            String str = SpUtils.readPrefString(AppContext.getContext(), "webCookies");
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            webCookieMap = TextUtils.isEmpty(str) ? new HashMap<String, String>() : (Map<String, String>) JsonUtil.fromJsonWithLog(str, type, CookieStore.class.getName());
        }
    }

    public synchronized String getToken() {
        String token = null;
        // If the domain has no entry at all, the method returns null without the preference
        // fallback. The fallback runs only when cookies exist but none is named "token".
        List<Cookie> cookies = cookieMap.get(HttpClient.getInstance().getDomain());

        if (cookies == null) {
            return null;
        }

        for (Cookie cookie : cookies) {
            if ("token".equals(cookie.name())) {
                token = cookie.value();
                return token;
            }
        }
        if (TextUtils.isEmpty(token)) {
            token = SpUtils.getPrefString("fanmugua.net.token");
        }
        return token;
    }

    /**
     * Writes the preference that getToken falls back to and that clearCookies blanks.
     */
    public void saveToken(Context context, String token) {
        SpUtils.putPrefString(context, "fanmugua.net.token", token);
    }
}
