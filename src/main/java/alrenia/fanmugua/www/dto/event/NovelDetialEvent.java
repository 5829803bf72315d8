/*
 * Event carrying a NovelDetailDto, the same payload as BookDetailEvent.
 */
package alrenia.fanmugua.www.dto.event;

import alrenia.fanmugua.www.dto.NovelDetailDto;

public class NovelDetialEvent extends BaseEvent {

    public NovelDetailDto novelDetailDto;
}
