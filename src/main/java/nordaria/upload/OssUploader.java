/*
 * Uploads a local file to an OSS bucket with a PUT request signed by HMAC-SHA1. The credentials
 * come in through the constructor. init must run before upload, because upload builds the object's
 * address from the client that init creates. OkHttp does the network call on its own threads, and
 * the result is then posted to the main looper. An upload reports the object key on success and a
 * ResponseBean with an error description on failure.
 */
package nordaria.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lib.util.rapid.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a file into an Aliyun OSS bucket with the short-lived credentials of Configs_Head
 * get_oss_new (a request signed "OSS AccessKeyId:Signature" with the security token). As the
 * app's other callbacks, onFailure(Object) gets the result and onSuccess(ResponseBean) the error,
 * both on the main thread.
 */
public class OssUploader {

    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    private final String endpoint;
    private final String bucketName;
    /**
     * This is null until init runs.
     */
    private OssClient client;

    public OssUploader(Context context, String accessKeyId, String accessKeySecret, String securityToken,
                       String endpoint, String bucketName) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
    }

    public void init() {
        client = new OssClient(endpoint);
    }

    public OssClient getOssClient() {
        return client;
    }

    public void upload(Context context, final String objectKey, String localPath, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        String contentType = "image/jpeg";
        String date = httpDate();
        // Follows the OSS signature layout: verb, an empty Content-MD5, content type, date, the
        // x-oss headers, and then /bucket/key. Each of these must match the request exactly as it
        // is sent, or the server rejects the signature. For example, bucket "pics" with key
        // "a/b.jpg" ends the string with "/pics/a/b.jpg".
        String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\nx-oss-security-token:" + securityToken
                + "\n/" + bucketName + "/" + objectKey;
        Request request = new Request.Builder()
                .url(client.objectUrl(bucketName, objectKey))
                .put(RequestBody.create(MediaType.parse(contentType), new File(localPath)))
                .header("Date", date)
                .header("x-oss-security-token", securityToken)
                .header("Authorization", "OSS " + accessKeyId + ":" + sign(stringToSign))
                .build();
        // enqueue runs the callbacks on an OkHttp thread, which is why both outcomes hop to the
        // main handler.
        OssClient.http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logException(e);
                fail(main, callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The code is read before the body is closed. isSuccessful then tests that same
                // code against the 2xx range.
                final int code = response.code();
                response.close();
                if (!response.isSuccessful()) {
                    fail(main, callback, "上传失败: " + code);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The success result is the object key, not a URL. presignPublicObjectURL
                        // turns a key into an address.
                        callback.onFailure(objectKey);
                    }
                });
            }
        });
    }

    private static void fail(Handler main, final HttpCallback callback, String message) {
        final ResponseBean bean = new ResponseBean();
        bean.setErrorDesc(message);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bean);
            }
        });
    }

    private String sign(String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
            // NO_WRAP keeps the Base64 signature on one line, as a header value must be. Encoding
            // or key errors come out as an unchecked IllegalStateException.
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String httpDate() {
        // A new formatter on each call avoids sharing SimpleDateFormat across threads. Locale.US
        // keeps day and month names in English whatever the device's language is.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /**
     * The connection to one OSS endpoint; objects are addressed as https://bucket.endpoint-host/key.
     */
    public static class OssClient {
        /** One client for every upload: each OkHttpClient keeps its own connection pool and threads. */
        static final OkHttpClient http = new OkHttpClient();
        private final String scheme;
        private final String host;

        OssClient(String endpoint) {
            int split = endpoint.indexOf("://");
            scheme = split < 0 ? "https" : endpoint.substring(0, split);
            host = split < 0 ? endpoint : endpoint.substring(split + 3);
        }

        String objectUrl(String bucketName, String objectKey) {
            return scheme + "://" + bucketName + "." + host + "/" + objectKey;
        }

        /** The public (unsigned) address of an object in a public-read bucket. */
        public String presignPublicObjectURL(String bucketName, String objectKey) {
            return objectUrl(bucketName, objectKey);
        }
    }
}
