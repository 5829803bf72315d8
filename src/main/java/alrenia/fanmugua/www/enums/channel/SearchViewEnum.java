/*
 * Maps the view-type codes of search results to constants. getIntValue scans values() in order and
 * returns NONE for any unlisted code, such as 15, so it never returns null.
 */
package alrenia.fanmugua.www.enums.channel;

//搜索结果的展示类型, 与NavLoadViewEnum同码; 瓜主列表在头部
public enum SearchViewEnum {
    NONE(-1),
    HEADER(-100),
    NOVEL(14),
    CARTOON(20),
    FILM_CRITICS(21),
    ONE_IMAGE_SMALL(22),
    THREE_IMAGE(23),
    ONE_IMAGE_BIG(24);

    private int code;

    SearchViewEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static SearchViewEnum getIntValue(int code) {
        for(SearchViewEnum enumerate: values()) if(enumerate.code == code) return enumerate;
        return NONE;
    }
}
