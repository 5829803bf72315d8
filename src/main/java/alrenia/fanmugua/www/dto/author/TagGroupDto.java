/*
 * Group of tags under one type, which can be flagged as the selected group.
 */
package alrenia.fanmugua.www.dto.author;

import com.custom.bean.BaseModel;

import java.util.List;

public class TagGroupDto extends BaseModel {

    public String type_id;
    public String type_name;
    public List<TagDto> items;

    public void setSelect() {
        // Overwrites the real type_id with the marker that isSelectedTag then matches.
        type_id = "Selected";
    }

    public boolean isSelectedTag() {
        return "Selected".equals(type_id);
    }

    public boolean isEmptyList() {
        // Null and empty lists both count as empty.
        return items == null || items.isEmpty();
    }
}
