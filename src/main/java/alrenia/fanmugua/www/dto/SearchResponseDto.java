/*
 * Wraps a list of SearchDto entries.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class SearchResponseDto extends BaseModel {
    public List<SearchDto> list;
}
