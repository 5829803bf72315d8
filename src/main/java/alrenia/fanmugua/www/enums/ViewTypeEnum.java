/*
 * Maps RecyclerView view type codes 100 to 102 to header, data and footer constants, defaulting to
 * TYPE_DATA.
 */
package alrenia.fanmugua.www.enums;

/**
 * @Description: recyclerview viewType 类型
 */
public enum ViewTypeEnum {
    TYPE_HEADER(100, "头部"),
    TYPE_DATA(101, "数据源"),
    TYPE_FOOTER(102, "底部");

    private int code;
    private String name;

    ViewTypeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * The code is unboxed, so null is not accepted. Only 100, 101 and 102 are valid.
     */
    public static boolean isValid(Integer code) {
        for(ViewTypeEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }
    /**
     * Any unlisted type, such as 0, or null resolves to TYPE_DATA, so an unknown type is handled
     * as a data row.
     */
    public static ViewTypeEnum getValue(Integer code) {
        if (code == null) return ViewTypeEnum.TYPE_DATA;
        for(ViewTypeEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return ViewTypeEnum.TYPE_DATA;//没找到值，使用默认值
    }
}
