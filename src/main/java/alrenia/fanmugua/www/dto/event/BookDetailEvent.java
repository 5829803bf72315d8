/*
 * Event whose only payload is one NovelDetailDto.
 */
package alrenia.fanmugua.www.dto.event;

import alrenia.fanmugua.www.dto.NovelDetailDto;

public class BookDetailEvent extends BaseEvent {

    public NovelDetailDto novelDetailDto;
}
