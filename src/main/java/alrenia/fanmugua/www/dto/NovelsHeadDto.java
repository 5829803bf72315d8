/*
 * Header payload with one work's detail, recommended works and recommended users.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class NovelsHeadDto extends BaseModel {
    public NovelV2Dto detail;
    public List<NovelV2Dto> recommend;
    public List<UserDto> recom_gua;
}
