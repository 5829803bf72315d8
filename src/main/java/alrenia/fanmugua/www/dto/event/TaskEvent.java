package alrenia.fanmugua.www.dto.event;

/**
 * 更新任务
 */
public class TaskEvent extends BaseEvent {

}
