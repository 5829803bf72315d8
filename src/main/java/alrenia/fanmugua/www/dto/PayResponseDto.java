/*
 * Payment response carrying pay URLs, type, price, app id, user name, order number and a raw
 * untyped map of pay parameters.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.ResponseDto;

import java.util.Map;

public class PayResponseDto extends ResponseDto {
    public String url;
    public String type;
    public String price;
    public Map pay;
    public String appid;
    public String pay_url;// code: /微信返回的支付页面
    public String username;
    public String orderNum;

}
