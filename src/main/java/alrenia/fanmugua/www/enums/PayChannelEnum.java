/*
 * Maps payment channel codes to constants and defaults to WECHAT_PAY for a null or unknown code.
 */
package alrenia.fanmugua.www.enums;

/**
 * 支付渠道
 */

public enum PayChannelEnum {

    /**
     * Declaration order differs from the codes, so ordinal() is not the code: UNION_PAY has
     * ordinal 0 but code 2.
     */
    UNION_PAY(2, "银联快捷支付"),
    WECHAT_PAY(0, "微信支付"),
    ALIPAY(1, "支付宝支付");

    private int code;
    private String name;

    PayChannelEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static boolean isValid(Integer code) {
        for (PayChannelEnum enumerate : values())
            if (enumerate.code == (code)) return true;
        return false;
    }

    /**
     * getValue(7) and getValue(null) both return WECHAT_PAY, the same result as getValue(0).
     */
    public static PayChannelEnum getValue(Integer code) {
        if (code == null) return PayChannelEnum.WECHAT_PAY;
        for (PayChannelEnum enumerate : values())
            if (enumerate.code == code) return enumerate;//遍历枚举常量，返回枚举对象
        return PayChannelEnum.WECHAT_PAY;//没找到值，使用默认值
    }

}
