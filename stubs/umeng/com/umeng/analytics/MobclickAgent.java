// Stand-in for Umeng analytics (com.umeng.analytics), which no registry here serves.
package com.umeng.analytics;

/** Page-view statistics; nothing is sent from here. */
public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
