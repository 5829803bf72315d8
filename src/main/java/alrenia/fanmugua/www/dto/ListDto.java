/*
 * Generic response carrying a typed list on top of ResponseDto.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.ResponseDto;

import java.util.List;

/**
 * 列表
 */
public class ListDto<T> extends ResponseDto {

    public List<T> list;

}
