/*
 * Follow-list response carrying follow records, a user detail, recommended users, followed users,
 * a result flag, a message and a total count.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.RestfulData;

import java.util.List;

/**
 * Memo: 关注列表信息
 */
public class FollowResponseDto extends RestfulData {

    public List<FollowDto> list; // 关注列表
    public UserDto detail;
    public List<UserDto> recommend;// 推荐关注列表
    public List<UserDto> follow;// 关注用户列表
    public boolean result_state;
    public String msg;
    public int total;

    public FollowResponseDto() {
    }
}
