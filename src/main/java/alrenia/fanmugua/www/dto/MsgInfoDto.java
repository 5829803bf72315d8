/*
 * Plain data holder for a message entry with date, face and comment id strings.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class MsgInfoDto extends BaseModel {
    public String date;
    public String face;
    public String commentid;
}
