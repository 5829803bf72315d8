/*
 * Gates app use on a stored privacy-acceptance flag in the SpUtils preferences. If the flag is
 * set, checkPrivacyPolicy calls the callback's onFailure with the flag key at once; otherwise it
 * shows a consent dialog with links to the service and privacy pages. Declining opens an exit
 * dialog: its confirm button returns to the consent dialog and its cancel button runs the exit
 * routine, so the loop repeats until the user accepts or leaves. Accepting calls onFailure with
 * the key and then stores the flag.
 */
package lib.util.rapid;

import android.content.Context;
import android.text.Html;

import com.custom.http.HttpCallback;

import nordaria.dialog.TitleDialog;

/**
 * 隐私政策辅助类
 */

public class PrivacyPolicyHelper {
    public static boolean isPrivacyAccepted(Context cx) {

        return SpUtils.getPrefBoolean(cx, "alrenia.fanmugua.www_v3.1.0");
    }

    public static void checkPrivacyPolicy(Context cx, String privacyUrl, String serviceUrl, HttpCallback callback) {

        boolean isAgree = SpUtils.getPrefBoolean(cx, "alrenia.fanmugua.www_v3.1.0");
        if (isAgree) {
            callback.onFailure("alrenia.fanmugua.www_v3.1.0");
        } else {
            showPrivacyDialog(cx, "alrenia.fanmugua.www_v3.1.0", privacyUrl, serviceUrl, callback);
        }
    }

    private static void showPrivacyDialog(final Context context, final String key, final String privacyUrl, final String serviceUrl, final HttpCallback callback) {
        final TitleDialog privacyDialog = new TitleDialog(context);
        privacyDialog.setTitleText("");
        // The format arguments are the app name, then serviceUrl for the first link and privacyUrl
        // for the second, which is the reverse of the parameter order.
        privacyDialog.setContentText(Html.fromHtml(String.format("尊敬的%s用户：我们尊重并保护您的个人隐私，为保障您的权益，请在注册登录前完整阅读并充分理解<a href=\"%s\">《用户协议》</a>和<a href=\"%s\">《隐私政策》</a>以帮助您了解维护自己隐私权的方式，一旦您开始使用本软件服务，我们将按照上述内容中约定的权利和义务来处理您的个人信息。点击“ 同意\" 即表示您已阅读并接受上述内容之约定条款，然后我们将继续为您提供服务。", AppUtils.getAppName(context), serviceUrl, privacyUrl)));
        privacyDialog.setCancelText("");
        privacyDialog.setConfirmText("");
        privacyDialog.setListener(new TitleDialog.TitleDialogListener() {
            @Override
            public void onCancel() {
                showExitDialog(context, key, privacyUrl, serviceUrl, callback);
            }

            @Override
            public void onConfirm() {
                // The flag is written after the callback returns, so if the callback throws, the
                // dialog shows again on the next check.
                callback.onFailure(key);
                SpUtils.putPrefBoolean(context, key, true);
            }
        });
        privacyDialog.show();
    }

    private static void showExitDialog(final Context context, final String key, final String privacyUrl, final String serviceUrl, final HttpCallback callback) {
        final TitleDialog exitDialog = new TitleDialog(context);
        exitDialog.setTitleText("");
        exitDialog.setContentText("非常抱歉给您带来困扰， 没有您的同意我们无法继续为您提供服务。确定退出吗？");
        exitDialog.setCancelText("");
        exitDialog.setConfirmText("");
        exitDialog.setListener(new TitleDialog.TitleDialogListener() {
            @Override
            public void onCancel() {
                ExitApplication.getInstance().exit();
            }

            @Override
            public void onConfirm() {
                showPrivacyDialog(context, key, privacyUrl, serviceUrl, callback);
            }
        });
        exitDialog.show();
    }
}
