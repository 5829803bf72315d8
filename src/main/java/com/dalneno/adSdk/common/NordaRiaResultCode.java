/*
 * Integer result codes for showing a preloaded splash video ad. Zero means the cached ad is ready.
 * Codes 1 to 4 give the reason it is not: an expired cache, data not ready, a request error, or an
 * unsupported preload.
 */
package com.dalneno.adSdk.common;

public class NordaRiaResultCode {

    /**
     * 开屏视频缓存成功
     */
    public static final int SHOW_PRELOAD_VIDEO_SUCCESS=0;

    /**
     * 已缓存的开屏广告数据已过期
     */
    public static final int SHOW_PRELOAD_VIDEO_FAIL_EXPIRED = 1;

    /**
     * 没有已缓存的开屏广告数据,需要等待请求
     */
    public static final int SHOW_PRELOAD_VIDEO_FAIL_NOT_READY= 2;

    /***
     * 没有已缓存的开屏广告数据,实时请求过程出错
     */
    public static final int SHOW_PRELOAD_VIDEO_FAIL_REQUEST = 3;

    /**
     * 没有已缓存的开屏广告数据,实时请求到广告时间不支持预下载方式
     */
    public static final int SHOW_PRELOAD_VIDEO_FAIL_NOT_SUPPORTED= 4;

}
