/*
 * Wraps SharedPreferences access through SpUtils behind named static getters and setters, one
 * fixed key per setting, so callers never spell keys themselves. Some keys are built at call time.
 * Comment drafts append a caller key to a prefix, and the coin-record and anti-addiction flags
 * append DateFormatter.today(), so a flag written on one day is not seen on another. Timestamps
 * come from TimeSync, and the video cooldown and permission expiry compare against values stored
 * earlier by setTimestamp or saveLastPermissionShow. Missing entries return whatever default
 * SpUtils supplies.
 */
package alrenia.fanmugua.www.util;

import android.content.Context;

import nordaria.dateutil.DateFormatter;
import nordaria.device.TimeSync;
import lib.util.rapid.SpUtils;
import lib.util.rapid.ToastUtils;

/**
 * SharedPreferences 工具类
 * 统一管理所有应用配置的存储与读取
 *
 * 【使用方式】
 * 1. 所有方法都是静态方法,使用时直接调用
 * 2. 传参统一顺序: Context 在前 -> Key/Value 在后
 *
 */
public class PrefsHelper {

	/* ===============================================================
	1. 手机号相关 (字段: phoneNum)
	   说明: 用户绑定的手机号
	=================================================================*/

	/**
	 * 保存手机号
	 * @param phoneNum 手机号
	 */
	public static void setPhoneNum(final Context context, final String phoneNum) {
		// Pairs with getPhoneNum through the key "phoneNum"; changing the key in only one place
		// leaves stored values unreadable.
		SpUtils.putPrefString(context, "phoneNum", phoneNum);
	}

	/**
	 * 获取手机号
	 * @return 手机号
	 */
	public static String getPhoneNum(final Context context) {
		return SpUtils.readPrefString(context, "phoneNum");
	}


	/* ===============================================================
		2. 登录标记 (字段: isLogined)
	   说明: 用户是否登录
===============================================================*/

	/**
	 * 设置登录标记
	 * @param isLogin true=已登录, false=未登录
	 */
	public static void setLogined(final Context context, final boolean isLogin) {
		// Reads and writes of the login flag share the key "isLogined", spelled exactly so.
		SpUtils.putPrefBoolean(context, "isLogined", isLogin);
	}

	/**
	 * 判断是否已登录
	 * @return true=已登录, false=未登录
	 */
	public static boolean isLogined(final Context context) {
		return SpUtils.getPrefBoolean(context, "isLogined");
	}






	/* ===============================================================
   版本提示 (字段: NovelUpdateTip, 3.4.22)
   用户偏好 (字段: SexValueKey, commentEditContentKey_)
   游客行为 (字段: unLogintoken, LOGIN_METHOD_KEY)
   安装相关 (字段: isInstallApped)
===============================================================*/


	/**
	 * 保存小说更新提示
	 */
	public static void setNovelUpdateTip(final Context context, final boolean markRead) {
		SpUtils.putPrefBoolean(context, "NovelUpdateTip", markRead);
	}

	/**
	 * 检查小说更新提示状态
	 */
	public static boolean isNovelUpdateTip(final Context context) {
		return SpUtils.getPrefBoolean(context, "NovelUpdateTip");
	}

	/**
	 * 标记3.4.22版本已显示
	 */
	public static void setVersion3422Shown(final Context context) {
		SpUtils.putPrefBoolean(context, "3.4.22", true);
	}

	/**
	 * 检查3.4.22版本是否已显示
	 */
	public static boolean isVersion3422Shown(final Context context) {
		return SpUtils.getPrefBoolean(context, "3.4.22");
	}

	/**
	 * 判断空字符存储标记
	 */
	public static boolean isEmptyKeyFlag(final Context context) {
		return SpUtils.getPrefBoolean(context, "");
	}



	/**
	 * 保存性别设置值
	 */
	public static void setSexValue(final Context context, final int value) {
		SpUtils.putPrefInt(context, "SexValueKey", value);
	}

	/**
	 * 获取性别设置值
	 */
	public static int getSexValue(final Context context) {
		return SpUtils.getPrefInt(context, "SexValueKey");
	}

	/**
	 * 保存评论编辑内容
	 */
	public static void setCommentEditContent(final Context context, final String key, final String content) {
		// Each draft has its own key; for example, key "42" stores under commentEditContentKey_42,
		// and the same key must be passed to read it back.
		SpUtils.putPrefString(context, "commentEditContentKey_" + key, content);
	}

	/**
	 * 获取评论编辑内容
	 */
	public static String getCommentEditContent(final Context context, final String key) {
		return SpUtils.readPrefString(context, "commentEditContentKey_" + key);
	}

	/**
	 * 保存游客Token
	 */
	public static void setUnLoginToken(final Context context, final String token) {
		SpUtils.putPrefString(context, "unLogintoken", token);
	}

	/**
	 * 获取游客Token
	 */
	public static String getUnLoginToken(final Context context) {
		return SpUtils.readPrefString(context, "unLogintoken");
	}

	/**
	 * 保存登录方式
	 */
	public static void setLoginMethod(final Context context, final String method) {
		SpUtils.putPrefString(context, "LOGIN_METHOD_KEY", method);
	}

	/**
	 * 获取登录方式
	 */
	public static String getLoginMethod(final Context context) {
		return SpUtils.readPrefString(context, "LOGIN_METHOD_KEY");
	}

	/**
	 * 标记APP已安装
	 */
	public static void setInstallApped(final Context context, final boolean installed) {
		SpUtils.putPrefBoolean(context, "isInstallApped", installed);
	}

	/**
	 * 检查APP是否已安装
	 */
	public static boolean isInstallApped(final Context context) {
		return SpUtils.getPrefBoolean(context, "isInstallApped");
	}

	/**
	 * 保存设备Token
	 */
	public static void setDeviceToken(final Context context, final String token) {
		SpUtils.putPrefString(context, "DeviceToken", token);
	}

	/**
	 * 获取设备Token
	 */
	public static String getDeviceToken(final Context context) {
		return SpUtils.readPrefString(context, "DeviceToken");
	}

	/**
	 * 保存金币检查状态
	 */
	public static void setCoinRecordsChecked(final Context context) {
		// The date suffix makes this a per-day flag: set today, it reads as unset tomorrow because
		// tomorrow's key has never been written, and earlier days' keys stay stored.
		SpUtils.putPrefBoolean(context, "isCoinRecordsCheck1_" + DateFormatter.today(), true);
	}

	/**
	 * 检查金币检查状态
	 */
	public static boolean isCoinRecordsChecked(final Context context) {
		return SpUtils.getPrefBoolean(context, "isCoinRecordsCheck1_" + DateFormatter.today());
	}

	/**
	 * 标记今日防沉迷状态
	 */
	public static void setTodayPreventionAddiction(final Context context, final boolean addicted) {
		// Same per-day pattern, but the stored value is the argument, so false can be written
		// explicitly for today.
		SpUtils.putPrefBoolean(context, "isTodayPreventionAddiction1_" + DateFormatter.today(), addicted);
	}

	/**
	 * 检查今日防沉迷状态
	 */
	public static boolean isTodayPreventionAddiction(final Context context) {
		return SpUtils.getPrefBoolean(context, "isTodayPreventionAddiction1_" + DateFormatter.today());
	}

	/**
	 * 标记今日防沉迷弹窗状态
	 */
	public static void setTodayPreventionAddictionDialog(final Context context, final boolean shown) {
		SpUtils.putPrefBoolean(context, "isTodayPreventionAddictionDialog1_" + DateFormatter.today(), true);
	}

	/**
	 * 检查今日防沉迷弹窗状态
	 */
	public static boolean isTodayPreventionAddictionDialog(final Context context) {
		return SpUtils.getPrefBoolean(context, "isTodayPreventionAddictionDialog1_" + DateFormatter.today());
	}

	/**
	 * 保存时间戳
	 */
	public static void setTimestamp(final Context context, final String key) {
		// Records the current TimeSync time under the caller's key; checkVideoCooldown reads it
		// back through getTimestamp.
		SpUtils.putPrefLong(context, "" + key, TimeSync.getInstance().currentTime());
	}

	/**
	 * 获取时间戳
	 */
	public static long getTimestamp(final Context context, final String key) {
		return SpUtils.getPrefLong(context, "" + key);
	}

	/**
	 * 视频广告8秒冷却判断
	 */
	public static boolean isWithinVideoCooldown(final Context context, final String key) {
		// Always asks for the countdown toast, so it shows whenever the cooldown is active.
		return checkVideoCooldown(context, key, true);
	}

	/**
	 * 视频广告8秒冷却检查
	 */
	public static boolean checkVideoCooldown(final Context context, final String key, final boolean showToast) {
		long lastTime = getTimestamp(context, key);
		long current = TimeSync.getInstance().currentTime();
		// The window is 8000 ms from the last timestamp stored under this key.
		boolean isCooldown = current - lastTime < 8000L;
		if (showToast && isCooldown) {
			// Integer division floors the elapsed seconds; for example, 3500 ms elapsed gives 8 -
			// 3 = 5 seconds, so partial seconds left round up.
			ToastUtils.showShortToast(String.format("再过%s秒可观看视频", 8L - (current - lastTime) / 1000L));
		}
		return isCooldown;
	}

	/**
	 * 权限显示次数加一
	 */
	public static void incrementPermissionTimes(final Context context) {
		// Reads the stored count, adds one and writes it back as a long; for example, 3 becomes 4.
		long times = SpUtils.getPrefLong(context, "PermissionTimes") + 1L;
		SpUtils.putPrefLong(context, "PermissionTimes", times);
	}

	/**
	 * 获取权限显示次数
	 */
	public static long getPermissionTimes(final Context context) {
		return SpUtils.getPrefLong(context, "PermissionTimes");
	}

	/**
	 * 推送开关检查
	 */
	public static boolean isPushSwitchOpen(final Context context) {
		return SpUtils.getPrefBoolean(context, "IsPushSwitchOpen");
	}


	/**
	 * 设置推送开关
	 */
	public static void setPushSwitchOpen(final Context context, final boolean isOpen) {
		SpUtils.putPrefBoolean(context, "IsPushSwitchOpen", isOpen);
	}

	/**
	 * 保存隐私时间
	 */
	public static void setPrivateTime(final Context context, final String firstTime) {
		SpUtils.putPrefString(context, "PrivateTime", firstTime);
	}

	/**
	 * 获取隐私时间
	 */
	public static String getPrivateTime(final Context context) {
		return SpUtils.readPrefString(context, "PrivateTime");
	}

	/**
	 * 隐私更新检查
	 */
	public static boolean isPrivateTimeUpdated(final Context context) {
		// This flag is separate from the PrivateTime string, and setting one does not touch the
		// other.
		return SpUtils.getPrefBoolean(context, "IsPrivateTimeUpdate2");
	}

	/**
	 * 标记隐私更新状态
	 */
	public static void setPrivateTimeUpdated(final Context context, final boolean isUpdated) {
		SpUtils.putPrefBoolean(context, "IsPrivateTimeUpdate2", isUpdated);
	}

	/**
	 * 保存权限显示时间
	 */
	public static void saveLastPermissionShow(final Context context) {
		SpUtils.putPrefLong(context, "LastPermissionShow", TimeSync.getInstance().currentTime());
	}

	/**
	 * 距上次权限显示是否已超过两天
	 */
	public static boolean isPermissionShowExpired(final Context context) {
		// 172800000 ms is 48 hours; the result is true only once more than that has passed since
		// the time saveLastPermissionShow stored.
		return TimeSync.getInstance().currentTime() - SpUtils.getPrefLong(context, "LastPermissionShow") > 172800000L;
	}
}
