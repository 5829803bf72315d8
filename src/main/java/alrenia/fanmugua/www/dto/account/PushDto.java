package alrenia.fanmugua.www.dto.account;

import com.custom.bean.BaseModel;

/**
 * 信息通知配置
 */
public class PushDto extends BaseModel {

    /**
     * 全部通知开关
     */
    public boolean all;

    /**
     * 关注通知开关
     */
    public boolean follow;

    /**
     * 评论通知开关
     */
    public boolean comment;

    /**
     * 点赞通知开关
     */
    public boolean praise;

    /**
     * 更新通知开关
     */
    public boolean update;

    /**
     * 私信通知开关
     */
    public boolean send;

}
