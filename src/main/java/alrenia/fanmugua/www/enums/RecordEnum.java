/*
 * Names the record kinds, history and bookmarks, with NONE at -1 standing for all. valueOf and
 * valueOfId do the same code lookup and return NONE on null or no match. Each constant carries a
 * mutable red-dot flag.
 */
package alrenia.fanmugua.www.enums;

/**
 * 我的记录类型
 *
 */

public enum RecordEnum {
    NONE(-1, "全部"),
    HISTORY(1, "历史记录"),
    COLLECTION(2, "书签");

    private int code;
    private String desc;

    /**
     * Starts false and is shared process-wide through the constant, so a value set on HISTORY
     * stays until it is reset.
     */
    private boolean isRedDot;//是否小红点

    RecordEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The code is unboxed, so null is not accepted. -1 is valid because NONE holds it.
     */
    public static boolean isValid(Integer code) {
        for(RecordEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public void setIsRedDot(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    /**
     * valueOf(2) returns COLLECTION. valueOf(3) returns NONE, the same result as valueOf(-1), so
     * an unknown code reads as "all".
     */
    public static RecordEnum valueOf(Integer code) {
        if (code == null) return RecordEnum.NONE;
        for(RecordEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return RecordEnum.NONE;//没找到值，使用默认值
    }

    public static RecordEnum valueOfId(Integer id) {
        if (id == null) return RecordEnum.NONE;
        for(RecordEnum enumerate: values()) if(enumerate.code==id) return enumerate;//遍历枚举常量，返回枚举对象
        return RecordEnum.NONE;//没找到值，使用默认值
    }

    public int getCode() {
        return code;
    }

    public String getCodeStr() {
        return String.valueOf(code);
    }

    public String getDesc() {
        return desc;
    }
}
