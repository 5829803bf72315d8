package alrenia.fanmugua.www.enums.novel;

/**
 * 小说详情列表项类型: the two header rows, then one row per comment. The codes are the list's view
 * types.
 */
public enum NovelItemEnum {
    HEADER1(0),
    HEADER2(1),
    COMMENT_DATA(2);

    /**
     * There is no lookup from a code back to the enum; callers compare getCode().
     */
    private int code;

    NovelItemEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
