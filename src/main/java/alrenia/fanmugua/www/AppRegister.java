/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat SDK API handle and
 * registers the app with WeChat using the app id given here.
 */
package alrenia.fanmugua.www;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import alrenia.fanmugua.www.util.WeChatHelper;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);

		WeChatHelper.getInstance();
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
