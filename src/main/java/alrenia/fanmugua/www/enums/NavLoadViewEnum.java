/*
 * Names the views of a directly loaded navigation. Each constant has its own int code, but several
 * constants share a string code. getValue and getIntValue return NONE when no constant matches.
 */
package alrenia.fanmugua.www.enums;

//模块类型，用来判断具体模块,热门导航
public enum NavLoadViewEnum {
    NONE(-1, "",""),
    NOVEL(14, "1", "小说"),
    CARTOON(20, "0","漫画"),


    FILM_CRITICS(21, "3","影评"),


    ONE_IMAGE_SMALL(22, "1", "单图 小图"),
    THREE_IMAGE(23, "2", "3图"),
    ONE_IMAGE_BIG(24, "3", "单图横幅 大图"),

    //关注
    ONE_IMAGE_SMALL_FOCUS(122, "1", "单图 小图"),
    THREE_IMAGE_FOCUS(123, "2", "3图"),
    ONE_IMAGE_BIG_FOCUS(124, "3", "单图横幅 大图");


    private int code;
    private String codeString;
    private String name;

    NavLoadViewEnum(int code, String codeString, String name) {
        this.code = code;
        this.codeString = codeString;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getCodeString() {
        return codeString;
    }

    public String getName() {
        return name;
    }

    public static boolean isValid(String codeString) {
        for(NavLoadViewEnum enumerate: values()) if(enumerate.codeString.equals(codeString)) return true;
        return false;
    }
    /**
     * Returns the first constant in declaration order whose string code matches. getValue("1")
     * gives NOVEL, never ONE_IMAGE_SMALL or its focus variant, and getValue("3") gives
     * FILM_CRITICS. Use getIntValue where those must be told apart.
     */
    public static NavLoadViewEnum getValue(String bookTypeEnum) {
        if (bookTypeEnum == null) return NONE;
        for(NavLoadViewEnum enumerate: values()) if(enumerate.codeString.equals(bookTypeEnum)) return enumerate;//遍历枚举常量，返回枚举对象
        return NONE;//没找到值，使用默认值
    }

    /**
     * Int codes are unique, so getIntValue(122) returns ONE_IMAGE_SMALL_FOCUS. Unknown numbers
     * return NONE.
     */
    public static NavLoadViewEnum getIntValue(int bookTypeEnum) {
        for(NavLoadViewEnum enumerate: values()) if(enumerate.code == bookTypeEnum) return enumerate;//遍历枚举常量，返回枚举对象
        return NONE;//没找到值，使用默认值
    }
}
