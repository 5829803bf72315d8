/*
 * One sign-in record with its id, user id and creation time.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class SignInDto extends BaseModel {

    public String signid;
    public String userid;
    public String createtime;
}
