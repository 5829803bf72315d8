/*
 * Response for one reading detail. Its helpers turn the int buy flag, the private next and pre
 * purchase flags and their coin prices into show-or-hide decisions.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class NovelV2DetailResponseDto extends BaseModel {
    public NovelV2DetailDto detail;//当前小说的信息
    public int buy;//1是否购买，0表示未购买
    public UserDto user;
    public List<CommentsDto> comment;

    public String nextno;
    private boolean next_buy;//是否购买下一话 true已购买，false 未购买'
    public int next_coin;//购买下一话需要花费金币
    public int pre_coin;
    private boolean pre_buy;//是否购买上一话 true已购买，false 未购买'
    public String sharecoin;//分享领取数量
    public String signcoin;//签到获取金币数

    public boolean ispay;//是否充值过，1是 0非
    public int ad_num;

    public boolean isBuyNow(){
        return buy == 1;
    }

    /**
     * True only while next_buy is false and next_coin is positive, so a price of zero hides it
     * even when the next one is unbought.
     */
    public boolean isShowNextBuy() {
        return !next_buy && next_coin > 0;
    }

    public boolean isShowPreBuy(){
        return !pre_buy && pre_coin > 0;
    }

}
