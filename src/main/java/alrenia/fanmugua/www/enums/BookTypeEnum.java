/*
 * Book types, each with an int code, a description and a mutable red-dot flag. Lookups scan
 * values() by code and fall back to NONE (code -1) when the code is null or unknown.
 */
package alrenia.fanmugua.www.enums;

/**
 * 阅读的书籍类型
 */
public enum BookTypeEnum {
    NONE(-1, "全部"),
    CARTOON(0, "Cartoon"),
    NOVEL(1, "Novel"),
    SHORT_NOVEL(2, "SHORT_NOVEL"),
    FILM_CRITICS(3, "FilmCritics"),
    NOTICE(4, "系统通知"),
    FILM2CRITICS(5, "FilmCritics");
    private int code;
    private String desc;
    /**
     * Enum constants are single shared instances, so setIsRedDot changes this flag for every user
     * of the constant.
     */
    private boolean isRedDot;

    private BookTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static boolean isValid(Integer code) {
        for (BookTypeEnum t : BookTypeEnum.values()) {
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
     * Overloads the built-in valueOf(String). For example, 5 gives FILM2CRITICS, and 9 or null
     * give NONE.
     */
    public static BookTypeEnum valueOf(Integer code) {
        if (code == null) {
            return NONE;
        }
        for (BookTypeEnum t : BookTypeEnum.values()) {
            if (t.code == code) {
                return t;
            }
        }
        return NONE;
    }

    /**
     * Same lookup and fallback as valueOf(Integer).
     */
    public static BookTypeEnum valueOfId(Integer code) {
        if (code == null) {
            return NONE;
        }
        for (BookTypeEnum t : BookTypeEnum.values()) {
            if (t.code == code) {
                return t;
            }
        }
        return NONE;
    }

    public int getCode() {
        return code;
    }


    public String getCodeStr() {
        return code + "";
    }

    /**
     * FILM_CRITICS and FILM2CRITICS share the description FilmCritics, so it does not identify a
     * constant.
     */
    public String getDesc() {
        return desc;
    }
}
