/*
 * Page of reading records: a total count and the RecordV2Dto list.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class RecordResultDto extends BaseModel {
    public int total;
    public List<RecordV2Dto> list;
}
