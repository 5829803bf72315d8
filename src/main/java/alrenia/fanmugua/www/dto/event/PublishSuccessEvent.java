package alrenia.fanmugua.www.dto.event;

/**
 * 更新发布
 */
public class PublishSuccessEvent extends BaseEvent {
}
