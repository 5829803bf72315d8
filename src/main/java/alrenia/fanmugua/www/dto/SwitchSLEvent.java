/*
 * Event carrying a short-novel flag and a position.
 */
package alrenia.fanmugua.www.dto;

import alrenia.fanmugua.www.dto.event.BaseEvent;

public class SwitchSLEvent extends BaseEvent {

    public boolean isShortNovel;
    public int position;
}
