/*
 * Turns a push message URL into navigation by reading only its path and query, where each known
 * path opens one screen. Novel detail links branch on the type parameter: type "0" opens the main
 * novel screen and type "2" opens the short-novel screen. Unknown paths do nothing. Any exception
 * thrown while parsing or navigating is logged and not rethrown to the caller.
 */
package alrenia.fanmugua.www;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.activity.task.TasksActivity;

import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import lib.util.rapid.Logger;

/**
 * Memo: 消息推送
 */
public class PushRouter {

    /**
     * 解析push规则
     */
    public static void route(Context context, String pushUrl) {
        try {
            Uri uri = Uri.parse(pushUrl);
            String path = uri.getPath();
            String novelType = null;
            String novelid = null;
            // Example: "/noveldetail?type=0&novelid=12&section=3" opens novel 12 with mode 3.
            // Types other than "0" and "2" do nothing. A missing novelid is passed on as null.
            if ("/noveldetail".equals(path)) {
                novelType = uri.getQueryParameter("type");
                novelid = uri.getQueryParameter("novelid");

                if ("0".equals(novelType)) { // 主站漫
                    String section = uri.getQueryParameter("section");
                    if (TextUtils.isEmpty(section)) {
                        NovelHelper.openNovelById(context, novelid);
                    } else {
                        // Integer.valueOf throws NumberFormatException for a non-numeric section
                        // such as "abc". The catch below logs it and no screen opens.
                        NovelHelper.openNovelWithMode(context, novelid, Integer.valueOf(section));
                    }
                } else if ("2".equals(novelType)) { // 短漫
                    String token_temp = uri.getQueryParameter("token_temp");
                    String udid = uri.getQueryParameter("udid");

                    // Short novels open from a DTO built out of the link's query values, with code
                    // fixed at 2.
                    NovelV2Dto novelV2Dto = new NovelV2Dto();
                    novelV2Dto.novelid = novelid;
                    novelV2Dto.udid = udid;
                    novelV2Dto.token_temp = token_temp;
                    novelV2Dto.code = 2;
                    ShortNovelDetailActivity.start(context, novelV2Dto);
                }
            } else if ("/checkinPage".equals(path)) {
                TasksActivity.start(context);
            } else if ("/appvipPage".equals(path)) {
                NovelHelper.openVipPage(context);
            }
        } catch (Exception e) {
            Logger.logMixPush("PushMgsUtil Exception: " + e);
        }
    }
}
