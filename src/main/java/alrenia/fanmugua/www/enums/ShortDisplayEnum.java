/*
 * Maps display-layout codes to constants, with REFRESH at -100 to ask for a view refresh. A null
 * or unknown code becomes NONE. Each constant carries a mutable red-dot flag.
 */
package alrenia.fanmugua.www.enums;

//长短展示状态
public enum ShortDisplayEnum {
    REFRESH(-100, "刷新视图"), //刷新当前视图
    /**
     * NONE is a real layout with code 0 as well as the fallback. After valueOf, a caller cannot
     * tell code 0 apart from an unknown code.
     */
    NONE(0, "无图"),
    ONE_IMAGE_SMALL(1, "单图 小图"),
    THREE_IMAGE(2, "3图"),
    ONE_IMAGE_BIG(3, "单图横幅 大图");


    private int code;
    private String desc;

    private boolean isRedDot;//是否小红点

    ShortDisplayEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The code is unboxed, so null is not accepted. -100 is valid.
     */
    public static boolean isValid(Integer code) {
        for(ShortDisplayEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public void setIsRedDot(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    /**
     * valueOf(3) returns ONE_IMAGE_BIG. valueOf(0), valueOf(9) and valueOf(null) all return NONE.
     */
    public static ShortDisplayEnum valueOf(Integer code) {
        if (code == null) return ShortDisplayEnum.NONE;
        for(ShortDisplayEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return ShortDisplayEnum.NONE;//没找到值，使用默认值
    }

    public static ShortDisplayEnum valueOfId(Integer id) {
        if (id == null) return ShortDisplayEnum.NONE;
        for(ShortDisplayEnum enumerate: values()) if(enumerate.code==id) return enumerate;//遍历枚举常量，返回枚举对象
        return ShortDisplayEnum.NONE;//没找到值，使用默认值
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
