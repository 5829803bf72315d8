/*
 * Static helpers behind a novel list row: a more-actions dialog that leads to blacklisting the
 * author, marking the novel uninterested or filing a complaint, plus a praise toggle and
 * navigation to user and novel detail screens. Each network action takes the adapter, the row's
 * NovelV2Dto and its position, builds a parameter map and sends it through ApiRequests or
 * FeedbackApi with an HttpCallback. The complaint path can pass through two dialogs before
 * submitComplaint adds the shared fields and sends the request. Rows change only in the callbacks'
 * onFailure branches: blacklist, uninterested and complaint remove the row at the captured
 * position, while praise flips the item's praise flag and count.
 */
package nordaria.novel;

import android.content.Context;

import com.custom.base.RecyclerViewAdapter;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.activity.shortcartoon.UserFriendsActivity;
import com.ui.activity.shortcartoon.UserHomeActivity;
import com.ui.dialog.shortcartoons.BlacklistDialog;
import com.ui.dialog.shortcartoons.ReportDialog;
import com.ui.dialog.shortcartoons.ReportReasonDialog;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.dialog.LoadingDialogHelper;

import alrenia.fanmugua.www.FeedbackApi;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelActions {

    // 显示更多操作弹框
    public static void showMoreDialog(final Context context, final RecyclerViewAdapter adapter, final NovelV2Dto item, final int position) {
        // Each listener method only forwards to a private helper, passing on the same context,
        // adapter, item and position captured here.
        final BlacklistDialog blacklistDialog = new BlacklistDialog(context);
        blacklistDialog.setActionListener(new BlacklistDialog.ActionListener() {
            @Override
            public void onComplaint() {
                showComplaintTypes(context, adapter, item, position);
            }

            @Override
            public void onBlacklist(Object tag) {
                blockUser(context, adapter, item, position);
            }

            @Override
            public void onNotInterested() {
                markUninterested(context, adapter, item, position);
            }
        });
        blacklistDialog.bindNovel(item);
        blacklistDialog.show();
    }

    // 拉黑用户
    private static void blockUser(Context context,
                                  RecyclerViewAdapter adapter,
                                  NovelV2Dto item,
                                  int position) {
        // The blacklist target is the novel's author id, not the novel. No loading dialog is shown
        // for this request, the row is removed only in the onFailure branch, and onSuccess does
        // nothing.
        String toUserId = item.user_id;

        FeedbackApi.addToBlacklist(context, toUserId, new HttpCallback() {
            @Override
            public void onFailure(Object o) {
                removeItem(adapter, position);
            }

            @Override
            public void onSuccess(ResponseBean bean) {

            }
        });
    }

    /**
     * With a raw List and an int argument, remove(int) is chosen, so this removes by index and not
     * by value. The position is the one captured when the dialog opened, so it must still point at
     * the same row when the callback fires; an out-of-range value throws
     * IndexOutOfBoundsException. updateData receives the same list object after the removal.
     */
    private static void removeItem(RecyclerViewAdapter adapter, int position) {
        List list = adapter.getData();
        list.remove(position);
        adapter.updateData(list);
    }

    // 标为不感兴趣
    private static void markUninterested(final Context context,
                                        final RecyclerViewAdapter adapter,
                                        final NovelV2Dto item,
                                        final int position) {
        // This goes to the same reportNovel endpoint as complaints, told apart by type
        // "uninterested". The key here is "novelId", while the praise request uses "novelid".
        Map<String, Object> params = new HashMap<>();
        params.put("type", "uninterested");
        params.put("novelId", item.novelid);
        // The loading dialog opened here is dismissed in both callback branches, so each response
        // closes it.
        LoadingDialogHelper.showRequesting(context, false);
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object o) {
                        LoadingDialogHelper.dismissDialog();
                        removeItem(adapter, position);
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().reportNovel(builder);
    }

    // 举报
    private static void showComplaintTypes(final Context context,
                                           final RecyclerViewAdapter adapter,
                                           final NovelV2Dto item,
                                           final int position) {
        // ReportDialog has two exits. onReport submits the chosen type at once with comp_type as
        // the only field, and onOtherReason opens a free-text dialog that carries the same type
        // forward.
        final ReportDialog reportDialog = new ReportDialog(context);
        reportDialog.setListener(new ReportDialog.ReportListener() {
            @Override
            public void onReport(int comp_type) {
                Map map = new HashMap();
                map.put("comp_type", comp_type);
                submitComplaint(context, adapter, item, map, position);
            }

            @Override
            public void onOtherReason(int comp_type) {
                showComplaintInput(context, adapter, item, comp_type, position);
            }
        });
        reportDialog.show();
    }

    /**
     * This is the second step of an "other reason" complaint: the typed text goes in comp_describe
     * next to the comp_type chosen in ReportDialog, and nothing is sent until the user submits.
     */
    private static void showComplaintInput(final Context context,
                                           final RecyclerViewAdapter adapter,
                                           final NovelV2Dto item,
                                           final int comp_type,
                                           final int position) {
        final ReportReasonDialog reasonDialog = new ReportReasonDialog(context);
        reasonDialog.setListener(new ReportReasonDialog.ReasonListener() {
            @Override
            public void onReasonSubmit(String comp_explain) {
                Map map = new HashMap();
                map.put("comp_describe", comp_explain);
                map.put("comp_type", comp_type);
                submitComplaint(context, adapter, item, map, position);
            }
        });
        reasonDialog.show();
    }

    /**
     * The partial map built by the dialogs is completed in place, so the caller's map changes. For
     * example {comp_type: 3} becomes {comp_type: 3, type: "add", comp_objectid: the novel id,
     * comp_objecttype: 0}.
     */
    private static void submitComplaint(final Context context,
                                    final RecyclerViewAdapter adapter,
                                    final NovelV2Dto item,
                                    Map params,
                                    final int position){
        params.put("type", "add");
        params.put("comp_objectid", item.novelid);
        params.put("comp_objecttype", 0);

        LoadingDialogHelper.showRequesting(context, false);
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object o) {
                        LoadingDialogHelper.dismissDialog();
                        removeItem(adapter, position);
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().reportNovel(builder);
    }

    // 点赞
    public static void togglePraise(final Context context,
                                    final RecyclerViewAdapter adapter,
                                    final NovelV2Dto item,
                                    final int position) {
        // The item is not changed before the request is sent; only the onFailure branch edits it.
        // The request goes through fetchNovels with type update_praise.
        Map map = new HashMap();
        map.put("novelid", item.novelid);
        map.put("type", "update_praise");
        LoadingDialogHelper.showRequesting(context, false);
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object o) {
                        LoadingDialogHelper.dismissDialog();
                        // The count is adjusted from the old flag before the flag flips. With
                        // ispraise true and novel_praise 5, the count becomes 4 and the flag
                        // false; with false and 5, it becomes 6 and true. notifyItemChanged then
                        // redraws only that row.
                        if (item.ispraise) {
                            item.novel_praise -= 1;
                        } else {
                            item.novel_praise += 1;
                        }
                        item.ispraise = !item.ispraise;
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    /**
     * When isMoreData is true, the friends list opens at position 0 instead of a user home page,
     * and the return keeps both screens from opening.
     */
    public static void openUserPage(Context context, UserDto item) {
        if (item.isMoreData()) {
            UserFriendsActivity.startAtPosition(context, 0);
            return;
        }

        UserHomeActivity.startHome(context, item);
    }

    public static void openNovelDetail(Context context, NovelV2Dto item) {
        ShortNovelDetailActivity.start(context, item);
    }

    public static void openNovelDetailWithColumn(Context context, NovelV2Dto item, ColumnDto column) {
        // This writes the column into the passed item, so the caller's object keeps columnData
        // after the detail screen starts.
        item.columnData = column;
        ShortNovelDetailActivity.start(context, item);
    }
}
