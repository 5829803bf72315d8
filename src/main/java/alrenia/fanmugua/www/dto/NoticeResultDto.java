/*
 * Page of notices: a total count plus the list of NoticeDto entries.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class NoticeResultDto extends BaseModel {
    public int total;
    public List<NoticeDto> list;
}
