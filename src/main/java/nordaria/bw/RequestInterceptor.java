/*
 * Rewrites each outgoing OkHttp request in two steps. First it attaches the token from CookieStore
 * when the host belongs to HttpClient's domain. Then it adds headers describing the app version
 * and the device. The token goes into a form body, the query string or a JSON body, depending on
 * the body type and method. Requests to other hosts, or made when no token is stored, get only the
 * headers.
 */
package nordaria.bw;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import nordaria.bv.CookieStore;
import nordaria.bt.HttpClient;
import nordaria.util.AppContext;

import java.io.IOException;

import lib.util.rapid.AppUtils;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The token is added before the headers, so the headers land on whatever request addToken
        // rebuilt.
        return chain.proceed(addCommonHeaders(addToken(chain.request())));
    }

    private Request addToken(Request request) throws IOException {
        if (!isAppHost(request.url().host(), HttpClient.getInstance().getDomain())) {
            return request;
        }
        String token = CookieStore.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return request;
        }
        // Form bodies are checked first, whatever the method. GET, and any request without a body,
        // goes to the query string, and every other method goes to a JSON body.
        if (request.body() instanceof FormBody) {
            return addTokenToForm(request, token);
        }
        if ("GET".equals(request.method()) || request.body() == null) {
            return addTokenToQuery(request, token);
        } else {
            return addTokenToJsonBody(request, token);
        }
    }

    /**
     * Case-insensitive match of the domain itself or any subdomain. With domain "example.com",
     * "api.example.com" matches but "badexample.com" does not, because the suffix must start with
     * a dot.
     */
    private static boolean isAppHost(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domain.toLowerCase();
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Reads the whole body into memory as UTF-8, then adds or overwrites the "token" key. The
     * result is always rebuilt as a JSON POST. A body that is not a JSON object leaves the request
     * unchanged.
     */
    private Request addTokenToJsonBody(Request request, String token) throws IOException {
        RequestBody body = request.body();
        Buffer buf = new Buffer();
        body.writeTo(buf);
        String oribody = buf.readUtf8();
        try {
            JSONObject jsonObject = new JSONObject(oribody);
            jsonObject.put("token", token);
            return request.newBuilder().post(RequestBody.create(HttpClient.JSON, jsonObject.toString())).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    private Request addTokenToQuery(Request request, String token) {
        // The encoded variant treats the token as already percent-encoded and inserts it as is.
        HttpUrl newUrl = request.url().newBuilder().addEncodedQueryParameter("token", token).build();
        return request.newBuilder().url(newUrl).build();
    }

    private Request addTokenToForm(Request request, String token) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody originFormBody = (FormBody) request.body();
        // Copies the existing fields in order and appends the token last; the rebuilt form is sent
        // with POST.
        for (int i = 0; i < originFormBody.size(); i++) {
            formBuilder.add(originFormBody.encodedName(i), originFormBody.value(i));
        }
        formBuilder.add("token", token);
        return request.newBuilder().post(formBuilder.build()).build();

    }

    private Request addCommonHeaders(Request request) {
        Context context = AppContext.getContext();
        Request.Builder requestBuilder = request.newBuilder();
        // addHeader appends rather than replaces, so a request already carrying one of these names
        // ends up with two values.
        requestBuilder.addHeader("app_v", AppUtils.getVersionName(context));
        requestBuilder.addHeader("os", "Android");
        requestBuilder.addHeader("os_v", Build.VERSION.RELEASE);
        requestBuilder.addHeader("os_name", toHeaderValue(Build.BRAND + "," + Build.MODEL));

        return requestBuilder.build();
    }

    /**
     * Keeps printable ASCII (0x20 to 0x7E) and replaces every other character with '?', because
     * OkHttp rejects header values containing control or non-ASCII characters. For example, "Café"
     * becomes "Caf?".
     */
    private static String toHeaderValue(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append(c > 0x1f && c < 0x7f ? c : '?');
        }
        return sb.toString();
    }
}
