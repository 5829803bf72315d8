/*
 * A single tag with its id, name, type, sort order, a not-selected flag and a sex code.
 */
package alrenia.fanmugua.www.dto.author;

import com.custom.bean.BaseModel;

public class TagDto extends BaseModel {

    public String tag_id;
    public String tag_name;
    public String tag_type;
    /**
     * 不被选中
     */
    public boolean isUnSelect;

    /**
     * 标签性别(女频：2)
     */
    private int tag_sex;
    public int tag_sort;

    public int getTag_sex() {
        return tag_sex;
    }

    /**
     * Only code 2 counts; any other value, including the default 0, gives false.
     */
    public boolean isGirlTag() {
        return tag_sex == 2;
    }
}
