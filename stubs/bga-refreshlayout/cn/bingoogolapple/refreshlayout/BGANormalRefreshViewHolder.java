// Stand-in for BGARefreshLayout-Android (cn.bingoogolapple:bga-refreshlayout), which no registry here serves.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The refresh header and load-more footer: a line of text each, telling the pull's state.
 */
public class BGANormalRefreshViewHolder {

    final boolean loadingMoreEnabled;
    final TextView headerView;
    final TextView footerView;
    private String pullDownRefreshText = "下拉刷新";
    private String releaseRefreshText = "释放更新";
    private String refreshingText = "加载中...";

    /**
     * Header and footer here are single plain text lines, without the arrow and spinning progress
     * images that the library's normal holder shows.
     */
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        loadingMoreEnabled = isLoadingMoreEnabled;
        headerView = newTextView(context);
        footerView = newTextView(context);
        footerView.setText("加载中...");
        changeToPullDown();
    }

    private static TextView newTextView(Context context) {
        TextView view = new TextView(context);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF777777);
        return view;
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        headerView.setBackgroundResource(colorRes);
    }

    public void setPullDownRefreshText(String text) {
        pullDownRefreshText = text;
        changeToPullDown();
    }

    public void setReleaseRefreshText(String text) {
        releaseRefreshText = text;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    void changeToPullDown() {
        headerView.setText(pullDownRefreshText);
    }

    void changeToReleaseRefresh() {
        headerView.setText(releaseRefreshText);
    }

    void changeToRefreshing() {
        headerView.setText(refreshingText);
    }
}
