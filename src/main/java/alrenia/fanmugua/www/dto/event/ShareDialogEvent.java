package alrenia.fanmugua.www.dto.event;

/**
 * 显示分享
 */
public class ShareDialogEvent extends BaseEvent {
    /**
     * 是否悬浮按钮分享的dialog
     */
    public boolean isFloatDialog;
    /**
     * 是否重新获取数据，改变按钮状态
     */
    public boolean isRefresh;
}
