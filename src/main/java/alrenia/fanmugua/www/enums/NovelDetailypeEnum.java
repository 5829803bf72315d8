/*
 * Names the kinds of rows in a detail view by int code 0 to 7, with NONE at -1. valueOf and
 * valueOfId do the same lookup and return NONE for a null or unknown code.
 */
package alrenia.fanmugua.www.enums;

/**
 * 详情类型
 */

public enum NovelDetailypeEnum {
    NONE(-1, "未知类型"),
    COMMENT_HEAD(0, "评论标题"),
    COMMENT(1, "评论项"),
    NOVEL_TITLE(2, "章节标题"),
    NOVEL_IMAGE(3, "长图片"),
    NOVEL_IMAGE_SMALL(4, "小图片"),
    NOVEL_TEXT(5, "文本"),
    WEBVIEW(6, "webview"),
    NOVEL_FLIME_IMAGE(7, "影评图片");

    private int code;
    private String desc;

    /**
     * Mutable state on a shared constant that starts false. Once setIsRedDot(true) is called on
     * COMMENT, every later caller of COMMENT.isRedDot() sees true until it is reset.
     */
    private boolean isRedDot;//是否小红点

    NovelDetailypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The code is unboxed for the comparison, so null is not accepted here, while valueOf maps
     * null to NONE.
     */
    public static boolean isValid(Integer code) {
        for(NovelDetailypeEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public void setIsRedDot(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    public static NovelDetailypeEnum valueOf(Integer code) {
        if (code == null) return NovelDetailypeEnum.NONE;
        for(NovelDetailypeEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return NovelDetailypeEnum.NONE;//没找到值，使用默认值
    }

    public static NovelDetailypeEnum valueOfId(Integer id) {
        if (id == null) return NovelDetailypeEnum.NONE;
        for(NovelDetailypeEnum enumerate: values()) if(enumerate.code==id) return enumerate;//遍历枚举常量，返回枚举对象
        return NovelDetailypeEnum.NONE;//没找到值，使用默认值
    }

    public int getCode() {
        return code;
    }

    /**
     * Gives the code as text, for example "5" for NOVEL_TEXT and "-1" for NONE.
     */
    public String getCodeStr() {
        return String.valueOf(code);
    }

    public String getDesc() {
        return desc;
    }
}
