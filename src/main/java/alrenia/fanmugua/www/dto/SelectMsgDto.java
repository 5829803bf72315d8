/*
 * Selected message content with work name, title, time, text, comment id and a success flag.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class SelectMsgDto extends BaseModel {
    public String novelname;
    public String title;
    public String time;
    public String content;
    public int commentid;
    public boolean isSuccess;
}
