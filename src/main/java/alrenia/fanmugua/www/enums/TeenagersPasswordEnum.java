/*
 * Names the steps and screens of a teen-mode password flow by code 0 to 6, with NONE at -1.
 * valueOf and valueOfId resolve codes the same way and fall back to NONE. Each constant has a
 * mutable red-dot flag.
 */
package alrenia.fanmugua.www.enums;

/**
 * 青少年密码模式
 */

public enum TeenagersPasswordEnum {
    NONE(-1, "所有"),
    INIT_PASSWORD(0, "设置密码"),
    INIT_PASSWORD_CONFIRM(1, "确认密码"),
    UPDATE_PASSWORD(2, "修改密码"),
    UPDATE_INPUT_NEW_PASSWORD(3, "输入新密码"),
    CLOSE_TEENAGERS_MODE(4, "关闭青少年模式"),
    PREVENTION_ADDICTION(5, "防沉迷提示"),
    /**
     * Shares its description text with PREVENTION_ADDICTION, so getDesc cannot distinguish the
     * two; compare constants or codes instead.
     */
    NIGHT_MODE(6, "防沉迷提示"); //夜间模式

    private int code;
    private String desc;

    private boolean isRedDot;//是否小红点

    TeenagersPasswordEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The code is unboxed for the comparison, so null is not accepted here.
     */
    public static boolean isValid(Integer code) {
        for(TeenagersPasswordEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public void setIsRedDot(boolean isRedDot) {
        this.isRedDot = isRedDot;
    }

    /**
     * valueOf(1) returns INIT_PASSWORD_CONFIRM. valueOf(7) or valueOf(null) returns NONE.
     */
    public static TeenagersPasswordEnum valueOf(Integer code) {
        if (code == null) return TeenagersPasswordEnum.NONE;
        for(TeenagersPasswordEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return TeenagersPasswordEnum.NONE;//没找到值，使用默认值
    }

    public static TeenagersPasswordEnum valueOfId(Integer id) {
        if (id == null) return TeenagersPasswordEnum.NONE;
        for(TeenagersPasswordEnum enumerate: values()) if(enumerate.code==id) return enumerate;//遍历枚举常量，返回枚举对象
        return TeenagersPasswordEnum.NONE;//没找到值，使用默认值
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
