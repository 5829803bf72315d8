package alrenia.fanmugua.www.dto.event;

/**
 * 任务提示
 */
public class TaskTipEvent extends BaseEvent {

}
