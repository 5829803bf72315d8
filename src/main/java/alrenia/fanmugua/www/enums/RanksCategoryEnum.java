/*
 * Names the ranking categories with their int codes, some of them negative, and keeps a selected
 * flag on each constant for tags. Lookups default to BOYS.
 */
package alrenia.fanmugua.www.enums;

/**
 *  排行榜分类枚举
 *  排行榜分类：完结榜(0)	免费榜(1)	 新作榜(2)
 *  排行榜分类：人气榜(3)	月榜(4)	男生榜(-5) 女生榜(-4) 评分榜(6)
 *
 */
public enum RanksCategoryEnum {

    BOYS(-5, "男生榜"),
    GIRLS(-4, "女生榜"),

    NEWS(2, "新作榜"),

    COMPLETE(0, "完结榜"),
    SCORE(6, "评分榜"),

    FREE(1, "免费榜"),
    HOT(3, "人气榜"),
    MONTH(4, "月榜");

    private int code;
    private String name;
    /**
     * Each constant holds one flag shared by all callers. Calling setSelected on one constant does
     * not change any other constant.
     */
    private boolean isSelected;//标签是否选中

    RanksCategoryEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }



    public String getCodeString() {
        return String.valueOf(code);
    }

    public String getName() {
        return name;
    }

    /**
     * The code is unboxed for the comparison, so null is not accepted here.
     */
    public static boolean isValid(Integer code) {
        for(RanksCategoryEnum enumerate: values()) if(enumerate.code==code) return true;
        return false;
    }

    /**
     * getValue(-4) returns GIRLS. A null or unlisted code such as 5 returns BOYS, the same result
     * as getValue(-5).
     */
    public static RanksCategoryEnum getValue(Integer code) {
        if (code == null) return RanksCategoryEnum.BOYS;
        for(RanksCategoryEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return RanksCategoryEnum.BOYS;//没找到值，使用默认值
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
