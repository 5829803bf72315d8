/*
 * Actions offered in pickers, each with a string code, a label and a flag for red display. The
 * BaseEnum methods expose the same data: getValue returns the code and getName returns the label.
 */
package alrenia.fanmugua.www.enums;

import com.custom.enums.BaseEnum;

/**
 * Description: listview 操作类型
 */
public enum ListOperEnum implements BaseEnum {

    NONE("", "NONE", false),
    DISMISS_BIND("0", "解绑当前用户", false),
    REBIND("1", "重新关联用户", false),
    /**
     * Only DELETE_BIND, NO_AGREE and SAVE_DRAFT pass true for isRed.
     */
    DELETE_BIND("2", "删除该职位", true),
    TAKE_PHOTO("3", "拍照", false),
    PICK_PHOTO("4", "从手机相册选择", false),
    MALE("5", "男", false),
    FEMALE("6", "女", false),
    NO_MALE("7", "保密", false),
    AGREE("8", "同意申请", false),
    NO_AGREE("9", "拒绝申请", true),
    REPLACE_BG("10", "您正在更换背景", false),
    REPLACE_HEADER_IMG("11", "您正在更换企业图标", false),
    DISABLE_EMPLOYEES("12", "禁用职员", false),
    ENABLE_EMPLOYEES("13", "启用职员", false),
    EDIT_DRAFT("14", "编辑草稿", false),
    PUBLISH_NEW("15", "发布新内容", false),
    SAVE_DRAFT("16", "存为草稿并退出", true),
    PRESERVE_PHOTO("17", "保存图片", false),
    VIEW_ORIGINAL_PHOTO("18", "查看原图", false),
    /**
     * USER_ENSHRINE and COLLECT share the label 收藏, so getName alone does not tell them apart; use
     * the code.
     */
    USER_ENSHRINE("19", "收藏", false),
    DISSOLUTION_TEAM("20", "解散本群", false),
    ASSIGNMENT_TEAM("21", "转让群", false),
    QUIT_TEAM("22", "退出群", false),
    ALLOW_JOIN("23", "允许任何人加入", false),
    IDENTITY_AUTHENTICATION("24", "需要身份验证", false),
    REFUSE_APPLICATION("25", "不允许任何人申请加入", false),
    IDENTIFY_QRCODE("26", "识别二维码", false),
    MANAGER_INVITE("27", "管理员邀请", false),
    ALL_INVITE("28", "所有人邀请", false),
    NEED_VERIFY("29", "需要验证", false),
    NOT_VERIFY("30", "不需要验证", false),

    FROM_USER_ENSHRINE("31", "从收藏夹中选择", false),
    FROM_USER_CAMERA("32", "从手机中拍照", false),

    COMMENT("33", "评论", false),
    CANCEL("34", "取消", false),
    COLLECT("35", "收藏", false),
    UN_COLLECT("36", "取消收藏", false),
    SHARE("37", "分享", false);

    /**
     * Codes are strings, so compare them with equals; the enum has no lookup from a code back to a
     * constant.
     */
    private String code;
    private String desc;
    private boolean isRed;

    ListOperEnum(String code, String desc, boolean isRed) {
        this.code = code;
        this.desc = desc;
        this.isRed = isRed;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isRed() {
        return isRed;
    }

    /**
     * Returns the same field as getCode.
     */
    @Override
    public String getValue() {
        return code;
    }

    @Override
    public String getName() {
        return desc;
    }
}
