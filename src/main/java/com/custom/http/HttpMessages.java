/*
 * Holds user-facing strings for HTTP request stages, read from app resources.
 */
package com.custom.http;

import cn.huidukeji.quicklibrary.R;

import nordaria.util.AppContext;

/**
 * http交互各阶段显示的文字信息
 */
public class HttpMessages {
    /**
     * Read once at class initialization, so the application context must be ready before first
     * use.
     */
    public static final String REQUEST_OK_MESSAGE = AppContext.getContext().getString(R.string.request_ok);
    public static final String NO_NETWORK_MESSAGE = AppContext.getContext().getString(R.string.net_noconnet);
    public static final String connectTimeoutMessage = AppContext.getContext().getString(R.string.net_connet_time_out);
    // 服务器错误信息
    public static final String SERVER_ERROR_MESSAGE = AppContext.getContext().getString(R.string.server_response_error);

}
