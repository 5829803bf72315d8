/*
 * One promotion with its title, a time window kept as strings, enable and first-charge flags, and
 * purchase totals.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class PromotionDto  extends BaseModel{
    public String promotionid;
    public String promotiontitle;
    public String endtime;
    public boolean isenable;
    public boolean isfirstcharge;
    public int totalmoney;//购买总金额
    public int totalnum;//购买总数量
    public String imgurl;//活动背景图
    public String starttime;//活动开始时间
}
