/*
 * Bottom-anchored share sheet that turns taps on a ShareGridView into calls on optional
 * ClickCallbacks and then closes itself. The grid reports a string label. Link, refresh and float
 * labels each go to one callback. Every other label first fires otherCallback and then, for the
 * QQ, Wechat and WechatMoments labels, the matching platform callback. As a Handler.Callback, it
 * also maps share results to messages by the exception's simple class name and cancels
 * notifications. Callbacks left unset are skipped.
 */
package nordaria.dialog;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.huidukeji.quicklibrary.R;

import com.custom.base.ClickCallback;
import com.custom.bean.ShareComponent;
import com.custom.bean.ShareInfo;
import com.custom.widget.ShareGridView;
import nordaria.util.ArgChecker;

import java.util.List;

public class ShareDialog extends Dialog implements Handler.Callback {
	private Context mContext;
	private ShareGridView shareView;

	/**
	 * successCallback is read only by handleMessage for a success result; the others are fired
	 * from the grid's click listener.
	 */
	private ClickCallback successCallback;
	private ClickCallback otherCallback;
	private ClickCallback linkCallback;
	private ClickCallback refreshCallback;
	private ClickCallback floatCallback;
	private ClickCallback qqCallback;
	private ClickCallback wechatCallback;
	private ClickCallback momentsCallback;

	/**
	 * what codes for handleMessage: 1 toasts String.valueOf(obj), 2 carries a share result in
	 * arg1, and 3 cancels notification id arg1 on the NotificationManager passed in obj.
	 */
	private final int MSG_TOAST = 1;
	private final int MSG_SHARE_ERROR = 2;
	private final int MSG_CANCEL = 3;
	
	public ShareDialog(Context context) {
		super(context, R.style.my_dialog);
		mContext = context;
		init(context);
	}

	public void setLinkCallback(ClickCallback linkCallback) {
		this.linkCallback = linkCallback;
	}

	public void setOtherCallback(ClickCallback otherCallback) {
		this.otherCallback = otherCallback;
	}

	public void setQqCallback(ClickCallback qqCallback) {
		this.qqCallback = qqCallback;
	}

	private void init(Context context) {
		setContentView(R.layout.dialog_share);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		getWindow().setWindowAnimations(alrenia.fanmugua.www.R.style.dialogWindowAnim3);

		WindowManager.LayoutParams windowLp = getWindow().getAttributes();
		windowLp.gravity = Gravity.BOTTOM;
		// Only gravity and width are changed; height keeps whatever value the window attributes
		// already had.
		windowLp.width = WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes(windowLp);

		shareView = (ShareGridView) findViewById(R.id.share_view);
		shareView.setClickListener(new ClickCallback() {
			@Override
			public void callback(Object... objs) {
				// Leaves before objs[0] is read, and without dismissing, when
				// ArgChecker.isCountAtMost(0, objs) holds.
				if (ArgChecker.isCountAtMost(0, objs)) {
					return;
				}
				// The first argument must be a String label; any other type throws
				// ClassCastException here.
				String text = (String) objs[0];
				// copyLink and forward share the one link callback.
				if ("copyLink".equals(text) || "forward".equals(text)) {
					if (linkCallback != null) {
						linkCallback.callback();
					}
				} else if ("refreshData".equals(text)) {
					if (refreshCallback != null) {
						refreshCallback.callback();
					}
				} else if ("floatDialog".equals(text)) {
					if (floatCallback != null) {
						floatCallback.callback();
					}
				} else {
					// For example, tapping Wechat fires otherCallback and then wechatCallback. An
					// unrecognised label fires only otherCallback.
					if (otherCallback != null) {
						otherCallback.callback();
					}
					if ("QQ.NAME".equals(text)) {
						if (qqCallback != null) {
							qqCallback.callback();
						}
					} else if ("Wechat".equals(text)) {
						if (wechatCallback != null) {
							wechatCallback.callback();
						}
					} else if ("WechatMoments".equals(text)) {
						if (momentsCallback != null) {
							momentsCallback.callback();
						}
					}
				}
				// Reached for every label, so the sheet closes after any tap that got past the
				// argument check.
				ShareDialog.this.dismiss();
			}
		});

		findViewById(alrenia.fanmugua.www.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
			}
		});

	}

	public void setShareInfo(ShareInfo shareInfo) {
		shareView.setShareInfo(shareInfo);
	}

	public void setList(List<ShareComponent> list) {
		shareView.setList(list);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST:
			String text = String.valueOf(msg.obj);
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			break;
		case MSG_SHARE_ERROR:
			// arg1: 1 = success, 2 = failure (obj is the exception), 3 = canceled
			switch (msg.arg1) {
			case 1:
				if (successCallback != null) {
					successCallback.callback();
				}
				break;
			case 2:
				Object object = msg.obj;
				// Failures are told apart by the simple class name of obj, so obj must be non-null
				// here or getClass throws. Unlisted exception types fall through to the generic
				// share-failed text.
				String exception = object.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(exception) ||
					"WechatTimelineNotSupportedException".equals(exception) ||
					"WechatFavoriteNotSupportedException".equals(exception)) {
					showMessage(2000, mContext.getResources().getString(R.string.wechat_client_inavailable));
				}else if ("GooglePlusClientNotExistException".equals(exception)) {
					showMessage(2000, mContext.getResources().getString(R.string.google_plus_client_inavailable));
				}else if ("QQClientNotExistException".equals(exception)) {
					showMessage(2000, mContext.getResources().getString(R.string.qq_client_inavailable));
				}else if ("YixinClientNotExistException".equals(exception) ||
						"YixinTimelineNotSupportedException".equals(exception)) {
					showMessage(2000, mContext.getResources().getString(R.string.yixin_client_inavailable));
				}else if ("KakaoTalkClientNotExistException".equals(exception)) {
					showMessage(2000, mContext.getResources().getString(R.string.kakaotalk_client_inavailable));
				}else if ("KakaoStoryClientNotExistException".equals(exception)) {
					showMessage(2000, mContext.getResources().getString(R.string.kakaostory_client_inavailable));
				}else {
					showMessage(2000, mContext.getResources().getString(R.string.share_failed));
				}
				break;
			case 3:
				showMessage(2000, mContext.getResources().getString(R.string.share_canceled));
				break;
			default:
				break;
			}
			break;
		case MSG_CANCEL:
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
			break;
		}
		// Returning false lets the Handler go on to run its own handleMessage after this one.
		return false;
	}

	private void showMessage(long duration, String message) {
	}

	public void setFloatCallback(ClickCallback floatCallback) {
		this.floatCallback = floatCallback;
	}

	public void setRefreshCallback(ClickCallback refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

	public void setWechatCallback(ClickCallback wechatCallback) {
		this.wechatCallback = wechatCallback;
	}

	public void setMomentsCallback(ClickCallback momentsCallback) {
		this.momentsCallback = momentsCallback;
	}
}
