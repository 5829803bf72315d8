/*
 * Tag lookup reply: grouped tags plus separate often-used and hot tag lists.
 */
package alrenia.fanmugua.www.dto.author;

import com.custom.bean.BaseModel;

import java.util.List;

public class TagResponse extends BaseModel {

    public List<TagGroupDto> list;
    public List<TagDto> often;

    public List<TagDto> hot;
}
