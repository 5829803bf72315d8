/*
 * Maps user-home item codes -3 to 0 to constants. getValue defaults to _1IMAGE_FORWORD for a null
 * or unknown code.
 */
package alrenia.fanmugua.www.enums;

/**
 * userhome 类型
 */
public enum UserHomeEnum {
    _1IMAGE_FORWORD(-1, "头部"),
    _3IMAGE(-2, "3张图片"),

    _1IMAGE(-3, "1张图片"),
    _1MAGE_SMALL(0, "1张小图片");

    private int code;
    private String name;

    UserHomeEnum(int code, String name) {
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
     * The code is unboxed for the comparison, so null is not accepted here.
     */
    public static boolean isValid(Integer code) {
        for(UserHomeEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }
    /**
     * getValue(-2) returns _3IMAGE. getValue(1) returns _1IMAGE_FORWORD, the same result as
     * getValue(-1).
     */
    public static UserHomeEnum getValue(Integer code) {
        if (code == null) return UserHomeEnum._1IMAGE_FORWORD;
        for(UserHomeEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return UserHomeEnum._1IMAGE_FORWORD;//没找到值，使用默认值
    }
}
