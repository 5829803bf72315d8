/*
 * Comic category entry with an id, a name and a selection flag.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo: 漫画分类
 */
public class CategoryDto extends BaseModel {
    public int dictypeid;
    public String typename;
    public boolean isSelected;

    public CategoryDto() {
    }
}
