/*
 * Generic list model with its own code and message fields.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

/**
 * Memo: 列表信息
 */
public class ListResponseDto<T> extends BaseModel {

    public int code;
    public String msg;
    public List<T> list;
}
