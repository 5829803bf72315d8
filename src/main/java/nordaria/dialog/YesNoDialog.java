/*
 * Centered yes/no dialog, 80% of screen width, whose two buttons each notify up to two listeners
 * and then dismiss. A tap on OK runs okCallback.onAction before listener.onConfirm. Cancel runs
 * cancelCallback.onAction before listener.onCancel. Any of these may be null. showIfActive shows
 * the dialog only over an Activity that is not finishing.
 */
package nordaria.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.huidukeji.quicklibrary.R;

import lib.util.rapid.DisplayUtil;

public class YesNoDialog extends Dialog {

	private YesNoListener listener;
	private Context mContext;
	private TextView btnOk;
	private TextView btnCancel;
	private TextView txtContent;

	private ButtonClickListener okCallback;
	private ButtonClickListener cancelCallback;
	private TextView content;

	public YesNoDialog(Context context) {
		super(context, R.style.dialog_20);
		setContentView(R.layout.dialog_yn);
		setCancelable(true);
		// initView uses the constructor's parameter because mContext is only assigned after this
		// call.
		initView(context);
		this.mContext = context;
	}

	private void initView(Context context) {
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		WindowManager.LayoutParams windowlp = getWindow().getAttributes();

		windowlp.gravity = Gravity.CENTER;
		windowlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		windowlp.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);

		getWindow().setAttributes(windowlp);

		btnOk = (TextView) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (okCallback != null) {
					okCallback.onAction();
				}
				if (listener != null) {
					listener.onConfirm();
				}
				// Dismiss comes last, so both listeners run while the dialog is still showing.
				YesNoDialog.this.dismiss();
			}
		});

		btnCancel = (TextView) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cancelCallback != null) {
					cancelCallback.onAction();
				}
				if (listener != null) {
					listener.onCancel();
				}
				YesNoDialog.this.dismiss();
			}
		});

		txtContent = (TextView) findViewById(R.id.txtContent);
		content = (TextView) findViewById(R.id.content);

	}

	public void setListener(YesNoListener listener) {
		this.listener = listener;
	}

	public void setOkCallback(ButtonClickListener okCallback) {
		this.okCallback = okCallback;
	}

	/**
	 * An overload taking String, not an override of Dialog.setTitle(CharSequence), so String
	 * arguments land in txtContent rather than the window title.
	 */
	public void setTitle(String title) {
		txtContent.setText(title);
	}

	public void setOkText(String okText) {
		btnOk.setText(okText);
	}

	/**
	 * Controls whether the back key can close the dialog; the constructor starts it cancelable.
	 */
	public void setDismissible(boolean isDismissible) {
		this.setCancelable(isDismissible);
	}

	public void showIfActive() {
		// A null or non-Activity context never shows the dialog, and a finishing Activity is
		// skipped so show is not called on a window being torn down.
		if (mContext != null && mContext instanceof Activity) {
			if (!((Activity) mContext).isFinishing()) {
				show();
			}
		}
	}

	public interface ButtonClickListener {
		void onAction();
	}

	public interface YesNoListener {
		void onCancel();

		void onConfirm();
	}
}
