/*
 * Obtains the device's OAID through the miitmdid SDK's MdidSdkHelper. It caches the value in a
 * static field, in SharedPreferences under DeviceParams/OAID_SP, and in RequestData. requestOaid
 * returns at once when a cached value exists. Otherwise it builds a helper whose callback saves
 * any non-empty id, and initSdk registers that helper as the listener, so the SDK later calls
 * OnSupport, which forwards the OAID to the callback.
 */
package nordaria.util4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dalneno.adSdk.request.RequestData;

public class OaidHelper implements IIdentifierListener {

    /**
     * Null means the preferences have not been read yet; an empty string means they were read and
     * held nothing.
     */
    public static String oaid;
    public OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    // 写入缓存，用于判断已经请求过oaid
    public static void saveOaid(Context context, String oaId) {
        oaid = oaId;
        RequestData.updateOAID(oaId);
        SharedPreferences preferences = context.getSharedPreferences("DeviceParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OAID_SP", oaId);
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.commit();
    }

    // 读缓存
    public static String getOaid(Context context) {
        if (oaid == null) {
            SharedPreferences preferences = context.getSharedPreferences("DeviceParams", Context.MODE_PRIVATE);
            String oaid2 = preferences.getString("OAID_SP", "");
            oaid = oaid2;
        }
        return oaid;
    }

    // 请求oaid
    public static void requestOaid(Context context) {
        String oaid = getOaid(context);
        // Any non-empty cached value, even one saved by an earlier process, skips the SDK call.
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        try {
            OaidHelper oaidHelper = new OaidHelper(new OaidCallback() {
                @Override
                public void onOaidResult(String id) {
                    Log.e("xxxOAID", String.valueOf(id));
                    // Null or empty ids are not saved, so the next requestOaid tries again.
                    if (!TextUtils.isEmpty(id)) {
                        saveOaid(context, id);
                    }
                }
            });

            oaidHelper.logInitResult(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // isSupport is ignored. Only a null supplier stops the callback, so the OAID passed on may
        // be empty.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        if (callback != null) {
            callback.onOaidResult(oaid);
        }
    }

    /**
     * Each known return code is logged with its own message; any other code logs nothing.
     */
    public void logInitResult(Context context) {
        int errCode = initSdk(context);
        if (errCode == 1008612) {
            Log.e("xxxx" + "获取OAID", "不支持的设备");
        } else if (errCode == 1008613) {
            Log.e("xxxx" + "获取OAID", "加载配置文件出错");
        } else if (errCode == 1008611) {
            Log.e("xxxx" + "获取OAID", "不支持的设备厂商");
        } else if (errCode == 1008614) {
            Log.e("xxxx" + "获取OAID", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (errCode == 1008615) {
            Log.e("xxxx" + "获取OAID", "反射调用出错");
        } else if (errCode == 0) {
            Log.e("xxxx" + "获取OAID", "获取成功");
        }
    }

    public final int initSdk(Context context) {
        // Passes this as the listener, so the OAID arrives through OnSupport and the return value
        // carries only a status code.
        int errCode = MdidSdkHelper.InitSdk(context, true, this);
        return errCode;
    }

    public interface OaidCallback {
        void onOaidResult(String oaid);
    }
}
