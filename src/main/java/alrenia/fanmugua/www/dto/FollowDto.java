package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo: 关注: follow_id: string; 关注id
 * <br/>follow_user: UserDto;
 * <br/>follow_userid: String;
 */
public class FollowDto extends BaseModel {

    public String follow_id;
    public int num;
    public String user_id;
    public String follow_userid;
    public String follow_setdate;
    public UserDto follow_user;

    /**
     * Set from page clicks. It defaults to false when parsed.
     */
    public boolean isfollow;// 页面本地点击关注

    public FollowDto() {
    }
}
