/*
 * Static helpers for a reading app's client screens, most of which fill a parameter map, hand it
 * to a HttpRequestHelper.RequestBuilder with a callback, and pass the builder to a matching
 * ApiRequests fetch method. In these callbacks the parsed response object arrives in onFailure,
 * where it is cast to the expected DTO, and onSuccess is mostly left empty. Novel opening runs
 * from the openNovel* entry points through fetchAndOpenNovel, then either to a detail screen plus
 * an EventBus event or to NovelSectionLoader. Sharing runs from shareNovel, shareNovelV2 or
 * shareContent into a ShareDialog whose WeChat actions call loadImageBytes for a thumbnail. Cached
 * user data, login state and the guest token are shared through DataStore and PrefsHelper, and the
 * two static counters are written by fetchNewNotices.
 */
package alrenia.fanmugua.www.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.ClickCallback;
import com.custom.bean.ShareComponent;
import com.custom.bean.ShareInfo;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.MainActivity;
import com.ui.activity.UIWebViewActivity;
import com.ui.activity.longcartoon.BookDetailActivity;
import com.ui.activity.novel.NovelDetailActivity;
import com.ui.activity.publish.PublishTitleActivity;
import com.ui.activity.shortcartoon.ForwardActivity;
import com.ui.activity.task.TasksActivity;
import com.willy.ratingbar.ScaleRatingBar;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.AppFlags;
import alrenia.fanmugua.www.dto.ChannelResultDto;
import alrenia.fanmugua.www.dto.ConfigDto;
import alrenia.fanmugua.www.dto.Last7DayDto;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.NovelResponseDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.NovelsHeadDto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.ShareDto;
import alrenia.fanmugua.www.dto.account.CoinRecordDto;
import alrenia.fanmugua.www.dto.event.BookDetailEvent;
import alrenia.fanmugua.www.dto.event.ShareDialogEvent;
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.enums.MeMenuEnum;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.bv.CookieStore;
import nordaria.image.ImageLoader;
import nordaria.data.DataStore;
import nordaria.device.TimeSync;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.ShareDialog;
import nordaria.dateutil.DateFormatter;
import nordaria.eventbus.EventHub;
import nordaria.util4.TaskExecutor;
import nordaria.image.BitmapUtil;
import nordaria.util.AppContext;
import nordaria.util3.NumberFormatter;
import nordaria.util3.StringUtil;

import lib.util.rapid.ExitApplication;
import lib.util.rapid.FileUtil;
import lib.util.rapid.JsonUtil;
import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NovelHelper {

    /**
     * Unread count from the last fetchNewNotices response; it keeps its previous value until such
     * a response arrives.
     */
    public static int noReadCount;
    /**
     * Copied from PersonalDto.sys_no by fetchNewNotices together with noReadCount.
     */
    public static int sys_no;

    /**
     * -100000 is the mode value that fetchAndOpenNovel checks to open a detail screen instead of
     * loading a section.
     */
    public static void openNovelById(Context context, final String novelId) {
        openNovelWithMode(context, novelId, -100000);
    }

    /**
     * Uses the same -100000 detail-screen mode as openNovelById, but also sends columnId so it is
     * stored on the fetched details.
     */
    public static void openNovelInColumn(Context context, final String novelId, final Integer columnId) {
        fetchAndOpenNovel(context, novelId, columnId, -100000);
    }

    /**
     * Any openMode other than -100000 makes fetchAndOpenNovel pass the fetched details to
     * openNovelDetailWithMode.
     */
    public static void openNovelWithMode(Context context, final String novelId, final int openMode) {
        fetchAndOpenNovel(context, novelId, null, openMode);
    }

    /**
     * The same map is sent both as params and as a JSON request body; column_id is left out
     * entirely when columnId is null.
     */
    public static void fetchAndOpenNovel(final Context context, final String novelId, final Integer columnId, final int openMode) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "get");
        map.put("novelId", novelId);
        if (columnId != null) {
            map.put("column_id", columnId);
        }
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setParams(map)
                .setRequestBody(JsonUtil.toJson(map, Map.class))
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        // A null response ends the flow here, so nothing is opened.
                        NovelResponseDto novelResponseDto = (NovelResponseDto) o;
                        if (novelResponseDto == null) return;
                        // A guest gets the response's token saved through DataStore.saveSetting;
                        // attachToken, getTokenParam and getTempTokenParam later read it back with
                        // getSetting.
                        if (!PrefsHelper.isLogined(context) && novelResponseDto != null) {
                            DataStore.getInstance().saveSetting(novelResponseDto.token);
                            Logger.logHttp("startReadById setToken");
                        }
                        final NovelDetailDto novelDetailDto = novelResponseDto.model;
                        // ad_num, first and columnId are copied onto the model because only the
                        // model travels on to the detail event or the section loader.
                        novelDetailDto.ad_num = novelResponseDto.ad_num;
                        novelDetailDto.first = novelResponseDto.first;
                        novelDetailDto.columnId = columnId;
                        if (openMode == -100000) {
                            // The model's Code chooses the screen: the NOVEL code opens
                            // NovelDetailActivity, and any other code opens BookDetailActivity.
                            if (novelDetailDto.Code == BookTypeEnum.NOVEL.getCode()) {
                                NovelDetailActivity.start(context, novelId);
                            } else {
                                BookDetailActivity.start(context, novelId);
                            }
                            // The event is posted on the main handler 80 ms after the start call,
                            // giving the screen started above time to come up before the fetched
                            // details are posted.
                            AppContext.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BookDetailEvent detailEvent = new BookDetailEvent();
                                    detailEvent.novelDetailDto = novelDetailDto;
                                    EventBus.getDefault().post(detailEvent);
                                }
                            }, 80);
                        } else {
                            openNovelDetailWithMode(context, novelDetailDto, openMode);
                        }
                    }
                });
        ApiRequests.getInstance().fetchNovelResponse(helper);
    }

    /**
     * Passes a null callback, so the section load reports to no caller.
     */
    public static void openNovelDetailWithMode(final Context context, final NovelDetailDto novelDetailDto, final int openMode) {
        openNovelDetailCallback(context, novelDetailDto, openMode, null);
    }

    /**
     * The details, mode and callback are passed unchanged to NovelSectionLoader.loadSection.
     */
    public static void openNovelDetailCallback(Context context, final NovelDetailDto novelDetailDto, final int openMode, final HttpCallback httpCallback) {
        NovelSectionLoader.loadSection(context, novelDetailDto, openMode, httpCallback);
    }

    /**
     * Walks back from the synced current time, so the list is built newest first and then reversed
     * to run oldest to newest, with today as the last entry.
     */
    public static List<Last7DayDto> getLast7Days() {
        List<Last7DayDto> last7Days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeSync.getInstance().currentTime());
        for (int i = 0; i < 7; i++) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the order of the
            // weekday labels below.
            int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
            Date date = calendar.getTime();
            // Formatted before the calendar is moved back a day, so each entry keeps its own date.
            String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
            calendar.add(Calendar.DATE, -1);
            String dayName = null;
            // The first two steps take the today and yesterday labels, whatever their weekday. For
            // a Wednesday (4) the days are labelled today, yesterday, Monday, Sunday, Saturday,
            // Friday and Thursday, and after the reverse the list runs from Thursday to today.
            if (i == 0) {
                dayName = "今天";
            } else if (i == 1) {
                dayName = "昨天";
            } else if (weekIndex == 1) {
                dayName = "周日";
            } else if (weekIndex == 2) {
                dayName = "周一";
            } else if (weekIndex == 3) {
                dayName = "周二";
            } else if (weekIndex == 4) {
                dayName = "周三";
            } else if (weekIndex == 5) {
                dayName = "周四";
            } else if (weekIndex == 6) {
                dayName = "周五";
            } else if (weekIndex == 7) {
                dayName = "周六";
            }
            Last7DayDto last7DayDto = new Last7DayDto();
            last7DayDto.weekIndex = weekIndex;
            // dayName holds the yyyy-MM-dd date string, and the label goes into weekDayName.
            last7DayDto.dayName = dateStr;
            last7DayDto.weekDayName = dayName;
            last7Days.add(last7DayDto);
        }
        Collections.reverse(last7Days);
        return last7Days;
    }

    /**
     * Every name, including the last, is followed by the separator, so ["A","B"] gives "A、B、". A
     * null list gives an empty string.
     */
    public static String joinNames(List<String> novelNames) {
        StringBuilder sbBuilder = new StringBuilder();
        if (novelNames != null) {
            for (String name : novelNames) {
                sbBuilder.append(name).append("、");
            }
        }
        return sbBuilder.toString();
    }

    /**
     * Always returns four entries in dialog order: WeChat, WeChat Moments, QQ, then either the
     * forward entry or the copy-link entry.
     */
    public static List<ShareComponent> buildShareComponents(Context activity, boolean isShowForward) {
        final List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
        final List<ShareComponent> shareItems = new ArrayList<ShareComponent>();
        ShareComponent shareWx = new ShareComponent();
        // typeName is the key the dialog entry is identified by, and appName is the text shown.
        shareWx.typeName = "Wechat";
        shareWx.appName = activity.getResources().getString(R.string.share2wechat);
        shareWx.resId = R.mipmap.weixin;
        shareItems.add(shareWx);

        ShareComponent shareMoment = new ShareComponent();
        shareMoment.typeName = "WechatMoments";
        shareMoment.appName = activity.getResources().getString(R.string.share2wechat_moments);
        shareMoment.resId = R.mipmap.pengyq;
        shareItems.add(shareMoment);

        ShareComponent shareQQ = new ShareComponent();
        shareQQ.typeName = "QQ.NAME";
        shareQQ.appName = activity.getResources().getString(R.string.share2qq);
        shareQQ.resId = R.mipmap.ic_qq;
        shareItems.add(shareQQ);

        // The fourth slot depends on the flag, and the dialog's link callback acts on that same
        // slot.
        if (isShowForward) {
            ShareComponent shareForward = new ShareComponent();
            shareForward.typeName = "forward";
            shareForward.appName = "我的";
            shareForward.resId = R.mipmap.ic_wenzhangxiangqin_dibu_wode;
            shareItems.add(shareForward);
        } else {
            ShareComponent shareCopyLink = new ShareComponent();
            shareCopyLink.typeName = "copyLink";
            shareCopyLink.appName = "复制链接";
            shareCopyLink.resId = R.mipmap.copy;
            shareItems.add(shareCopyLink);
        }
        return shareItems;
    }

    /**
     * An empty URL returns at once, without showing the loading dialog or calling httpCallback, so
     * the share action that asked for the image does nothing.
     */
    public static void loadImageBytes(final Context context, final String imgUrl, final HttpCallback httpCallback) {
        if (TextUtils.isEmpty(imgUrl)) return;
        LoadingDialogHelper.showRequesting(context, false);
        // strip any existing OSS processing query before requesting a 100x100 thumbnail
        String url = String.format("%s?x-oss-process=image/resize,m_fixed,h_%s,w_%s",
                !TextUtils.isEmpty(imgUrl) && imgUrl.contains("?x-oss-process=image/")
                        ? imgUrl.replace(Uri.parse(imgUrl).getQuery(), "").replace("?", "") : imgUrl,
                100, 100);
        // For "h/a.jpg?x-oss-process=image/resize,w_50" the query is removed, the "?" is dropped,
        // and the request goes to "h/a.jpg?x-oss-process=image/resize,m_fixed,h_100,w_100". A URL
        // without that marker just gets the suffix added.
        HttpRequestHelper.RequestBuilder.newInstance()
                .setUrl(url)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(final Object data) {
                        // The dialog is dismissed on both callbacks, so it closes whatever the
                        // outcome.
                        LoadingDialogHelper.dismissDialog();
                        // The stream is read into bytes on TaskExecutor, off the main thread, and
                        // the bytes are then posted back to the main handler for httpCallback.
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                final byte[] bytes = BitmapUtil.toByteArray((InputStream) data);
                                AppContext.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (httpCallback != null) httpCallback.onFailure(bytes);
                                    }
                                });
                            }
                        });
                    }
                }).setTag(context.toString())
                .setSilent(true)
                .sendStream();
    }

    /**
     * The share link is linkUrl with the novel ID appended, and the same value is used as the
     * copied link, the QQ URL and the WeChat page URL.
     */
    private static void showShareDialog(final Context context, final NovelDetailDto novelDetailDto, String linkUrl, final boolean isForward) {
        if (novelDetailDto == null) return;
        final String copyLink = linkUrl + novelDetailDto.NovelId;
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.share_title = novelDetailDto.NovelName;
        shareInfo.share_content = novelDetailDto.Description;
        shareInfo.share_url = copyLink;
        shareInfo.share_img_url = novelDetailDto.ImgUrl;
        Logger.logTest("shareInfo.share_url=" + shareInfo.share_url + ",copyLink=" + copyLink);
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setList(buildShareComponents(context, isForward));
        shareDialog.setLinkCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                // The forward entry opens ForwardActivity. Otherwise the link is copied, matching
                // the fourth slot chosen by buildShareComponents.
                if (isForward) {
                    // context must be an Activity for this cast, and for the QQ share below.
                    ForwardActivity.start((Activity) context, novelDetailDto, 0);
                } else {
                    StringUtil.copyToClipboard(context, copyLink, true);
                }
            }
        });
        shareDialog.setQqCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                QqSdkManager.getInstance().shareToQq((Activity) context, shareInfo.share_title,
                        shareInfo.share_content, shareInfo.share_url, shareInfo.share_img_url);
            }
        });
        shareDialog.setOtherCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                // The other callback updates the share count on the server, and updateShareCount
                // sends nothing for guests.
                updateShareCount(context, novelDetailDto.NovelId);
            }
        });
        shareDialog.setFloatCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                // The event is posted before the toggle, and the toggle then removes the novel
                // from DataStore's float set if it is there, or adds it otherwise.
                ShareDialogEvent floatEvent = new ShareDialogEvent();
                floatEvent.isFloatDialog = true;
                EventBus.getDefault().post(floatEvent);
                boolean isShow = DataStore.getInstance().containsFloatDialog(novelDetailDto.NovelId);
                if (isShow) {
                    DataStore.getInstance().removeFloatDialog(novelDetailDto.NovelId);
                    ToastUtils.showSuccessToast("已取消浮窗");
                } else {
                    DataStore.getInstance().addFloatDialog(novelDetailDto.NovelId);
                    ToastUtils.showSuccessToast("浮窗添加成功");
                }
            }
        });
        shareDialog.setRefreshCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                ShareDialogEvent refreshEvent = new ShareDialogEvent();
                refreshEvent.isRefresh = true;
                EventBus.getDefault().post(refreshEvent);
            }
        });
        shareDialog.setWechatCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                // The thumbnail bytes from loadImageBytes are passed to WeChat as they are;
                // shareContent compresses them first.
                loadImageBytes(context, shareInfo.share_img_url, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean httpProxy) {
                    }

                    @Override
                    public void onFailure(Object data) {
                        byte[] bytes = (byte[]) data;
                        WeChatHelper.getInstance().shareWebpageToSession(copyLink, shareInfo.share_title, shareInfo.share_content, bytes);
                    }
                });
            }
        });
        shareDialog.setMomentsCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                loadImageBytes(context, shareInfo.share_img_url, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean httpProxy) {
                    }

                    @Override
                    public void onFailure(Object data) {
                        byte[] bytes = (byte[]) data;
                        WeChatHelper.getInstance().shareWebpageToTimeline(copyLink, shareInfo.share_title, shareInfo.share_content, bytes);
                    }
                });
            }
        });
        shareDialog.setShareInfo(shareInfo);
        shareDialog.show();
    }

    /**
     * Only logged-in users are counted; a guest returns before any request.
     */
    private static void updateShareCount(final Context context, String novelId) {
        if (!PrefsHelper.isLogined(context)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("novelid", novelId);
        map.put("type", "update_share");
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean httpProxy) {
                        // Dismisses a loading dialog even though this method never shows one.
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(Object o) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchNovels(helper);
    }

    /**
     * imgurl may hold several URLs separated by ";", and only the first is used, so "a.jpg;b.jpg"
     * gives "a.jpg".
     */
    public static void shareNovelV2(Context context, NovelV2Dto novelV2Dto) {
        NovelDetailDto novelDetailDto = new NovelDetailDto();
        novelDetailDto.NovelId = novelV2Dto.novelid;
        novelDetailDto.NovelName = novelV2Dto.novelname;
        if (!TextUtils.isEmpty(novelV2Dto.imgurl)) {
            String[] imgs = novelV2Dto.imgurl.split(";");
            if (imgs != null && imgs.length > 0) {
                novelDetailDto.ImgUrl = imgs[0];
            }
        }
        novelDetailDto.Description = novelV2Dto.description;
        novelDetailDto.isShowFloatDialog = novelV2Dto.isShowFloatDialog;
        // V2 shares always use the forward variant.
        shareNovel(context, novelDetailDto, true);
    }


    public static void shareNovel(final Context context, final NovelDetailDto novelDetailDto, final boolean isForward) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "share_novel");
        // The share config is requested silently and cached for 1*60*60*1000 = 3,600,000 ms, one
        // hour, so repeated shares within that time can reuse it.
        final HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setParams(map)
                .setSilent(true)
                .setCacheDuration(1 * 60 * 60 * 1000)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        ConfigDto shareDto = (ConfigDto) o;
                        if (shareDto == null) return;
                        // The config's content is the link prefix. Without one no dialog appears,
                        // and the user gets no message.
                        if (shareDto != null && !TextUtils.isEmpty(shareDto.content)) {
                            showShareDialog(context, novelDetailDto, shareDto.content, isForward);
                        }
                    }
                });
        ApiRequests.getInstance().fetchConfig(helper);
    }


    /**
     * Unlike showShareDialog, the URL is used exactly as given, and isForward only changes the
     * fourth dialog entry; the link callback always copies to the clipboard.
     */
    public static void shareContent(final Context context, final ShareDto shareDto, final boolean isForward) {
        final String copyLink = shareDto.shareUrl;
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.share_title = shareDto.title;
        shareInfo.share_content = shareDto.content;
        shareInfo.share_url = copyLink;
        shareInfo.share_img_url = shareDto.imgUrl;
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setList(buildShareComponents(context, isForward));

        shareDialog.setLinkCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                StringUtil.copyToClipboard(context, copyLink, true);
            }
        });
        shareDialog.setQqCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                QqSdkManager.getInstance().shareToQq((Activity) context, shareInfo.share_title,
                        shareInfo.share_content, shareInfo.share_url, shareInfo.share_img_url);
            }
        });
        shareDialog.setWechatCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                loadImageBytes(context, shareInfo.share_img_url, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean httpProxy) {
                    }

                    @Override
                    public void onFailure(Object data) {
                        byte[] bytes = (byte[]) data;
                        // The thumbnail is compressed with compressForWechat before sharing, and
                        // both sizes are logged.
                        byte[] wcBytes = BitmapUtil.compressForWechat(bytes);
                        Logger.logHttp("bytes: " + bytes.length + ",wechatBytes: " + wcBytes.length);
                        WeChatHelper.getInstance().shareWebpageToSession(copyLink, shareInfo.share_title, shareInfo.share_content, wcBytes);
                    }
                });
            }
        });
        shareDialog.setMomentsCallback(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                loadImageBytes(context, shareInfo.share_img_url, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean httpProxy) {
                    }

                    @Override
                    public void onFailure(Object data) {
                        byte[] bytes = (byte[]) data;
                        byte[] wcBytes = BitmapUtil.compressForWechat(bytes);
                        Logger.logHttp("bytes: " + bytes.length + ",wechatBytes: " + wcBytes.length);
                        WeChatHelper.getInstance().shareWebpageToTimeline(copyLink, shareInfo.share_title, shareInfo.share_content, wcBytes);
                    }
                });
            }
        });
        shareDialog.setShareInfo(shareInfo);
        shareDialog.show();
    }

    /**
     * Guests get a login prompt toast and no page is opened.
     */
    public static void openWebPageLoggedIn(Context context) {
        if (!PrefsHelper.isLogined(context)) {
            ToastUtils.showShortToast("请先登录");
            return;
        }

        String inviteUrl = ApiRequests.getInstance().getInviteUrl();
        UIWebViewActivity.startWithUrl(context, inviteUrl);
    }

    /**
     * Does the same as logoutLocal and also finishes the open activities except the one identified
     * by this context's toString.
     */
    public static void logout(Context context) {
        CookieStore.getInstance().clearCookies();
        PrefsHelper.setLogined(context, false);
        DataStore.getInstance().setPersonalDto(null);
        ExitApplication.getInstance().finishActivitiesExcept(context.toString());
    }

    public static void logoutLocal(Context context) {
        CookieStore.getInstance().clearCookies();
        PrefsHelper.setLogined(context, false);
        DataStore.getInstance().setPersonalDto(null);
    }

    /**
     * imgUrls is comma-separated and only the first entry is loaded, so "a.jpg,b.jpg" loads
     * "a.jpg". An empty string returns without touching the view.
     */
    public static void loadFirstImage(Context context, ImageView imgView, String imgUrls) {
        if (TextUtils.isEmpty(imgUrls) || imgUrls.split(",").length <= 0) return;
        ImageLoader.loadImage(context, imgView, imgUrls.split(",")[0]);
    }

    /**
     * Adds the stored token under "token" only for guests who have one; logged-in users and guests
     * without a stored token leave the map unchanged.
     */
    public static void attachToken(Context context, Map map) {
        if (PrefsHelper.isLogined(context)) {
            return;
        }
        String tokenParam = DataStore.getInstance().getSetting();
        if (TextUtils.isEmpty(tokenParam)) {
            return;
        }
        map.put("token", tokenParam);
    }

    /**
     * Unlike getTokenParam, this ignores login state and uses the key token_temp.
     */
    public static String getTempTokenParam(Context context) {
        String tokenParam = DataStore.getInstance().getSetting();
        if (TextUtils.isEmpty(tokenParam)) {
            return "";
        }
        return "&token_temp=" + tokenParam;
    }

    /**
     * A query fragment to append to an existing query string; for a guest with stored token "abc"
     * it returns "&token=abc", and otherwise "".
     */
    public static String getTokenParam(Context context) {
        if (PrefsHelper.isLogined(context)) {
            return "";
        }
        String tokenParam = DataStore.getInstance().getSetting();
        if (TextUtils.isEmpty(tokenParam)) return "";
        return "&token=" + tokenParam;
    }


    public static void setRatingScore(ScaleRatingBar view, float score) {
        // The score is halved before display, so 8.6 shows as 4.3 and 10 shows as 5.
        view.setRating(score / 2);
    }


    /**
     * Once the response arrives the app state is notified and MainActivity.instance refreshes the
     * user info, so that static instance must be set by then.
     */
    public static void markAsRead(final Context context, int msgId) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "set_read");
        map.put("id", msgId);
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(map)
                .setSilent(true)
                .setTag(context.toString())
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        EventHub.getInstance().notifyState();
                        MainActivity.instance.fetchUserInfo();
                    }
                });
        ApiRequests.getInstance().fetchMessages(helper);
    }

    /**
     * Asks for up to 1000 entries for platform "2" and stores whatever object arrives in
     * DataStore, without a null check.
     */
    public static void fetchNewChannels(final Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "list_new");
        map.put("platform", "2");
        map.put("size", "1000");
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        ChannelResultDto channelResultDto = (ChannelResultDto) o;
                        DataStore.getInstance().setChannelResult(channelResultDto);
                    }
                });
        ApiRequests.getInstance().fetchPage(helper);
    }


    /**
     * Reads the bundled raw page JSON, parses it into the same type fetchNewChannels stores, saves
     * it to DataStore, and also returns it.
     */
    public static ChannelResultDto loadRawChannelInfo(Context context) {
        String pageString = FileUtil.readRawResource(context, R.raw.page);
        Logger.logHttp("readRawPageInfo: " + pageString);
        ChannelResultDto channelResultDto = JsonUtil.fromJson(pageString, ChannelResultDto.class);
        DataStore.getInstance().setChannelResult(channelResultDto);
        return channelResultDto;
    }

    /**
     * The config is cached for one hour, and this request is not silent, unlike shareNovel's.
     */
    public static void openMenuPage(final Context context, final MeMenuEnum menu) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "get_item");
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setParams(map)
                .setCacheDuration(1 * 60 * 60 * 1000)
                .setSilent(false)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        ConfigDto shareDto = (ConfigDto) o;
                        if (shareDto == null) {
                            return;
                        }
                        // Any menu value other than the three cases leaves the body empty, so the
                        // page shows only the title.
                        String body = "";
                        switch (menu) {
                            case HELP:
                                body = shareDto.help;
                                break;
                            case ABOUT_US:
                                body = shareDto.about;
                                break;
                            case CUSTOMER_SERVICE:
                                body = shareDto.cs;
                                break;
                        }
                        // The asset template's $Body_ and $Title_ placeholders are filled in, and
                        // the page opens as HTML with the menu's description as its title.
                        String htmlFormat = FileUtil.readAsset(context, "novel_2.html");
                        htmlFormat = htmlFormat.replace("$Body_", body);
                        htmlFormat = htmlFormat.replace("$Title_", menu.getDesc());
                        UIWebViewActivity.startWithHtml(context, htmlFormat, menu.getDesc());
                    }
                });
        ApiRequests.getInstance().fetchConfig(helper);
    }

    public static void setReadCount(TextView textView, long readCount) {
        // formatCountWithWan formats the number, and the result is shown after the read label.
        String countStr = NumberFormatter.formatCountWithWan(readCount);
        textView.setText("阅读 " + countStr);
    }

    /**
     * Above 99 the badge shows "99", from 11 to 99 the plain number, and from 1 to 10 the number
     * with a space on each side (5 gives " 5 "). Zero or a negative count hides the badge.
     */
    public static void setBadgeCount(int count, TextView textView) {
        if (count > 0) {
            if (count > 99) {
                textView.setText("99");
            } else if (count > 10) {
                textView.setText(String.valueOf(count));
            } else {
                textView.setText(String.format(" %s ", count));
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void updateDeviceToken(final Context context, final String deviceToken) {
        // An empty token sends nothing. The response is ignored either way.
        if (TextUtils.isEmpty(deviceToken)) return;

        Map<String, Object> map = new HashMap<>();
        map.put("type", "update_devicetoken");
        map.put("devicetoken", deviceToken);
        map.put("platform", "android");
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setSilent(true)
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(helper);
    }

    /**
     * Enabling sends all=true together with true for the five sub-flags, while disabling sends
     * only all=false.
     */
    public static void updatePushAll(final Context context, final boolean enabled) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "update_push");
        map.put("platform", "android");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("all", enabled);
            if (enabled) {
                jsonObject.put("update", true);
                jsonObject.put("comment", true);
                jsonObject.put("follow", true);
                jsonObject.put("praise", true);
                jsonObject.put("send", true);
            }
        } catch (Exception e) {
        }

        // The flags travel as a JSON string inside the form parameter "push".
        map.put("push", jsonObject.toString());
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setSilent(true)
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        // The cached user's push state is changed only after the server responds,
                        // and only if a cached user exists.
                        PersonalDto personalDto = DataStore.getInstance().getPersonalDto();
                        if (personalDto != null && personalDto.user != null) {
                            personalDto.user.setPush(enabled);
                            DataStore.getInstance().setPersonalDto(personalDto);
                        }
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(helper);
    }

    /**
     * Sends only the "update" flag. The cached user's info.push.update is then set to the new
     * value; the other push flags keep theirs.
     */
    public static void updatePushUpdate(final Context context, final boolean enabled) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "update_push");
        map.put("platform", "android");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("update", enabled);
        } catch (Exception e) {
        }

        map.put("push", jsonObject.toString());
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setSilent(true)
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        // All four links must be non-null; otherwise the cache is left as it was.
                        PersonalDto personalDto = DataStore.getInstance().getPersonalDto();
                        if (personalDto != null && personalDto.user != null && personalDto.user.info != null
                                && personalDto.user.info.push != null) {
                            personalDto.user.info.push.update = enabled;
                            DataStore.getInstance().setPersonalDto(personalDto);
                        }
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(helper);
    }

    public static void updateBuyTips(final Context context, final boolean buyTips) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "update_buytips");
        // buytips is sent as a boolean value in the map, and the cached user's buytips field is
        // updated the same way once the response arrives.
        map.put("buytips", buyTips);
        map.put("platform", "android");
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setSilent(true)
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        PersonalDto personalDto = DataStore.getInstance().getPersonalDto();
                        if (personalDto != null && personalDto.user != null) {
                            personalDto.user.buytips = buyTips;
                            DataStore.getInstance().setPersonalDto(personalDto);
                        }
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(helper);
    }

    public static void showDebugToast(String msg) {
        if (AppFlags.debugEnabled) return;
        ToastUtils.showInfoToast(msg);
    }

    /**
     * Runs at most until one response has come back: the checked flag is set in the response
     * handler, and it is set whether or not any coins were granted.
     */
    public static void requestGradeAward(final Context context) {
        if (PrefsHelper.isCoinRecordsChecked(context)) {
            return;
        }
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setRequestBody("?type=grade_award")
                .setTag(context.toString())
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        CoinRecordDto coinRecordDto = (CoinRecordDto) o;
                        // The toast appears only when coinnum is non-empty, and it is shown with
                        // the coin count.
                        if (!TextUtils.isEmpty(coinRecordDto.coinnum)) {
                            ToastUtils.showShortToast(String.format("本周头衔奖励%s瓜币已发放", coinRecordDto.coinnum));
                        }
                        PrefsHelper.setCoinRecordsChecked(context);
                    }
                });
        ApiRequests.getInstance().fetchCoinRecords(helper);
    }

    /**
     * Each logAd* wrapper calls sendAdLog with its own ad_type: reward 0, request 1, show 2, open
     * 3, close 4, impression 5.
     */
    public static void logAdReward(HttpCallback httpCallback) {
        sendAdLog(null, null, 0, null, httpCallback);
    }

    /**
     * sectionNum is the ad slot's number, sent as ad_type; the reward videos asked for with an
     * empty slot ("") are sent as 0, the reward.
     */
    public static void logAdSectionClick(Context context, String sectionNum, String bug) {
        // Integer.valueOf throws NumberFormatException on a non-numeric slot. A non-empty bug
        // marks the log as failed.
        sendAdLog(null, null, TextUtils.isEmpty(sectionNum) ? 0 : Integer.valueOf(sectionNum), bug, null);
    }


    public static void logAdRequest(Context context, HttpCallback httpCallback) {
        sendAdLog(null, null, 1, null, httpCallback);
    }

    public static void logAdOpen(Integer sectionNum, String novelId, HttpCallback httpCallback) {
        sendAdLog(sectionNum, novelId, 3, null, httpCallback);
    }

    public static void logAdShow(Integer sectionNum, String novelId, HttpCallback httpCallback) {
        sendAdLog(sectionNum, novelId, 2, null, httpCallback);
    }

    public static void logAdClose(HttpCallback httpCallback) {
        sendAdLog(null, null, 4, null, httpCallback);
    }

    public static void logAdImpression(Context context) {
        sendAdLog(null, null, 5, null, null);
    }

    /**
     * Slot number and novel ID are sent only when non-null. The success flag is false exactly when
     * bug is non-empty; for example bug "timeout" sends bug=timeout and success=false.
     */
    private static void sendAdLog(Integer sectionNum, String novelId, int adType, String bug, final HttpCallback httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("type", "ad_log");
        map.put("ad_type", adType);
        // Brand, manufacturer, model, product and OS release, joined by commas in that order.
        map.put("device", String.format("%s,%s,%s,%s,%s",
                Build.BRAND, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.VERSION.RELEASE));
        if (sectionNum != null) {
            map.put("sectionnum", sectionNum);
        }
        if (novelId != null) {
            map.put("novelid", novelId);
        }
        if (!TextUtils.isEmpty(bug)) {
            map.put("bug", bug);
            map.put("success", false);
        } else {
            map.put("success", true);
        }

        // Both callbacks are forwarded to the caller's callback when it is not null, so callers
        // see the raw response.
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        if (httpCallback != null) {
                            httpCallback.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        if (httpCallback != null) {
                            httpCallback.onFailure(o);
                        }
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(helper);
    }

    public static void fetchNewNotices(final Context context) {
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setRequestBody("?type=get_new")
                .setSilent(true)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {
                        // On a non-null response the user is cached, both static counters are set,
                        // and the same two counts are passed to the EventHub.
                        PersonalDto personalDto = (PersonalDto) o;
                        if (personalDto == null) return;
                        DataStore.getInstance().setPersonalDto(personalDto);
                        noReadCount = personalDto.noread;
                        sys_no = personalDto.sys_no;
                        EventHub.getInstance().notifyProgress(personalDto.noread, personalDto.sys_no);
                    }
                });
        ApiRequests.getInstance().fetchUserInfo(helper);
    }

    /**
     * The read start time is the current local time as yyyy-MM-dd HH:mm:ss, and guests also send
     * their stored token through attachToken. The response is ignored.
     */
    public static void updateReadProgress(Context context, String novelId, int sectionNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "update_read");
        map.put("novelid", novelId);
        map.put("sectionnum", sectionNum);
        map.put("date_start", DateFormatter.formatNow("yyyy-MM-dd HH:mm:ss"));
        attachToken(context, map);
        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });
        ApiRequests.getInstance().fetchNovels(helper);
    }

    public static void openNovelPublish(final Context context, String novelId) {
        // The loading dialog shown here is dismissed in both callbacks.
        LoadingDialogHelper.showRequesting(context, false);

        HttpRequestHelper.RequestBuilder helper = HttpRequestHelper.RequestBuilder.newInstance()
                .setRequestBody("?type=detail&novelid=" + novelId)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(Object o) {
                        LoadingDialogHelper.dismissDialog();
                        NovelsHeadDto novelsHeadDto = (NovelsHeadDto) o;
                        // The detail part of the fetched head is what PublishTitleActivity is
                        // started with.
                        PublishTitleActivity.start(context, novelsHeadDto.detail);
                    }
                });

        ApiRequests.getInstance().fetchNovelsHead(helper);
    }

    /**
     * The draw of the day's rewards: the sign-in and tasks screen.
     */
    public static void startLotteryActivity(Context context) {
        TasksActivity.start(context);
    }

    public static void openGradePage(final Context context) {
        UIWebViewActivity.startWithUrl(context, "http://api.novelapp.example/grade.html");
    }


    public static void openWebPage(final Context context, String url) {
        UIWebViewActivity.startWithUrl(context, url);
    }

    public static void openAppPage(final Context context) {
        UIWebViewActivity.startWithUrl(context, "http://api.novelapp.example/appgua.html");
    }

    public static void openVipPage(final Context context) {
        UIWebViewActivity.startWithUrl(context, "http://api.novelapp.example/appvip.html");
    }

    /**
     * Empty or null text returns null rather than an empty Spanned, so callers must handle null.
     */
    public static Spanned fromHtmlText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return Html.fromHtml(text);
    }

    public static void showVideoRetryTip() {
        ToastUtils.showShortToast("小视频好像没睡醒，再试一次吧！");
    }


    public static void showAdRetryTip() {
        ToastUtils.showShortToast("广告君好像没睡醒，请先休息一下稍后再试吧");
    }


    /**
     * On API levels below 21 nothing changes.
     */
    public static void setFullScreenUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = activity.getWindow().getDecorView();
            //View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  表示视图布局的标识，整个视图处于全屏模式；
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            // The navigation bar is set to opaque black.
            activity.getWindow().setNavigationBarColor(Color.BLACK);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);//状态栏背景颜色设为透明
        }
    }

}
