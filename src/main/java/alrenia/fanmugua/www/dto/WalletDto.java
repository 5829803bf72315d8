package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class WalletDto extends BaseModel {

    public String sign;
    /**
     * All values are strings, including invite_coin.
     */
    public String sign_7;//签到时间,first time
    public String sign_30;//签到时间,long time
    public String sign_bewrite;//签到赠送,first time
    public String invite_bewrite;//邀请奖励
    public String invite_coin;//一级作者邀请码记录注册
}
