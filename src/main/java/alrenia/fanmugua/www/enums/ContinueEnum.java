/*
 * Serial status of a book: unfinished (0) or finished (1), with NONE (-1) meaning all. Lookups
 * return NONE for null or unknown codes.
 */
package alrenia.fanmugua.www.enums;

/**
 * 连载类型
 */
public enum ContinueEnum {
    NONE(-1, "所有"),
    CONTINUE_(0, "未完结"),
    FINISH_(1, "已完结");
    private int code;
    private String desc;
    /**
     * Mutable flag on a shared constant; setIsRedDot affects every holder of that constant.
     */
    private boolean isRedDot;

    private ContinueEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static boolean isValid(Integer code) {
        for (ContinueEnum t : ContinueEnum.values()) {
            if (t.code == code) {
                return true;
            }
        }
        return false;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public void setIsRedDot(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    /**
     * Scans by code; for example, 1 gives FINISH_, while null, -1 or 7 all give NONE.
     */
    public static ContinueEnum valueOf(Integer code) {
        if (code == null) {
            return NONE;
        }
        for (ContinueEnum t : ContinueEnum.values()) {
            if (t.code == code) {
                return t;
            }
        }
        return NONE;
    }

    /**
     * Identical to valueOf(Integer).
     */
    public static ContinueEnum valueOfId(Integer code) {
        if (code == null) {
            return NONE;
        }
        for (ContinueEnum t : ContinueEnum.values()) {
            if (t.code == code) {
                return t;
            }
        }
        return NONE;
    }

    public int getCode() {
        return code;
    }


    /**
     * String form of the code, for example "0" for CONTINUE_.
     */
    public String getCodeStr() {
        return code + "";
    }

    public String getDesc() {
        return desc;
    }
}
