package com.brivirix.dalneno;

import android.content.Context;

/**
 * 风灵广告sdk点击回调处理
 *
 */
public class AdClickHelper {

    /**
     * 处理sdk内部的点击回调
     *
     * @param context
     * @param clickUrl
     * @param extra
     * @return 始终为false
     */
    public static boolean handleClickCallback(Context context, String clickUrl, Object extra) {
        // This returns false for every input, so every listener routed here gets the same answer.
        return false;
    }

}
