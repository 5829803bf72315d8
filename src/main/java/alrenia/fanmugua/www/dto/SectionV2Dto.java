/*
 * One section. isUnBuy is true only when paymoney is above zero and ispay is false, so free
 * sections never count as unbought.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class SectionV2Dto extends BaseModel {
    public String titlename;//上次阅读的说的名称
    public int sectionnum;//第几本
    public int sectionno;
    public String createtime;//创建时间
    public long paymoney;//价格，大于0表示需要购买
    public String coverpic;// 封面
    public boolean isLastSction;
    public boolean ispay;//1已购买  0未购买

    public boolean isUnBuy() {
        return paymoney > 0 && !ispay;
    }
}
