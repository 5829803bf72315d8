package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo: 漫画信息
 */
public class ColumnRelationDto extends BaseModel {

    public int cr_id;//漫画关系id
    public int column_id;//版块id
    public int cr_sort;//漫画排序
    public String cr_createtime;//创建时间
    public String cr_pic;
    public NovelV2Dto novel; // 漫画信息

    public ColumnRelationDto() {
    }
}
