/*
 * Lists the entries of a personal menu. Each entry pairs a numeric code with a label and an
 * Android mipmap icon resource. valueOf maps a stored or received code back to a constant and
 * falls back to NONE instead of throwing.
 */
package alrenia.fanmugua.www.enums;

import alrenia.fanmugua.www.R;

/**
 * 我Fragment 菜单
 */

public enum MeMenuEnum {

    NONE(-1, "", R.mipmap.pengyq),
    SIGN(1, "签到", R.mipmap.ic_gerenzhongxin_zhongjian_qiandao),
    WALLET(2, "钱包", R.mipmap.ic_gerenzhongxin_zhongjian_qianbao),
    CHARGE(3, "充值", R.mipmap.ic_gerenzhongxin_zhongjian_chongzhi),
    BILL(4, "账单", R.mipmap.ic_gerenzhongxin_zhongjian_zhangdan),
    CUSTOMER_SERVICE(5, "联系客服", R.mipmap.ic_gerenzhongxin_zhongjian_lianxikefu),
    INVITE(6, "邀请好友", R.mipmap.ic_gerenzhongxin_zhongjian_lianxihaoyou),
    ABOUT_US(7, "关于我们", R.mipmap.ic_gerenzhongxin_zhongjian_lianxiwomen),
    HELP(8, "帮助中心", R.mipmap.ic_gerenzhongxin_zhongjian_bangzhuzhongxin),
    SYSTEM_MESSAGE(9, "系统消息", R.mipmap.ic_gerenzhongxin_zhongjian_xitongxiaoxi),
    MESSAGE(10, "消息中心", R.mipmap.ic_gerenzhongxin_zhongjian_xiaoxi),
    APP_DOWNLOAD(11, "APP下载", R.mipmap.xiazia),
    SETTING(12, "设置", R.mipmap.ws_sz);

    private int code;
    private int imgResId;
    private String desc;
    /**
     * Public and mutable. Each constant is a single shared instance, so a count written here is
     * seen by every reader of that constant for the life of the process.
     */
    public int redNumber;

    MeMenuEnum(int code, String desc, int resId) {
        this.code = code;
        this.desc = desc;
        this.imgResId = resId;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    public int getImgResId() {
        return imgResId;
    }

    /**
     * The code is unboxed for the comparison, so a null argument is not accepted. NONE holds -1,
     * so isValid(-1) returns true.
     */
    public static boolean isValid(Integer code) {
        for(MeMenuEnum enumerate: values()) if(enumerate.code==(code)) return true;
        return false;
    }
    /**
     * Overloads the compiler-generated valueOf(String). valueOf("SIGN") still looks up by name,
     * while valueOf(2) scans the codes and returns WALLET.
     */
    public static MeMenuEnum valueOf(Integer code) {
        if (code == null) return MeMenuEnum.NONE;
        for(MeMenuEnum enumerate: values()) if(enumerate.code==code) return enumerate;//遍历枚举常量，返回枚举对象
        return MeMenuEnum.NONE;//没找到值，使用默认值
    }
}
