/*
 * Charge type: paid (0) or free (1), with NONE (-1) meaning all. Lookups return NONE for null or
 * unknown codes.
 */
package alrenia.fanmugua.www.enums;

/**
 * 收费类型
 */
public enum FeeEnum {
    NONE(-1, "所有"),
    FEE(0, "收费"),
    FREE(1, "免费");
    private int code;
    private String desc;
    /**
     * Shared mutable flag: setting it on one constant is seen by all code using that constant.
     */
    private boolean isRedDot;

    private FeeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static boolean isValid(Integer code) {
        for (FeeEnum t : FeeEnum.values()) {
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
     * Linear scan over values(); for example, 0 gives FEE and 2 gives NONE.
     */
    public static FeeEnum valueOf(Integer code) {
        if (code == null) {
            return NONE;
        }
        for (FeeEnum t : FeeEnum.values()) {
            if (t.code == code) {
                return t;
            }
        }
        return NONE;
    }

    /**
     * Same scan and fallback as valueOf.
     */
    public static FeeEnum valueOfId(Integer code) {
        if (code == null) {
            return NONE;
        }
        for (FeeEnum t : FeeEnum.values()) {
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
     * For example, FREE gives "1" and NONE gives "-1".
     */
    public String getCodeStr() {
        return code + "";
    }

    public String getDesc() {
        return desc;
    }
}
