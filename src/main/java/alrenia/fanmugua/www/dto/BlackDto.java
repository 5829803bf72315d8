package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo: 拉黑: black_id: int; 拉黑id
 * <br/>black_setdate: String; 拉黑时间
 * <br/>black_user: UserDto; 被拉黑用户
 * <br/>black_userid: String; 被拉黑者id
 * <br/>num: int; 人数
 * <br/>user_id: String; 当前用户id
 */
public class BlackDto extends BaseModel {

    public int black_id;
    public String black_setdate;
    public int num;//人数
    public String user_id;//当前用户id
    /**
     * Same key as the black_userid parameter sent by FeedbackApi.addToBlacklist.
     */
    public String black_userid;//被拉黑者id
    public UserDto black_user;//被拉黑用户

    public BlackDto() {
    }
}
