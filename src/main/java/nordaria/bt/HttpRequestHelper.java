/*
 * Builds and sends HTTP requests through HttpClient with a fluent RequestBuilder: setters fill in
 * URL, body, params, headers and cache options, then send, sendInBackground, delete or sendStream
 * issues the call. The first three wrap the user callback in a ResponseCallback whose listener
 * runs logResponse when the result arrives, passing a start time and a cookie snapshot taken
 * before the call. logResponse both writes the request and response logs and stores results with
 * error code 10000 in CacheManager, so caching rides on the logging path. Before any network call,
 * send and sendInBackground consult loadFromCache, which may deliver a stored result and, if it is
 * still fresh, skip the request.
 */
package nordaria.bt;

import android.text.TextUtils;

import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.galrator.mydb.model.TCacheDto;

import nordaria.bv.CookieStore;
import nordaria.bx.ProgressListener;
import nordaria.bz.CacheManager;
import nordaria.util4.TaskExecutor;
import nordaria.util.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.ExitApplication;
import lib.util.rapid.FileUtil;
import lib.util.rapid.JsonUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Response;

/**
 * 使用建造者模式生成http请求
 */
public class HttpRequestHelper {

  public static class RequestBuilder {
    private String url;
    private String requestBody;
    private Type type;
    private HttpCallback callback;
    private String tag;
    private boolean silent;

    private Map<String, String> headers = new HashMap<String, String>();
    private Map<String, String> params = new HashMap<String, String>();
    private boolean logCookies;
    private boolean cacheResult;
    private long cacheDuration;

    private boolean appendSuffix;
    private ProgressListener interceptor;

    /**
     * Private, so instances come from newInstance; an Accept-Language header is added only when
     * AppContext.getMultilingualConfig() is non-empty, and no setter touches headers afterwards.
     */
    private RequestBuilder() {
      String language = AppContext.getMultilingualConfig();
      if (!TextUtils.isEmpty(language)) {
        headers.put("Accept-Language", language);
      }
    }

    public RequestBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    public RequestBuilder setRequestBody(String requestBody) {
      this.requestBody = requestBody;
      return this;
    }

    public RequestBuilder setType(Type type) {
      this.type = type;
      return this;
    }

    public RequestBuilder setCallback(HttpCallback callback) {
      this.callback = callback;
      return this;
    }

    public RequestBuilder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public RequestBuilder setSilent(boolean silent) {
      this.silent = silent;
      return this;
    }

    /**
     * Merges into the existing params instead of replacing them; each value goes through
     * String.valueOf, so a null value becomes the text "null" and the number 5 becomes "5". A null
     * map is ignored.
     */
    public RequestBuilder setParams( Map<String,Object> params){
      if(params != null)
      {
        for( String key:params.keySet()){
          Object value = params.get(key);
          this.params.put(key,String.valueOf(value));
        }
      }
      return this;
    }

    public RequestBuilder setLogCookies(boolean logCookies) {
      this.logCookies = logCookies;
      return this;
    }

    public RequestBuilder setCacheResult(boolean cacheResult) {
      this.cacheResult = cacheResult;
      return this;
    }

    public RequestBuilder setCacheDuration(long cacheDuration) {
      this.cacheDuration = cacheDuration;
      return this;
    }

    public static RequestBuilder newInstance() {
      return new RequestBuilder();
    }

    public Type getType() {
      return type;
    }

    /**
     * Returns without any request when loadFromCache reports a fresh entry. Otherwise params are
     * posted as a form through HttpClient.postForm; requestBody is not passed to postForm and
     * appears only in the log and the cache key.
     */
    public void send() {
      final long startTime = System.currentTimeMillis();
      final String cookieBefore = getCookieString(url);

      if (loadFromCache()) {
        return;
      }

      ResponseCallback responseCallback = new ResponseCallback(tag, callback, type, new ResponseCallback.ResultListener() {
        @Override
        public void onResult(ResponseBean responseBean) {
          logResponse(url, requestBody, tag, responseBean, startTime, cookieBefore);
        }
      }, silent);
      HttpClient.getInstance().postForm(url, params, responseCallback, tag, headers);
    }

    /**
     * The cache check and the request both run on a TaskExecutor thread, so a cached result is
     * posted from that thread through the handler for tag.
     */
    public void sendInBackground() {
      final long startTime = System.currentTimeMillis();
      final String cookieBefore = getCookieString(url);
      // requestBody is appended to url as-is: url ".../list" with requestBody "?page=2" gives
      // ".../list?page=2", and a null body adds nothing.
      final String fullUrl = url + (requestBody == null ? "" : requestBody);
      TaskExecutor.execute(new Runnable() {
        @Override
        public void run() {
          if (loadFromCache()) {
            return;
          }
          ResponseCallback responseCallback = new ResponseCallback(tag, callback, type, new ResponseCallback.ResultListener() {
            @Override
            public void onResult(ResponseBean responseBean) {
              // Logged with an empty body because the body is already part of fullUrl.
              logResponse(fullUrl, "", tag, responseBean, startTime, cookieBefore);
            }
          }, silent);
          HttpClient.getInstance().get(fullUrl, responseCallback, tag, headers, null);
        }
      });
    }

    /**
     * Sends a DELETE without consulting the cache; requestBody is passed to HttpClient.delete
     * whichever URL is chosen.
     */
    public void delete() {
      final long startTime = System.currentTimeMillis();
      final String cookieBefore = getCookieString(url);
      // An empty body, or one starting with "{" or "[", leaves the URL unchanged; anything else is
      // appended, e.g. "/7" on ".../items" gives ".../items/7".
      final String fullUrl = TextUtils.isEmpty(requestBody) || requestBody.startsWith("{") || requestBody.startsWith
          ("[") ? url : url + requestBody;
      ResponseCallback responseCallback = new ResponseCallback(tag, callback, type, new ResponseCallback.ResultListener() {
        @Override
        public void onResult(ResponseBean responseBean) {
          logResponse(fullUrl, requestBody, tag, responseBean, startTime, cookieBefore);
        }
      }, silent);
      HttpClient.getInstance().delete(fullUrl, requestBody, responseCallback, tag, headers);
    }

    /**
     * Runs only when url is non-empty and starts with "http"; otherwise nothing is sent and the
     * callback is never called. It uses a raw OkHttp Callback instead of ResponseCallback.
     */
    public void sendStream() {
      if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
        final long startTime = System.currentTimeMillis();
        final String cookieBefore = getCookieString(url);
        Callback responseCallback = new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            // On a network failure, builds a bean with error code 10005 and the exception text,
            // hands it to callback.onSuccess on the handler for tag, then logs it.
            final ResponseBean t = new ResponseBean();
            t.setErrorCode(10005);
            t.setErrorDesc(e.toString());
            ExitApplication.getInstance().getHandler(tag).post(new Runnable() {
              @Override
              public void run() {
                callback.onSuccess(t);
                logResponse(url, "", tag, t, startTime, cookieBefore);
              }
            });
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            // The body stream is handed unread to callback.onFailure on the AppContext handler;
            // nothing here reads or closes it, and the log gets an empty ResponseBean.
            final InputStream in = response.body().byteStream();
            AppContext.getHandler().post(new Runnable() {
              @Override
              public void run() {
                callback.onFailure(in);
                ResponseBean ret = new ResponseBean();
                logResponse(url, "", tag, ret, startTime, cookieBefore);
              }
            });

          }
        };
        HttpClient.getInstance().get(url, responseCallback, tag, headers, interceptor);
      }
    }

    /**
     * Returns true only when an entry exists with non-empty json, cacheDuration is positive and
     * the entry is younger than it: with cacheDuration 60000, an entry saved 30000 ms ago returns
     * true and the request is skipped, while one saved 90000 ms ago returns false. Caching is off
     * when cacheResult is false and cacheDuration is zero or less.
     */
    private boolean loadFromCache() {
      if (!cacheResult && cacheDuration <= 0) {
        return false;
      }
      final TCacheDto dto = CacheManager.findCache(getCacheKey());
      boolean isParseData = false;
      if (dto != null && !TextUtils.isEmpty(dto.json)) {
        long span = System.currentTimeMillis() - dto.updateTime;
        // 如果距上次缓存的时间在缓存时间内，使用缓存的数据
        if (cacheDuration > 0) {
          if (span < cacheDuration) {
            isParseData = true;
            notifyCachedResult(callback, dto);
          }
        } else {
          // the cached data is delivered, but the request is still sent
          notifyCachedResult(callback, dto);
        }
      }
      return isParseData;
    }

    /**
     * Posts the cached value on the handler for tag; an HttpCodeCallback receives it through
     * onResult with code 10007, distinct from the 10000 and 10005 codes used in this class, and
     * any other callback receives it through onFailure.
     */
    private void notifyCachedResult(final HttpCallback cb, final TCacheDto dto) {
      ExitApplication.getInstance().getHandler(tag).post(new Runnable() {
        @Override
        public void run() {
          if (cb instanceof HttpCodeCallback) {
            ((HttpCodeCallback)cb).onResult(10007,
                                            CacheManager.fromCache(dto, type));
          } else {
            cb.onFailure(CacheManager.fromCache(dto, type));
          }
        }
      });
    }

    /**
     * The key is url plus QueryBuilder.appendParams of requestBody and params, read at call time:
     * changing url or params after sending makes saveToCache, which runs when the response
     * arrives, store under a different key than loadFromCache read. With appendSuffix set, "_" and
     * AppContext.getMeId() are added unless the key already contains that id.
     */
    public String getCacheKey() {
      String key = url + QueryBuilder.appendParams(requestBody, params);
      if (appendSuffix && !key.contains(AppContext.getMeId())) {
        key += "_" + AppContext.getMeId();
      }
      return key;
    }

    /**
     * Synchronized on this builder, so two responses for the same builder are logged and cached
     * one at a time.
     */
    private synchronized void logResponse(String url, String requestBody, String tag, ResponseBean responseBean, long
        startTime, String cookieBefore) {
      StringBuilder log = new StringBuilder();
      StringBuilder logReq = new StringBuilder(url);

      if (!TextUtils.isEmpty(tag)) {
        logReq.append(" ,requestTagKey: ");
        logReq.append(tag);
      }

      // Cookie and header lines appear only with logCookies; cookieBefore was taken before the
      // request and cookieAfter is read now, so the pair shows the cookies before and after the
      // exchange.
      if (logCookies) {
        if (!TextUtils.isEmpty(cookieBefore)) {
          lib.util.rapid.Logger.logHttp("cookie bef: " + cookieBefore);
        }
        String cookieAfter = getCookieString(url);
        if (!TextUtils.isEmpty(cookieAfter)) {
          lib.util.rapid.Logger.logHttp("cookie aft: " + cookieAfter);
        }
        if (!TextUtils.isEmpty(responseBean.getRequestHeader())) {
          lib.util.rapid.Logger.logHttp("Header req: " + responseBean.getRequestHeader());
        }
        if (!TextUtils.isEmpty(responseBean.getResponseHeader())) {
          lib.util.rapid.Logger.logHttp("Header res: " + responseBean.getResponseHeader());
        }
      }

      // params are logged as JSON only when requestBody is empty.
      if (!TextUtils.isEmpty(requestBody)) {
        logReq.append("\n请求参数: ")
              .append(requestBody)
        ;
      } else {
        if (params != null && !params.isEmpty()) {
          logReq.append("\n请求参数: ")
                .append(JsonUtil.toJson(params, Map.class));
          ;
        }
      }
      log.append(logReq);
      lib.util.rapid.Logger.logHttp(logReq.toString());

      StringBuilder logResp = new StringBuilder();
      // Size is the byte length of the result JSON in the default charset divided by 1024 with
      // three decimals, e.g. 2048 bytes gives 2.000kb; time is milliseconds since startTime.
      logResp.append("\n响应结果: code=").append(responseBean.getServerErrorCode())
             .append(",time=").append(System.currentTimeMillis() - startTime)
             .append(",size=").append(String.format("%.3f", (TextUtils.isEmpty(responseBean.getResultJson()) ? 0 :
          responseBean.getResultJson().getBytes().length) / 1024.0))
             .append("kb")
             .append(",data=").append(responseBean.getResultJson());

      lib.util.rapid.Logger.logHttp(logResp.toString());
      log.append(logResp);

      // Responses whose error code is not 10000 are written to the HTTP log file only when
      // AppContext.isEnabled() is false.
      if (responseBean.getErrorCode() != 10000) {
        if (!AppContext.isEnabled()) {
          FileUtil.writeHttpLog(log.toString());
        }
      }
      // Caching happens here, after logging, so every path that reaches logResponse may store its
      // result; saveToCache does the filtering.
      saveToCache(responseBean);

      // A 401 error code writes the full log to its own file regardless of isEnabled.
      if (responseBean.getErrorCode() == 401) {
        FileUtil.write401Log(log.toString());
      }
    }

    /**
     * Returns an empty string when logCookies is false, so the cookie store is queried only when
     * cookie logging is on; each cookie is followed by ";".
     */
    private String getCookieString(String url) {
      StringBuilder sb = new StringBuilder();
      if (logCookies) {
        List<Cookie> cookies = CookieStore.getInstance().getCookies(url);
        if (cookies != null) {
          for (Cookie cookie : cookies) {
            sb.append(cookie.toString()).append(";");
          }
        }
      }
      return sb.toString();
    }

    /**
     * Stores only results with error code 10000, and only when caching is on through cacheResult
     * or a positive cacheDuration; getResultData() is saved under the key computed at this moment.
     */
    private void saveToCache(ResponseBean responseBean) {
      if (responseBean.getErrorCode() != 10000) {
        return;
      }
      if (!cacheResult && cacheDuration <= 0) {
        return;
      }
      CacheManager.saveCache(getCacheKey(), responseBean.getResultData());
    }

  }

}
