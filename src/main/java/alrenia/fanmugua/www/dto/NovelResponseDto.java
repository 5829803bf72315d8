/*
 * Response wrapper carrying a work's detail model, a NovelV2DetailDto named first, an ad count and
 * a token.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.ResponseDto;

public class NovelResponseDto extends ResponseDto {
    public NovelDetailDto model;
    public NovelV2DetailDto first;
    public int  ad_num;
    public String token;
}
