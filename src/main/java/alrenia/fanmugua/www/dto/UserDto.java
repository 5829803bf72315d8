/*
 * Holds a user as returned by the server. The private int codes for youth mode, VIP tier and apply
 * state are read only through boolean helpers. The nested info.push settings are read null-safely
 * and are created on demand by setPush.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import alrenia.fanmugua.www.dto.account.InfoDto;
import alrenia.fanmugua.www.dto.account.PushDto;
import alrenia.fanmugua.www.dto.user.GradeDto;

public class UserDto extends BaseModel {

    public String token;
    public String openid;
    public String userid;
    private int user_mode;//青少年模式  0 关闭 1开启
    public String nickname;//用户昵称
    public String wechatnickname;//微信昵称
    public String birthday;//生日
    public String province;//省
    private int user_vip;//1表示年会员，2表示季会员，0表示非会员
    public String city;//市
    public GradeDto grade;//等级
    public int coinnum;//金币
    public String pp_date;//到期时间
    public Integer sex;//性别
    public String headimgurl;//头像
    public String mobile;
    public String user_openidapp;
    public String user_notice;
    public int user_noticenum;
    public int user_regtype;//0未知表示允许客户端创建流程，1表示终端注册
    public boolean follow;
    public int user_type;//1作者  0白丁
    public int num;//漫画更新了部数
    public String freeendtime;//青少年模式到期时间
    public String briefdescription;//简介
    public int vipday;
    public InfoDto info;//充值提示

    public int user_pubnum;
    public int user_fans;
    public int user_follow;
    public int user_praise;//点赞数
    public int user_exper;//用户经验值
    public int user_viplev;//用户VIP等级
    public boolean isnew;//红点新作品提醒
    private int applystate;//申请状态,-1未申请,0申请中,1失败
    public boolean novel_update;//首页更新提醒
    public boolean buytips;//1亲爱的用户您现在正在使用107公共WIFI支持正版主创，漫画会持续更新下去的，谢谢您，谢谢大家（仅提示1次）

    public boolean isYouthOpen(){
        return user_mode == 1;
    }

    public boolean isYearVip(){
        return user_vip == 1;
    }

    public boolean isQuarterVip(){
        return user_vip == 2;
    }

    /**
     * Any nonzero tier counts as VIP, so values other than 1 and 2 are VIP too even though neither
     * tier check matches them.
     */
    public boolean isVip(){
        return user_vip != 0;
    }

    public boolean isAuthor(){
        return user_type == 1;
    }

    /**
     * The literal "lastViewMore" in userid marks the more-data entry. setMoreUserid writes the
     * same literal, so the two strings must stay identical.
     */
    public boolean isMoreData(){
        return "lastViewMore".equals(userid);
    }

    public void setMoreUserid(){
        this.userid = "lastViewMore";
    }

    public boolean isUnApply(){
        return applystate == -1;
    }

    public boolean isApplying(){
        return applystate == 0;
    }

    public boolean isApplyFailed(){
        return applystate == 1;
    }

    /**
     * Null or any value below 1 counts as unset, so 0 and negative values are treated the same as
     * a missing sex.
     */
    public boolean isUnSetSex(){
        return sex == null || sex < 1;
    }

    /**
     * Returns false instead of failing when info or info.push is null.
     */
    public boolean isPush(){
        return info != null && info.push != null && info.push.all;
    }

    /**
     * Creates a missing InfoDto and PushDto first so the all flag always has an object to be
     * stored in. Existing objects are reused as they are.
     */
    public void setPush(boolean isPush){
        if (info == null){
            info = new InfoDto();
        }
        if (info.push == null){
            info.push = new PushDto();
        }
           info.push.all = isPush;
    }

    public boolean isUpdatePush(){
        return info != null && info.push != null && info.push.update;
    }
}
