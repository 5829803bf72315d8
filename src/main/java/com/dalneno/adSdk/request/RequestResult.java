/*
 * Parses the ad server's JSON reply into a RequestResult and turns its loosely typed items into
 * concrete ad item classes chosen by adNetType. Gson first reads items as a raw List of generic
 * JSON values. Each entry is written back to JSON, read once as AdItem to get its type, then read
 * again as the matching subclass and added to itemsList. Any exception during parsing yields a
 * result with code 1 and an empty itemsList.
 */
package com.dalneno.adSdk.request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RequestResult {
    public int code;
    public String msg;
    public String rid;
    public int lt;
    public int dt;
    public int rt;

    /**
     * Raw list as parsed from JSON, holding generic maps rather than AdItem objects; only
     * itemsList holds typed items.
     */
    public List items;
    public ArrayList<AdItem> itemsList = new ArrayList<>();

    /**
     * A reply without a code field leaves code at 0, so it counts as success.
     */
    public boolean hasSuccess() {
        return code == 0;
    }

    public static RequestResult loadData(String jsonResult) {
        Gson gson = new Gson();
        try {
            RequestResult requestResult = gson.fromJson(jsonResult, RequestResult.class);
            // Items are converted for any code except 1, so a result that fails hasSuccess may
            // still carry items.
            if (requestResult.code != 1 && requestResult.items != null) {
                for (int i = 0; i < requestResult.items.size(); i++) {
                    // Re-serialising the generic map lets Gson bind the same entry to each typed
                    // class in turn. An entry without adNetType reads as 0 and is dropped.
                    String json = gson.toJson(requestResult.items.get(i));
                    int adNetType = gson.fromJson(json, AdItem.class).adNetType;
                    // Type 2 becomes an SdkAdItem and types 1, 3 and 4 become a NordaRiaItem. Any
                    // other type is dropped, so itemsList can be shorter than items.
                    switch (adNetType) {
                        case 2:
                            SdkAdItem sdkAdItem = gson.fromJson(json, SdkAdItem.class);
                            requestResult.itemsList.add(sdkAdItem);
                            break;
                        case 1:
                        case 3:
                        case 4:
                            NordaRiaItem nordaRiaItem = gson.fromJson(json, NordaRiaItem.class);
                            requestResult.itemsList.add(nordaRiaItem);
                            break;
                        default:
                            break;
                    }
                }
            }
            return requestResult;
        } catch (Exception e) {
            RequestResult requestResult = new RequestResult();
            requestResult.code = 1;
            requestResult.msg = "load ad data fail";
            return requestResult;
        }

    }

    /**
     * Base type read from every item only to learn adNetType; its subclasses carry the full fields
     * for each branch of loadData.
     */
    public static class AdItem {
        public int adNetType;
    }

    public static class SdkAdItem extends AdItem {
        public int isGuide;
        public int viewNum;
        public int creativeType;
        public int drawType;
        public int sdkCreativeType;
        public int adPlatformId;
        public int clickScope;
        public String appId;
        public String appKey;
        public String adPid;

        public ArrayList<String> reqtrackUrls;
        public ArrayList<String> filtrackUrls;
        public ArrayList<String> dfailtrackUrls;
        public ArrayList<String> imptrackUrls;
        public ArrayList<String> dsuccesstrackUrls;
        public ArrayList<String> ctrackUrls;

        public int isToast;
        public int lt;

        public Banner banner;
        public int videoPlayType;
        public ArrayList<String> videoStartTrackUrls;
        public ArrayList<String> videoEndTrackUrls;
        public ArrayList<String> videoClosedTrackUrls;

        public static class Banner {
            public int width;
            public int height;
        }
    }

    /**
     * Built from items of type 1, 3 or 4; each such item wraps a list of sub-items in ads.
     */
    public static class NordaRiaItem extends AdItem {

        public ArrayList<NordaRiaSubItem> ads;
        public static class NordaRiaSubItem {

            /**
             * Stays false after parsing unless the JSON carries this field.
             */
            public boolean isCopyFormSdkItem = false;
            public int actionName;
            public String title;
            public String desc;
            public String clickUrl;
            public String adSourceMark;//广告主标识
            public long adId;//广告ID
            public int adPlatformId;//广告平台ID
            public String adPlatformIcon;
            public int rating;//评分
            public ArrayList<String> istrackUrls;
            public ArrayList<String> dstrackUrls;
            public ArrayList<String> ctrackUrls;
            public ArrayList<String> imptrackUrls;
            public ArrayList<String> dfailtrackUrls;
            public ArrayList<String> dsuccesstrackUrls;

            public String deepLink; //deeplink
            public int actionType; //落地页类型
            public int isGuide;//是否需要引导页提示用户安装
            public int integrationType;

            public Icon icon;//icon
            public ArrayList<Screenshot> screenshots;//ios图集
            public Video video;
            public int drawType; // 广告样式
            public int creativeType;// 创意形式 全屏 弹窗 原生
            public int lt;//接口响应耗时
            public int clickScope;//点击范围
            public String packageName;//包名
            public String packageTitle;
            /**
             * Declared as Object, so Gson fills it with generic maps, lists, strings, numbers or
             * booleans rather than a typed class.
             */
            public Object extFields; // 扩展字段包括广告基本信息、广告权威监测、广告后台具体细节配置
            public int contentType; // 广告内容类型 0:普通 1:积分墙 2:红包
            public String ctaText; // 按钮名称


            public static class Icon {
                public String src;// icon 地址
                public int width;// 宽
                public int height;// 高
            }

            public static class Screenshot {
                public int width;
                public String src;
                public int height;
            }

            public static class Video {
                public String vurl;//视频地址
                public int width;//视频宽度 像素
                public int height;//视频高度 像素
                public int duration;//视频时长 (秒)
                public int prefetch;// 是否需要预下载 0:不需要 2:非wifi网络预下载 1:wifi和非wify网络均预下载
                public int keep;// 关闭按钮 1:显示关闭按钮 0:不显示
                public int isDirectOpen;//直接拉起标志:1-不下载直接启动，0-下载，默认0
                public String endcardHtml;//落版描述
                public ArrayList<String> videoStart;//开始播放上报
                public ArrayList<String> videoComplete;//播放完成上报， 关闭触发
                public ArrayList<String> videoInterrupt;//播放中断上报
                public ArrayList<String> endcardClose;//计费通知url等动态关闭信息上报
                public ArrayList<String> videoAdShow;
                public  ArrayList<VideoTracking> videoTracking;
            }

            public static class VideoTracking {
                public int playSec;
                 public ArrayList<String> urls;

            }
        }

    }
}
