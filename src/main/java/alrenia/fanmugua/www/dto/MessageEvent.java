/*
 * Event payload that carries any data object plus an int type, which receivers compare against the
 * three hexadecimal type constants.
 */
package alrenia.fanmugua.www.dto;

import alrenia.fanmugua.www.dto.event.BaseEvent;

/**
 * 事件分发对象
 */

public class MessageEvent extends BaseEvent {

    public final static int TYPE_CARTOONCHANNELFRAGMENT = 0x1001;
    public final static int TYPE_SHORT_NOVEL_RECOMMAND  = 0x1002;
    public final static int TYPE_HISTORY_RAGMENT        = 0x1003;

    public Object data;
    public int type;

}
