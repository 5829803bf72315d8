/*
 * Shows plain and icon toasts by posting the work as a Runnable to AppContext's handler, so the
 * view is built later inside that Runnable instead of during the call. Each toast has its internal
 * handler swapped by hookToastHandler before show. Any exception while building or showing falls
 * back to a plain short toast with the same text. The success, error and info helpers differ only
 * in the drawable they pass to the custom layout.
 */
package lib.util.rapid;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.huidukeji.quicklibrary.R;

import nordaria.ui.SafeHandler;
import nordaria.util.AppContext;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * <使用短时长提示消息>
     */
    public static void showShortToast(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    /**
     * <使用长时长提示消息>
     */
    public static void showLongToast(String content) {
        showToast(content, Toast.LENGTH_LONG);
    }

    /**
     * The length is passed through, so callers choose between Toast.LENGTH_SHORT and LENGTH_LONG.
     * The fallback ignores it and is always short.
     */
    private static void showToast(final String content, final int length) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = Toast.makeText(AppContext.getContext(), content, length);
                    hookToastHandler(toast);
                    toast.show();
                } catch (Exception e) {
                    Toast.makeText(AppContext.getContext(), content, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * 显示成功提示
     */
    public static void showSuccessToast(String content) {
        showIconToast(content, R.drawable.icon_success);
    }

    /**
     * 显示失败提示
     */
    public static void showErrorToast(String content) {
        showIconToast(content, R.drawable.icon_error);
    }

    /**
     * 信息提示 (带图标)
     */
    public static void showInfoToast(String content) {
        showIconToast(content, R.drawable.icon_info);
    }

    /**
     * @param content    内容
     * @param iconResuid 图片资源id
     */
    private static void showIconToast(final String content, final int iconResuid) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = new Toast(AppContext.getContext());
                    LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.item_custom_toast, null);
                    TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
                    ImageView imageView = (ImageView) layout.findViewById(R.id.img_icon);
                    // Null or empty text hides the label, so only the icon is shown.
                    if (!TextUtils.isEmpty(content)) {
                        tvContent.setText(content);
                        tvContent.setVisibility(View.VISIBLE);
                    } else {
                        tvContent.setVisibility(View.GONE);
                    }
                    imageView.setImageResource(iconResuid);
                    toast.setView(layout);
                    // Icon toasts are always short and centered with no offset, whichever helper
                    // called them.
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    hookToastHandler(toast);
                    toast.show();
                } catch (Exception e) {
                    Toast.makeText(AppContext.getContext(), content, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * 用SafeHandler替换Toast内部的mHandler
     */
    public static void hookToastHandler(Toast toast) {
        // Reflection reads a private Toast field by the name given, takes the object it holds, and
        // replaces that object's mHandler with a SafeHandler built from the previous handler. Any
        // exception is caught here, so on failure the toast is shown with its handler unchanged.
        try {
            Field sField_TN = Toast.class.getDeclaredField("");
            sField_TN.setAccessible(true);
            Object tn = sField_TN.get(toast);

            Field sField_TN_Handler = tn.getClass().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            SafeHandler safeHandler = new SafeHandler(preHandler);
            sField_TN_Handler.set(tn, safeHandler);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // 其他异常直接忽略
        }
    }
}
