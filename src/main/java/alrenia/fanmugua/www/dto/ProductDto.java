/*
 * One purchasable product with its price as a string, VIP days, bonus coins, and delete and yearly
 * flags.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class ProductDto  extends BaseModel{
    public String productid;
    public String promotionid;
    public String ordernum;
    public String name;
    public String price;
    public String hint1;//标头
    public String hint2;//脚注
    public int vipdays;//VIP天数
    public int coin;//赠送金币
    public boolean isdelete;//是否被删除：0否
    public boolean isyear;//是否是年会员
}
