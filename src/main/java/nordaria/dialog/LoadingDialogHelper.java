/*
 * Keeps at most one app-wide loading ProgressDialog in a static field, showing it with a message
 * and closing it from any thread. showLoading first tries to close the current dialog, then builds
 * a new one only if the field is empty. The dismiss paths act directly on the main thread and
 * otherwise post to a Handler, either the caller's or the one from AppContext. Off the main
 * thread, a null Handler leaves the dialog open.
 */
package nordaria.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.huidukeji.quicklibrary.R;

import com.custom.base.DelayedHandler;
import nordaria.util.AppContext;
import lib.util.rapid.Logger;
import lib.util.rapid.ThreadUtil;

/**
 * 加载动画工具类
 */
public class LoadingDialogHelper {
	/**
	 * Shared by every caller; null means no loading dialog is held.
	 */
	private static ProgressDialog dialog;

	public static TextView showRequesting(Context context, boolean canCancel) {
		return showLoading(context, canCancel, context.getString(R.string.requesting));
	}

	public static TextView showLoading(Context context, boolean canCancel, String message) {
		// Nothing is shown over an Activity that is already finishing.
		if (context != null && context instanceof Activity && ((Activity) context).isFinishing())
			return null;
		try {
			// With a null handler, nothing is dismissed off the main thread. If a dialog was held,
			// it stays, and this call returns null without showing a new one.
			LoadingDialogHelper.dismissWithHandler(null);
			if (dialog == null) {
				dialog = new ProgressDialog(context, R.style.DialogPrgressLoading);
				// show() comes before setContentView, so the custom layout replaces the one
				// ProgressDialog installs when it is first shown.
				dialog.show();
				dialog.setContentView(R.layout.dialog_loading);
				dialog.setCancelable(canCancel);
				TextView msg = (TextView) dialog.findViewById(R.id.processhint);
				msg.setText(message);
				return msg;
			}
		} catch (Exception e) {
			Logger.logException(e);
			// On failure, the half-built dialog is dropped so the next call starts from an empty
			// field.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
		}
		return null;
	}
	public static void dismissWithHandler(Handler handler) {
		if(ThreadUtil.isMainThread()){
			dismiss();
		}else{
			if (handler == null)
				return;		
			// DelayedHandler tasks go through postTask; any other Handler gets a plain post.
			if (handler instanceof DelayedHandler) {
				((DelayedHandler) handler).postTask(new Runnable() {
					@Override
					public void run() {
						LoadingDialogHelper.dismiss();
					}
				});
			} else {
				handler.post(new Runnable() {					
					@Override
					public void run() {
						LoadingDialogHelper.dismiss();
					}
				});
			}
		}		
	}

	public static void dismissDialog() {
		if(ThreadUtil.isMainThread()){
			dismiss();
		}else{
			Handler handler = AppContext.getHandler();
			if (handler == null)
				return;		
			if (handler instanceof DelayedHandler) {
				((DelayedHandler) handler).postTask(new Runnable() {
					@Override
					public void run() {
						LoadingDialogHelper.dismiss();
					}
				});
			} else {
				handler.post(new Runnable() {					
					@Override
					public void run() {
						LoadingDialogHelper.dismiss();
					}
				});
			}
		}		
	}
	
	private static void dismiss(){
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				Logger.logException(e);
			}
		}
		dialog = null;
	}
}
