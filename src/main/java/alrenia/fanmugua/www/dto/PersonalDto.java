/*
 * Home or profile payload that combines the user, the follow feed and recommendation lists with
 * unread counts, sign-in day and coin values, and tip flags.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class PersonalDto extends BaseModel {
    public UserDto user;//个人信息
    public List<FollowDto> list;//首页数据
    public List<UserDto> recommend;
    public List<UserDto> follow;
    public List<UserDto> hot;
    public int noread;
    public String msg;
    public int update;//1正在更新，0已经更新完
    public int sys_no;//未读系统消息
    public int day;//连续签到天数
    public int surplus;//今天本来就是0表示，签到，1表示没有签到
    public int coin;//签到所获取到的金币
    public boolean islock;
    public boolean sign;
    public int tips_num;//关注热度的值（12小时内关注重要作者更新作品提示）
    public boolean tips_follow;
    public boolean tips_task;
}
