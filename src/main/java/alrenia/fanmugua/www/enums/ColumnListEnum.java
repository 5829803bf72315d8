/*
 * Column list kinds keyed by string code, each with a display name; lookup falls back to
 * LIST_RECOMMEND.
 */
package alrenia.fanmugua.www.enums;

public enum ColumnListEnum {
    LIST_RECOMMEND("ListRecommend", "列表—推荐列表"),
    LIST_SHORT("ListShort", "短漫列表"),
    LIST_WEEK("ListWeek", "一周更新模块"),
    LIST_FOLLOW("ListFollow", "关注列表");


    private String code;
    private String name;

    ColumnListEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns false for null, since equals(null) is false; matching is exact and case-sensitive.
     */
    public static boolean isValid(String code) {
        for (ColumnListEnum t : ColumnListEnum.values()) {
            if (t.code.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or unmatched codes give LIST_RECOMMEND, so a real ListRecommend cannot be told apart
     * from a miss. For example, listshort gives LIST_RECOMMEND, while ListShort gives LIST_SHORT.
     */
    public static ColumnListEnum getValue(String code) {
        if (code == null) {
            return LIST_RECOMMEND;
        }
        for (ColumnListEnum enums : ColumnListEnum.values()) {
            if (enums.code.equals(code)) {
                return enums;
            }
        }
        return LIST_RECOMMEND;
    }
}
