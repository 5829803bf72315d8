/*
 * Account info wrapper whose only field is the notification switch settings.
 */
package alrenia.fanmugua.www.dto.account;

import com.custom.bean.BaseModel;

public class InfoDto extends BaseModel {

    /**
     * 信息通知配置
     */
    public PushDto push;
}
