/*
 * Recharge page response holding coin balances, hint texts and two product lists, list and
 * products, both of ChargeProductDto.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

/**
 * Memo: 充值列表
 */
public class ChargeResultDto extends BaseModel {

    public int coinnum;
    public int hotproductsid;
    public int laterpricecustominput;
    public int userreminecoinnum;
    public String[] tips;
    public String[] warmprompt;
    public List<ChargeProductDto> list;
    public List<ChargeProductDto> products;

    public ChargeResultDto() {
    }
}
