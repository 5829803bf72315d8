/*
 * Response wrapper holding the list of comic categories.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

/**
 * Memo: 漫画分类
 */
public class CategoryResultDto extends BaseModel {
    public List<CategoryDto> list;// 列表

    public CategoryResultDto() {
    }
}
