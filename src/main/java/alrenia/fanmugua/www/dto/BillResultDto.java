/*
 * Response model carrying the list of account bill entries.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

/**
 * Memo: 账户明细
 */
public class BillResultDto extends BaseModel {
    public List<BillDto> list;// 列表

    public BillResultDto() {
    }
}
