/*
 * Maps audience codes 3 to 5 to constants, with NONE at -1. Lookups return NONE on null or no
 * match. Each constant carries a mutable red-dot flag.
 */
package alrenia.fanmugua.www.enums;

//标签
public enum SexEnum {
    NONE(-1, "所有"),
    NOMAL(3, "通用"),
    GIRL(4, "女"),
    BOY(5, "男");

    private int code;
    private String desc;

    /**
     * Shared through the constant, so a value set on one constant affects every reader of that
     * constant.
     */
    private boolean isRedDot;//是否小红点

    SexEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The code is unboxed, so null is not accepted. Codes 0 to 2 are not valid.
     */
    public static boolean isValid(Integer code) {
        for(SexEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public void setIsRedDot(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    /**
     * valueOf(4) returns GIRL, and valueOf(1) returns NONE.
     */
    public static SexEnum valueOf(Integer code) {
        if (code == null) return SexEnum.NONE;
        for(SexEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return SexEnum.NONE;//没找到值，使用默认值
    }

    public static SexEnum valueOfId(Integer id) {
        if (id == null) return SexEnum.NONE;
        for(SexEnum enumerate: values()) if(enumerate.code==id) return enumerate;//遍历枚举常量，返回枚举对象
        return SexEnum.NONE;//没找到值，使用默认值
    }

    public int getCode() {
        return code;
    }

    /**
     * For example, BOY gives "5".
     */
    public String getCodeStr() {
        return String.valueOf(code);
    }

    public String getDesc() {
        return desc;
    }
}
