package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo:  版块内容
 */
public class ColumnContentDto extends BaseModel {

    public int id;//内容id
    public String name;//漫画名
    public String bewrite;//描述
    public String pic;//版块图片
    /**
     * A long, so click counts beyond the int range are kept.
     */
    public long count;//点击量
}
