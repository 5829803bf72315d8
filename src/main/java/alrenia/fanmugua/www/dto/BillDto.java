package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo: 收支项
 */
public class BillDto extends BaseModel {
    public String date;//日期
    public String title;//标题
    /**
     * Expense and income amounts are kept as strings, not numbers.
     */
    public String platform;//支出值
    public String coin; //收入值
    public int state;// 状态

    public BillDto() {
    }
}
