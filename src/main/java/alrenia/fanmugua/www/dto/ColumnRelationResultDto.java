/*
 * Response wrapper holding the comic entries linked to a column.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

/**
 * Memo:  漫画查询信息
 */
public class ColumnRelationResultDto extends BaseModel {

    public List<ColumnRelationDto> list;//版块类别

    public ColumnRelationResultDto() {
    }
}
