/*
 * Names the module types of a page layout, each with an int code, a string code and a label.
 * getValue resolves a type received as text and getIntValue one received as a number; both return
 * NONE when nothing matches.
 */
package alrenia.fanmugua.www.enums;

//模块类型，用来判断具体模块
public enum ModularTypeEnum {
    NONE(-1, "",""),
    CAROUSEL(10, "Carousel","轮播图模块"),
    CUSTOM3(20, "Custom3","自定义模块-3宫格"),
    CUSTOM4(21, "Custom4","自定义模块-4宫格"),
    EVERY_DAY(34, "Everyday","每日更新模块"),

    CUSTOM_MASTER(25, "CustomMaster","自定义-主从宫格"),
    CUSTOM8(26, "Custom8","自定义-8宫格"),

    CUSTOM6(22, "Custom6","自定义模块-6宫格"),
    CUSTOM9(23, "Custom9","自定义模块-9宫格"),
    CUSTOM_LINE(24, "CustomLine","自定义模块-一列横排"),
    FOLLOW(60, "Follow","已关注-模块"),

    NAV_JUMP(40, "NavJump","导航模块-跳转"),
    NAV_LOAD(41, "NavLoad","热门导航模块-直接加载"), //直接加载的导航

    CAROUSEL_ACTIVITY(11, "CarouselActivity","活动轮播"), //活动轮播
    AD_BANNER(-999, "AdBanner","AD banner 单张");


    private int code;
    private String codeString;
    private String name;

    ModularTypeEnum(int code, String codeString, String name) {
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

    /**
     * Matching uses equals, so it is case-sensitive: "Carousel" is valid and "carousel" is not. A
     * null argument returns false.
     */
    public static boolean isValid(String codeString) {
        for(ModularTypeEnum enumerate: values()) if(enumerate.codeString.equals(codeString)) return true;
        return false;
    }
    public static ModularTypeEnum getValue(String code) {
        if (code == null) return NONE;
        for(ModularTypeEnum enumerate: values()) if(enumerate.codeString.equals(code)) return enumerate;//遍历枚举常量，返回枚举对象
        return NONE;//没找到值，使用默认值
    }


    /**
     * Codes are declared out of numeric order, so this is a linear scan. getIntValue(25) returns
     * CUSTOM_MASTER, and an unlisted number such as 30 returns NONE.
     */
    public static ModularTypeEnum getIntValue(int code) {
        for(ModularTypeEnum enumerate: values()) if(enumerate.code == code) return enumerate;//遍历枚举常量，返回枚举对象
        return NONE;//没找到值，使用默认值
    }
}
