/*
 * Event carrying one number along with the follow-read notice.
 */
package alrenia.fanmugua.www.dto.event;

/**
 * 关注已读
 */
public class HideFollowUnreadEvent extends BaseEvent {

    public int number;
}
