package alrenia.fanmugua.www.dto.event;

/**
 * 购买漫画章节提示信息：金币不足、购买是否成功
 */
public class BuyTipEvent extends BaseEvent {

    /**
     * 金币
     */
    public int coinnum;

    /**
     * 支付的金币
     */
    public int paymoney;
}
