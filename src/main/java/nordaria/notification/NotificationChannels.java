/*
 * Registers the app's four notification channels, each with high importance, a red light and
 * vibration enabled, through one shared helper. createAll is the single entry point, and on
 * Android versions before Oreo it does nothing because channels do not exist there.
 */
package nordaria.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannels {

    public static void createAll(Context context) {
        createSystemChannel(context);
        createReplyChannel(context);
        createWelfareChannel(context);
        createOtherChannel(context);
    }

    // Important system messages
    private static void createSystemChannel(Context context) {
        createChannel(
                context,
                "FanmuguaAppSystemPush",
                "",
                "重要的系统消息",
                "您将会收到系统的重要消息"
        );
    }

    // Interaction reply messages
    private static void createReplyChannel(Context context) {
        createChannel(
                context,
                "FanmuguaAppNormalPush",
                "回复互动消息",
                "",
                "您将会收到互动消息"
        );
    }

    // Comic update messages
    private static void createWelfareChannel(Context context) {
        createChannel(
                context,
                "FanmuguaAppWelfarePush",
                "",
                "",
                "您将会收到漫画更新消息"
        );
    }

    // Other system messages
    private static void createOtherChannel(Context context) {
        createChannel(
                context,
                "FanmuguaAppOtherPush",
                "",
                "",
                "您将会收到系统的其他消息"
        );
    }

    /**
     * The second argument becomes the channel's user-visible name, and the third is used only as a
     * notification title; id is what notifications must name to be posted on this channel.
     */
    private static void createChannel(Context context, String id, String group,
                                      String importance, String description) {
        // Channel classes exist only from API 26, so older devices return before touching them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationChannel channel = new NotificationChannel(id, group, 4); // 4 = NotificationManager.IMPORTANCE_HIGH
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(-65536); // Color.RED
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{});
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling this again with an existing id creates no duplicate: Android keeps the user's
        // importance, light and vibration choices and only updates name and description, so
        // changing those settings here needs a new id.
        mgr.createNotificationChannel(channel);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentText(description);
        builder.setContentTitle(importance);
        builder.setChannelId(id);
        builder.build();
    }
}
