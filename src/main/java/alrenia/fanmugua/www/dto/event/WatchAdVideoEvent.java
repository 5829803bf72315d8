package alrenia.fanmugua.www.dto.event;

/**
 * 广告观看后更新相关数据事件
 */
public class WatchAdVideoEvent extends BaseEvent {

}
