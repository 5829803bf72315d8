/*
 * One reply between users; isAuthor is true only when the private user_type equals 1.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class ReplyDto extends BaseModel {
    public String toname;
    public String reply;
    public String touser;
    public String name;
    private int user_type;

    public boolean isAuthor(){
        return user_type == 1;
    }
}
