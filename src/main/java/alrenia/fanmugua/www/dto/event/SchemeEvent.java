/*
 * Event with a coin count and a paid amount, the same fields as BuyTipEvent.
 */
package alrenia.fanmugua.www.dto.event;

/**
 * 跳转相关事件
 */
public class SchemeEvent extends BaseEvent {

    public int coinnum;

    public int paymoney;
}
