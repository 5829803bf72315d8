package alrenia.fanmugua.www.dto.event;

import alrenia.fanmugua.www.enums.TeenagersPasswordEnum;

/**
 * 未成年人模式事件
 */
public class TeenagersEvent extends BaseEvent {

    /**
     * 类型
     */
    public TeenagersPasswordEnum teenagersPasswordEnum;
}
