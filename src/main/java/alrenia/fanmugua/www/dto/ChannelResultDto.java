/*
 * Response wrapper holding the list of sections.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

/**
 * Memo: 版块列表
 */
public class ChannelResultDto extends BaseModel {

    public List<ChannelDto> list;//版块列表


    public ChannelResultDto() {
    }
}
