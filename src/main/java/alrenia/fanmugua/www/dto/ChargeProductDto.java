/*
 * One purchasable recharge item. It holds a coin count or VIP days, a price string, promotion and
 * hot flags, a sort order and a local selection flag.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo: 充值详情
 */
public class ChargeProductDto extends BaseModel {

    public String hint1;
    public String hint2;
    public int vipdays;
    public String name;//漫币名称
    public int coinnum;//数量
    public int productid;//商品id
    public String price; // 金额
    public boolean isyear;
    public int promotionid;
    public boolean isdelete; // 不显示
    public boolean isHot; // 是否是热门推荐
    public int ordernum;
    public boolean isSelected;//第三方充值是否选中

    public ChargeProductDto() {
    }
}
