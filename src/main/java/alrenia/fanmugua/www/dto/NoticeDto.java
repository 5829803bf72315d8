/*
 * Plain data holder for one notice. Besides its text, type and link fields it can carry one novel,
 * a novel list and a selected-message content object.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class NoticeDto extends BaseModel {
    public String notice_id;
    public String notice_title;
    public String notice_message;
    public int notice_type;
    public String notice_content;
    public String notice_url;
    public List<NovelV2Dto> items;
    public String notice_createtime;
    public NovelV2Dto novels;
    public SelectMsgDto content;
    public boolean notice_isread;
}
