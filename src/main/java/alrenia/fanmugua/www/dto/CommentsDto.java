package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class CommentsDto extends BaseModel {
    public String headimg; //用户头像
    public String nickname; //用户昵称

    public String tonickname;
    public String commentid; // 评论id
    public String parentid;
    public String userid; // 用户id

    public String createtime; // 创建时间
    public long commentcount; // 评论总数

    public String detail; // 评论详情
    public String reply; // 回复详情
    public long likecount;
    /**
     * Values 0 and 1 are comic comments and replies; 2 and 3 are short-comic comments and replies.
     */
    public int code; // 0漫番话评论 1漫番话回复 2短篇漫画评论 3短篇漫画回复

    /**
     * Second-level replies nested under this comment. total holds the reply count.
     */
    public List<ReplyDto> replys; // 二级回复
    public int sectionnum; // 短漫期数

    public UserDto user; // 用户信息
    public NovelV2Dto novel; // 短漫信息

    public boolean praise;
    public boolean follow;
    public int status; // 1: 充电读者 2：共读领导 3：同读作者
    public String touserid; // 评论者id

    public int total; //	回复总数

    public CommentsDto() {
    }
}
