/*
 * Record of one coin transaction, holding its id and coin amount as strings.
 */
package alrenia.fanmugua.www.dto.account;

import com.custom.bean.BaseModel;

/**
 * 充值记录详情
 */
public class CoinRecordDto extends BaseModel {

    public String coinrecordid;
    public String coinnum;

}
