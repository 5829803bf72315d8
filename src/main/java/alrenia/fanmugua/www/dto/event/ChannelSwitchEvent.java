/*
 * Channel switch event carrying a code and a position.
 */
package alrenia.fanmugua.www.dto.event;

/**
 * 频道切换事件
 */
public class ChannelSwitchEvent extends BaseEvent {

    public int code;

    public int position;
}
