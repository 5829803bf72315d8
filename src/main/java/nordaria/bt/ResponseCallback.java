package nordaria.bt;

import android.os.Handler;
import android.text.TextUtils;

import com.custom.http.HttpCallback;
import com.custom.http.HttpMessages;
import com.custom.http.ResponseBean;

import nordaria.util.AppContext;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import lib.util.rapid.ExitApplication;
import lib.util.rapid.JsonUtil;
import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns each OkHttp response into the one ResponseBean it owns and passes it on, so every call
 * needs its own instance. onFailure and onResponse classify the outcome with codes (10000 success,
 * 10003 no network or HTML body, 10006 cancelled, HTTP or body status otherwise), keep the raw
 * JSON, and for success parse the body into dataType via JsonUtil. Results go through deliverData
 * or deliverResponse, which first call the ResultListener on the OkHttp thread, then post to the
 * HttpCallback on the Handler registered for requestTag. A 401, from either HTTP status or a body
 * status field, also fires every AppContext listener on that Handler.
 */
class ResponseCallback implements Callback {
    private ResponseBean result = new ResponseBean();
    private Handler mHandler;
    private HttpCallback callback;
    private Type dataType;
    private ResultListener listener;
    private boolean showError = true;
    private String requestTag;

    public ResponseCallback(String requestTag, HttpCallback callback,
                            Type dataType,
                            ResultListener listener, boolean showError) {
        // The Handler is looked up once by tag, so toasts, unauthorized listeners and HttpCallback
        // calls all run on that Handler's thread.
        mHandler = ExitApplication.getInstance().getHandler(requestTag);
        this.callback = callback;
        this.dataType = dataType;
        this.listener = listener;
        this.showError = showError;
        this.requestTag = requestTag;
    }

    /**
     * 网络未连接,或服务器连接不上
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call is reported with code 10006 and server code "cancel" and shows no
        // toast; any other IOException is reported as no network, with the exception text kept as
        // the server code.
        if (call.isCanceled()) {
            result.setErrorCode(10006);
            result.setErrorDesc("用户主动取消接口请求");
            result.setServerErrorCode("cancel");
        } else {
            if (showError) {
                ToastUtils.showShortToast(HttpMessages.NO_NETWORK_MESSAGE);
            }
            result.setErrorCode(10003);
            result.setErrorDesc(HttpMessages.NO_NETWORK_MESSAGE);
            result.setServerErrorCode(e.toString());
        }
        deliverResponse(result);
    }



    /**
     * 服务器操作结果
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        response.headers();
        result.setServerErrorCode(String.valueOf(response.code()));
        String errorStr;
        String data;
        if (response.isSuccessful()) {
            // The body can be read only once, so the trimmed text in data is the only copy used by
            // every branch below.
            data = response.body().string();
            data = TextUtils.isEmpty(data) ? "" : data.trim();
            String url = call.request().url().toString();
            // A 2xx with an empty body counts as success and delivers null as the data.
            if (TextUtils.isEmpty(data)) {
                result.setErrorCode(10000);
                result.setErrorDesc(HttpMessages.REQUEST_OK_MESSAGE);
                result.setResultJson(data);
                deliverData(null);
            } else if (isHtmlResponse(data)) {
                result.setErrorCode(10003);
                result.setErrorDesc(HttpMessages.NO_NETWORK_MESSAGE);
                result.setResultJson(data);
                deliverResponse(result);
            } else {
                result.setErrorCode(10000);
                result.setErrorDesc(HttpMessages.REQUEST_OK_MESSAGE);
                try {
                    // JSONTokener normalises the text; if it cannot be read, resultJson stays
                    // unset and the exception is only logged.
                    result.setResultJson(new JSONTokener(data).nextValue().toString());
                } catch (JSONException e) {
                    Logger.logException(e);
                }
                Object object = null;
                // An object body is handled by parseJson, which does its own delivery; array and
                // other bodies are delivered here after parsing.
                if (data.startsWith("{")) {
                    object = parseJson(data, dataType, url);
                } else if (data.startsWith("[")) {
                    object = parseRestfulData(data, dataType, url);
                    result.setResultData(data);
                    deliverData(object);
                } else {
                    // For String.class a plain-text body is passed through unchanged, so "ok"
                    // arrives as "ok" without touching JsonUtil.
                    if (dataType == String.class) {
                        object = data;
                    } else {
                        object = parseRestfulData(data, dataType, url);
                    }
                    result.setResultData(data);
                    deliverData(object);
                }
            }
        } else {
            // On HTTP 401 the body is not read; the unauthorized listeners run and the description
            // is the fixed login prompt.
            if (response.code() == 401) {
                result.setErrorCode(401);
                result.setErrorDesc("请登录");
                onUnauthorized();
            } else {
                // With no body text, the HTTP status message is used instead, so a bare 404 yields
                // "Not Found" as the description.
                data = response.body() == null ? null : response.body().string();
                if (TextUtils.isEmpty(data)) {
                    data = response.message();
                }
                errorStr = extractErrorDesc(data, response);

                result.setErrorCode(response.code());
                result.setErrorDesc(errorStr);
            }
            // The toast is posted before deliverResponse, so on the same Handler it runs ahead of
            // the HttpCallback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String errorDesc = result.getErrorDesc();
                    if (!TextUtils.isEmpty(errorDesc) && showError) {
                        ToastUtils.showShortToast(errorDesc);
                    }
                }
            });

            deliverResponse(result);
        }
    }

    private boolean isHtmlResponse(String data) {
        // Only a prefix check in the two spellings listed, so markup preceded by other text is not
        // detected.
        return data.startsWith("<html") || data.startsWith("<HTML") || data
                .startsWith("<!DOCTYPE html") || data.startsWith("<!DOCTYPE HTML") || data.startsWith
                ("<script") || data.startsWith("<SCRIPT");
    }

    /**
     * 获得错误内容
     */
    private String extractErrorDesc(String response, Response response2) {
        // Falls back to the raw text in every case where no ErrorDesc or msg field can be read, so
        // {"msg":"bad"} yields "bad" but "Bad Gateway" is returned unchanged.
        String errorStr = response;
        if (TextUtils.isEmpty(response)) {
            result.setResultJson(response);
            return response;
        }

        if (isHtmlResponse(response)) {
            result.setResultJson(response);
            return HttpMessages.SERVER_ERROR_MESSAGE;
        }

        try {
            result.setResultJson(new JSONTokener(errorStr).nextValue().toString());
        } catch (JSONException e) {
            Logger.logException(e);
        }

        // The substring check skips JSON parsing when neither key can be present; a match inside a
        // value still leads to parsing, which then falls back to the raw text.
        if (!response.contains("ErrorDesc") && !response.contains("msg")) {
            return errorStr;
        }

        JSONObject jo;
        try {
            jo = new JSONObject(response);
            // ErrorDesc wins when both keys are present.
            if (jo.has("ErrorDesc")) {
                errorStr = jo.getString("ErrorDesc");
            } else if (jo.has("msg")) {
                errorStr = jo.getString("msg");
            }
        } catch (JSONException e) {
            Logger.logException(e);
            e.printStackTrace();
            Logger.logHttp("dealErrorData: " + e.toString());
        }
        return errorStr;
    }


    /**
     * 登录过期
     */
    private void onUnauthorized() {

        // The listener list is read on the calling thread but iterated later on the Handler
        // thread; null entries are skipped.
        final List<AppContext.ActionCallback> listeners = AppContext.getListeners();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AppContext.ActionCallback callback : listeners) {
                    if (callback != null) {
                        callback.onAction();
                    }
                }

            }
        });
    }

    /**
     * 重新封装返回json对象
     */
    private Object parseJson(String data, Type dataType, String url) {
        JSONObject jo;
        Object object = null;
        try {
            jo = new JSONObject(data);
            // 大写 Code 格式
            if (jo.has("Code")) {
                int statusCode = (int) jo.get("Code");
                switch (statusCode) {
                    case 200:
                        // 成功且有返回数据
                        Object resultObject = jo.get("Result");
                        String obj = resultObject.toString();
                        object = JsonUtil.fromJsonWithLog(obj, dataType, url);
                        result.setResultData(obj);
                        deliverData(object);
                        break;
                    // A body status of 401 is treated like HTTP 401: listeners fire, the login
                    // prompt is toasted if showError is set, and the bean is delivered.
                    case 401:
                        // token过期
                        onUnauthorized();
                        result.setErrorCode(401);
                        result.setErrorDesc("请登录");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String errorDesc = result.getErrorDesc();
                                if (!TextUtils.isEmpty(errorDesc) && showError) {
                                    ToastUtils.showShortToast(errorDesc);
                                }
                            }
                        });

                        deliverResponse(result);
                        break;
                    default:
                        // 失败
                        String err = jo.getString("ErrorDesc");
                        if (!TextUtils.isEmpty(err) && showError) {
                            ToastUtils.showShortToast(err);
                        }
                        result.setErrorDesc(err);
                        // 错误的数据都返回去
                        result.setResultData(data);
                        // 失败
                        result.setErrorCode(statusCode);
                        deliverResponse(result);
                        break;
                }
                // 小写 code 格式
            } else if (jo.has("code")) {
                int statusCode = (int) jo.get("code");
                switch (statusCode) {
                    case 200:
                        // 成功且有返回数据
                        object = JsonUtil.fromJsonWithLog(data, dataType, url);
                        result.setResultData(jo.toString());
                        // 获取msg，然后弹出
                        if (jo.has("msg")) {
                            String err = jo.getString("msg");
                            if (!TextUtils.isEmpty(err)) {
                                if (showError) {
                                    ToastUtils.showShortToast(err);
                                }
                                result.setErrorDesc(err);
                            }
                        }
                        deliverData(object);
                        break;
                    case 401:
                        // token过期
                        onUnauthorized();
                        result.setErrorCode(401);
                        result.setErrorDesc("请登录");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String errorDesc = result.getErrorDesc();
                                if (!TextUtils.isEmpty(errorDesc) && showError) {
                                    ToastUtils.showShortToast(errorDesc);
                                }
                            }
                        });

                        deliverResponse(result);
                        break;
                    default:
                        // 失败
                        if (jo.has("msg")) {
                            String err = jo.getString("msg");
                            if (!TextUtils.isEmpty(err)) {
                                if (showError) {
                                    ToastUtils.showShortToast(err);
                                }
                                result.setErrorDesc(err);
                            }
                        }
                        // 错误的数据都返回去
                        result.setResultData(data);
                        // 失败
                        result.setErrorCode(statusCode);
                        deliverResponse(result);
                        break;
                }
            } else {
                // A JSON object with neither status key is treated as the payload itself.
                object = JsonUtil.fromJsonWithLog(jo.toString(), dataType, url);
                result.setResultData(jo.toString());
                deliverData(object);
            }
        } catch (JSONException e) {
            Logger.logException(e);
            Logger.logHttp("dealRestfulData : " + e.toString() + "\n" + url);
        }
        return object;
    }

    /**
     * 全部重新封装json对象
     */
    private Object parseRestfulData(String data, Type dataType, String url) {
        return JsonUtil.fromJsonWithLog(data, dataType, url);
    }

    /**
     * 通知监听者
     */
    private void notifyListener() {
        // listener must be non-null, since it is called without a check on every delivery.
        listener.onResult(result);
    }

    /**
     * @param urlResponseBean 返回解析的数据,返回数据,返回码
     */
    private void deliverResponse(final ResponseBean urlResponseBean) {
        // The listener is notified before the tag check, so it still receives the result when the
        // HttpCallback is dropped.
        notifyListener();
        if (!TextUtils.isEmpty(requestTag)) {
            // When no Handler remains for the tag, the callback is cleared for good, so later
            // deliveries on this instance also reach nobody.
            if (ExitApplication.getInstance().hasNoHandler(requestTag)) {
                callback = null;
                Logger.logHttp("responseInterface = null requestTag: " + requestTag);
                return;
            }
        }
        // 返回结果
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(urlResponseBean);
                }
            }
        });
    }

    /**
     * @param obj 返回结果
     */
    private void deliverData(final Object obj) {
        notifyListener();
        if (!TextUtils.isEmpty(requestTag)) {
            // Unlike deliverResponse, tags from receiver contexts or equal to the application
            // context's string are exempt, so their data is posted even with no registered
            // Handler.
            if (!requestTag.startsWith("android.app.ReceiverRestrictedContext")
                    && ExitApplication.getInstance().hasNoHandler(requestTag)
                    && !requestTag.equals(AppContext.getContext().toString())) {
                callback = null;
                Logger.logHttp("responseInterface = null requestTag: " + requestTag);
                return;
            }
        }
        // 返回结果
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(obj);
                }
            }
        });
    }

    /**
     * 数据通知
     */
    public interface ResultListener {
        /**
         * Receives the shared ResponseBean synchronously on the OkHttp thread before any Handler
         * post.
         */
        void onResult(ResponseBean urlResponseBean);
    }
}
