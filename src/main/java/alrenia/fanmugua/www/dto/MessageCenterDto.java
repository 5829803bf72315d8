/*
 * One message-center entry. It holds sender and recipient ids and nicknames, comment text,
 * creation time, the related novel, a read flag, a message type and extra info.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo:  消息中心
 */
public class MessageCenterDto extends BaseModel {
    public int id;
    public String userid;
    public String udid;

    public String commentdetail;
    public String messagecreatetime;
    public String novelimg;
    public String novelname;
    public boolean isread;
    public int num;
    public int messagetype;
    public String novelid;
    public String useridnickname;
    public int touserid;
    public String touseridnickname;
    public MsgInfoDto info;

    public MessageCenterDto() {
    }
}
