/*
 * Image layout options for a post, plus a HEADER entry at -100. Unlike the other int-coded enums
 * here, the fallback NONE has code 0, meaning no image.
 */
package alrenia.fanmugua.www.enums;

/**
 * 发布图片选项
 */
public enum FocusDisplayEnum {
    HEADER(-100, "头部"),
    NONE(0, "无图"),
    ONE_IMAGE_SMALL(1, "单图 小图"),
    THREE_IMAGE(2, "3图"),
    ONE_IMAGE_BIG(3, "单图横幅 大图");


    private int code;
    private String desc;
    /**
     * Shared mutable state on the constant, changed only through setIsRedDot.
     */
    private boolean isRedDot;


    private FocusDisplayEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static boolean isValid(Integer code) {
        for (FocusDisplayEnum t : FocusDisplayEnum.values()) {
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
     * Codes 1, 2 and 3 equal the values ArticleDto.getDisplayType returns for single, three and
     * big covers. Its unset -1 matches nothing here, so it gives NONE.
     */
    public static FocusDisplayEnum valueOf(Integer code) {
        if (code == null) {
            return NONE;
        }
        for (FocusDisplayEnum t : FocusDisplayEnum.values()) {
            if (t.code == code) {
                return t;
            }
        }
        return NONE;
    }

    /**
     * Same as valueOf(Integer): null or unknown codes give NONE.
     */
    public static FocusDisplayEnum valueOfId(Integer code) {
        if (code == null) {
            return NONE;
        }
        for (FocusDisplayEnum t : FocusDisplayEnum.values()) {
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

    public String getDesc() {
        return desc;
    }
}
