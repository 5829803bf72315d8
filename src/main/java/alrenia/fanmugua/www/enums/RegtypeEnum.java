/*
 * Maps registration type codes 0 to 3 to constants, with NONE at -1. valueOf and valueOfId do the
 * same lookup and fall back to NONE. Each constant has a mutable red-dot flag.
 */
package alrenia.fanmugua.www.enums;

/**
 * 类型
 * 0=公众号、1=手机、2=微信、3=QQ
 */

public enum RegtypeEnum {
    NONE(-1, "全部"),
    OFFICIAL_ACCOUNTS(0, "公众号"),
    PHONE_NUMBER(1, "手机"),
    WECHAT(2, "微信"),
    QQ(3, "QQ");

    private int code;
    private String desc;

    /**
     * Shared by everyone using the constant, and false until set.
     */
    private boolean isRedDot;//是否小红点

    RegtypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The code is unboxed for the comparison, so null is not accepted here.
     */
    public static boolean isValid(Integer code) {
        for(RegtypeEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public void setIsRedDot(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    /**
     * valueOf(2) returns WECHAT. Null or an unlisted code such as 4 returns NONE, which is also
     * what valueOf(-1) gives.
     */
    public static RegtypeEnum valueOf(Integer code) {
        if (code == null) return RegtypeEnum.NONE;
        for(RegtypeEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return RegtypeEnum.NONE;//没找到值，使用默认值
    }

    public static RegtypeEnum valueOfId(Integer id) {
        if (id == null) return RegtypeEnum.NONE;
        for(RegtypeEnum enumerate: values()) if(enumerate.code==id) return enumerate;//遍历枚举常量，返回枚举对象
        return RegtypeEnum.NONE;//没找到值，使用默认值
    }

    public int getCode() {
        return code;
    }

    /**
     * Yields the code as text; for example, QQ gives "3".
     */
    public String getCodeStr() {
        return String.valueOf(code);
    }

    public String getDesc() {
        return desc;
    }
}
