package alrenia.fanmugua.www.dto;

import com.custom.bean.ResponseDto;

import java.util.List;

public class SignInResDto extends ResponseDto {
    public List<SignInDto> list;

    public int num; //num: 今天是已经签到，0 是未签到

    public int day;//day: 当前连续签到多少天

    /**
     * card is an int flag, 0 or 1 per its note, not a boolean.
     */
    public int card; //card: 是否需要补签 0：不需要，1：需要
}
