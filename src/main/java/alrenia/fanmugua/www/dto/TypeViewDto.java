/*
 * Generic view item with title, type and abstract texts, an int action type and two untyped
 * payload objects.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class TypeViewDto extends BaseModel{
    public String titleText;
    public String typeString;
    public String abstractText;
    public int type;//0点赞1评论2转发3收藏4关注5举报6删除"
    public Object dto;
    public Object data;
}
