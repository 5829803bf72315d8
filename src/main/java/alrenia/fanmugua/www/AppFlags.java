/*
 * Build-wide debug switch that GNApplication passes to AppContext.
 */
package alrenia.fanmugua.www;

/**
 * Memo: 常用标识
 */
public final class AppFlags {
    public final static Boolean debugEnabled = true;
}
