/*
 * List result holding a token, a list of works and a list of owner users.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class NovelResultDto extends BaseModel {

    public String token;
    public List<NovelV2Dto> list;
    public List<UserDto> owners;
}
