/*
 * Wraps one shared OkHttp client and sends asynchronous GET, DELETE and form POST requests through
 * it. Each public method builds a Request from the URL, optional headers and an optional tag, then
 * hands it to enqueueCall, which queues it on the client and returns at once; the Callback runs
 * later on an OkHttp worker thread. A GET with a ProgressListener is sent through a derived client
 * whose extra network interceptor wraps the response body so the listener sees download progress.
 * Callers must go through getInstance, since the constructor is private.
 */
package nordaria.bt;

import android.text.TextUtils;


import nordaria.bv.CookieStore;
import nordaria.bw.HttpLogger;
import nordaria.bw.RequestInterceptor;
import nordaria.bw.ResponseTimeInterceptor;
import nordaria.bx.ProgressListener;
import nordaria.bx.ProgressResponseBody;
import nordaria.util.AppContext;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp 请求(封装)
 */
public class HttpClient {
    /**
     * Content type of the JSON body that delete sends.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private String domain;
    private static HttpClient instance;
    private OkHttpClient client = null;

    /**
     * Builds the one client shared by all requests: 15 s to connect, 30 s per read or write, a
     * cookie jar shared through the CookieStore singleton, and the interceptors below.
     */
    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // Application interceptors run in the order they are added, so RequestInterceptor sees
        // each call before ResponseTimeInterceptor; both run once per call, even when OkHttp
        // retries or follows redirects.
        builder.addInterceptor(new RequestInterceptor());
        builder.addInterceptor(new ResponseTimeInterceptor());
        // As a network interceptor, the body-level logger sees each request as it goes on the
        // wire, after OkHttp has added its own headers, and logs once per network exchange.
        builder.addNetworkInterceptor(loggingInterceptor);
        builder.cookieJar(CookieStore.getInstance());
        // When AppContext.isEnabled() is true, connections bypass any system proxy and go direct.
        if (AppContext.isEnabled()) {
            builder.proxy(Proxy.NO_PROXY);   //设置代理
        }

        client = builder.build();
    }

    /**
     * Lazily creates the singleton; the second null check inside the lock stops two threads that
     * both saw null from each building a client.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }


    /**
     * 组装完成后调用异步请求
     *
     * @param url       请求的url
     * @param callback  请求的回调
     * @param tag       请求的 tag, 主要用于取消对应的请求
     * @param headers   请求头
     * @param listener  用于监听下载进度的listener
     */
    public void get(String url, Callback callback, String tag, Map<String, String> headers, final ProgressListener listener) {
        // Headers are added, not set, so a key already present keeps its earlier value next to the
        // new one.
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // A tag is attached only when non-empty, so cancelling by tag can only reach requests that
        // were given one.
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        Request request = builder.build();
        // newBuilder shares the base client's connection pool, settings and interceptors; the
        // progress interceptor is added only to this derived client, so other requests are not
        // wrapped.
        if (listener != null) {
            OkHttpClient newClient = client.newBuilder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), listener))
                            .build();
                }
            }).build();
            enqueueCall(newClient, request, callback);
        } else {
            enqueue(request, callback);
        }
    }


    public void delete(String url, String params, Callback callback, String tag, Map<String, String> headers) {
        // Null or empty params become an empty string, so the DELETE always carries a JSON body,
        // zero bytes long in that case.
        params = TextUtils.isEmpty(params) ? "" : params;
        RequestBody body = RequestBody.create(JSON, params);
        Request.Builder builder = new Request.Builder().url(url).delete(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        Request request = builder.build();
        enqueue(request, callback);
    }


    public void postForm(String url, Map<String, String> params, Callback callback, String tag, Map<String, String> headers) {
        // Null params give an empty form body; FormBody URL-encodes each name and value.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        RequestBody body = builder.build();
        Request.Builder builder1 = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder1.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            builder1.tag(tag);
        }
        Request request = builder1.build();
        enqueue(request, callback);
    }


    /**
     * Requests without a progress listener go through the shared base client.
     */
    private void enqueue(Request request, Callback callback) {
        enqueueCall(client, request, callback);
    }

    /**
     * Asynchronous only: the call is queued on the client's dispatcher and the callback is invoked
     * on a background thread.
     */
    private void enqueueCall(OkHttpClient client, Request request, Callback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
    }


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
